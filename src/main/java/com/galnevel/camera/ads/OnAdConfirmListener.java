package com.galnevel.camera.ads;

import com.zszmsdkAds.AdsResultSlot;

/**
 * Callback for a slot check: onSuccess receives a slot with items, and fail covers everything
 * else.
 */
public interface OnAdConfirmListener {
    void onSuccess(AdsResultSlot adsResultSlot);
    void fail();
}
