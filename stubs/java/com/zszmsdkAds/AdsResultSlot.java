// Stand-in for com.zszmsdkAds' AdsResultSlot (not served; ads are not rebuilt): written from this app's callers.
package com.zszmsdkAds;

import java.util.ArrayList;
import java.util.List;

/** A slot with no items: the stand-in never has an ad to show. */
public class AdsResultSlot {
    private final List<AdsResultSlotItem> slotItems = new ArrayList<>();

    public List<AdsResultSlotItem> getSlotItems() {
        return slotItems;
    }
}
