// Stand-in for com.zszmsdkAds' OnAdResultListener (not served; ads are not rebuilt): written from this app's callers.
package com.zszmsdkAds;

public interface OnAdResultListener {
    void adsRewards();

    void onAdLoadFinish(AdsResultSlotItem item);

    void onAdShow();

    void onAdClose();

    void onError(int code, String message);
}
