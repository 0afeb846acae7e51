// Stand-in for com.zszmsdkAds' AdsResultSlotItem (not served; ads are not rebuilt): written from this app's callers.
package com.zszmsdkAds;

public class AdsResultSlotItem {
}
