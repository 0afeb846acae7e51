// Stand-in for com.zszmsdkAds' ZszmAdNativeWrapper (not served; ads are not rebuilt): written from this app's callers.
// Every slot request is answered, on the main thread, with a slot that has no items, so each caller's
// no-ad branch runs; a show call reports onError.
package com.zszmsdkAds;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.zszmsdk.ZszmSdkListener;

import java.util.List;
import java.util.Map;

public final class ZszmAdNativeWrapper {
    private static final ZszmAdNativeWrapper INSTANCE = new ZszmAdNativeWrapper();

    private final Handler main = new Handler(Looper.getMainLooper());

    private ZszmAdNativeWrapper() {
    }

    public static ZszmAdNativeWrapper getInstance() {
        return INSTANCE;
    }

    public void init(Context context, List<Map<String, String>> adsConfig, String platform) {
    }

    public void preLoadingAdUnion(Activity activity, boolean splash, boolean interstitial, boolean reward) {
    }

    public void loadingAdsSlot(String slotType, ZszmSdkListener<AdsResultSlot> listener) {
        main.post(() -> listener.onSuccess(new AdsResultSlot()));
    }

    public void showAggregationLoadSplashAd(Activity activity, ViewGroup container, AdsResultSlot slot, OnAdResultListener listener) {
        noAd(listener);
    }

    public void showAggregationLoadInterstitialAd(Activity activity, AdsResultSlot slot, OnAdResultListener listener) {
        noAd(listener);
    }

    public void showAggregationLoadRewardVideoAd(Activity activity, AdsResultSlot slot, OnAdResultListener listener) {
        noAd(listener);
    }

    private void noAd(OnAdResultListener listener) {
        main.post(() -> listener.onError(-1, "no ad"));
    }
}
