/*
 * Connects the app to the SDK's ad and reporting services and builds two confirmation dialogs. It
 * reports device activity, loads and shows interstitials from slot "CP", and checks slot "JL" for
 * items. The interstitial entry points do nothing while the stored review flag is set. The
 * 5-second interstitial loop keeps one controller per activity in a weak map and ties it to that
 * activity's lifecycle. Each tick calls loadingInterstitialAd5S, whose show, close and error
 * callbacks return to the controller through the notify helpers, and the close and error callbacks
 * schedule the next tick. Everything here is static.
 */
package com.galnevel.camera.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;
import com.galnevel.camera.R;
import com.zszmsdk.ZszmPropertiesUtils;
import com.zszmsdk.ZszmSdk;
import com.zszmsdk.ZszmSdkListener;
import com.zszmsdk.webservice.CustomerWebService;
import com.zszmsdkAds.AdsResultSlot;
import com.zszmsdkAds.AdsResultSlotItem;
import com.zszmsdkAds.OnAdResultListener;
import com.zszmsdkAds.ZszmAdNativeWrapper;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * app逻辑交互
 */
public class NoteZsUtils {

    //全局的参数包装类
    public static Map<String, Object> appConfigMap = new HashMap<>();


    //页面是否在白名单期间
    public static boolean isWhiteList() {
        // Reads the stored review flag, which defaults to false when it was never written, so ads
        // run unless the flag was saved as true.
        return  SPUtils.getInstance().getBoolean("reviewAppStatus",false);
    }

    /**
     * Sends the string to the SDK's data-log endpoint and ignores both the result and any
     * exception, so a caller cannot tell whether the log was delivered.
     */
    public static void logDevice(String logString) {
        try {
            CustomerWebService.appDataLog(logString, new ZszmSdkListener<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean) {

                }

                @Override
                public void onFail(String s, String s1) {

                }
            });
        }catch (Exception e){

        }
    }

    public static void enterMainViewActive(Context context) {
        try {
            // A cached OAID skips the asynchronous lookup. Only a non-empty OAID from the lookup
            // is cached, so an empty result triggers a new lookup on the next call.
            String oaidStr=SPUtils.getInstance().getString("oaidStr",null);
            if (StringUtils.isEmpty(oaidStr)) {
                UMConfigure.getOaid(context, new OnGetOaidListener() {
                    @Override
                    public void onGetOaid(String oaid) {
                        if (ObjectUtils.isNotEmpty(oaid)){
                            SPUtils.getInstance().put("oaidStr",oaid);
                        }
                        // The report is sent even when the lookup returned an empty OAID, and it
                        // carries the SDK device code and the Android ID along with it.
                        CustomerWebService.enterAppMainViewActive(oaid, ZszmSdk.getInstance().getAppProfile().getdDeviceCode(), ZszmPropertiesUtils.getMobileAndroidID(context), new ZszmSdkListener<Boolean>() {
                            @Override
                            public void onSuccess(Boolean aBoolean) {

                            }

                            @Override
                            public void onFail(String s, String s1) {

                            }
                        });
                    }
                });
            }else {
                CustomerWebService.enterAppMainViewActive(oaidStr, ZszmSdk.getInstance().getAppProfile().getdDeviceCode(), ZszmPropertiesUtils.getMobileAndroidID(context), new ZszmSdkListener<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {

                    }

                    @Override
                    public void onFail(String s, String s1) {

                    }
                });
            }
        } catch (Exception e) {

        }
    }


    /**
     * Loads one interstitial from slot "CP" and shows it. It ends silently on a null activity, an
     * active review flag, a null slot or a slot with no items, and it ignores the display
     * callbacks.
     */
    public static void loadingInterstitialAd(final Activity activity) {
        if (activity == null)return;
        if (isWhiteList()){
            return;
        }
        ZszmAdNativeWrapper.getInstance().loadingAdsSlot("CP", new ZszmSdkListener<AdsResultSlot>() {
            @Override
            public void onSuccess(AdsResultSlot adsResultSlot) {
                if (adsResultSlot == null) {
                    return;
                }
                if (adsResultSlot.getSlotItems().isEmpty()) {
                    return;
                }
                ZszmAdNativeWrapper.getInstance().showAggregationLoadInterstitialAd(activity, adsResultSlot, new OnAdResultListener() {
                    @Override
                    public void adsRewards() {

                    }

                    @Override
                    public void onAdLoadFinish(AdsResultSlotItem adsResultSlotItem) {

                    }

                    @Override
                    public void onAdShow() {

                    }

                    @Override
                    public void onAdClose() {

                    }

                    @Override
                    public void onError(int i, String s) {

                    }
                });
            }

            @Override
            public void onFail(String s, String s1) {

            }
        });
    }

    /**
     * Works like loadingInterstitialAd but is wired to the loop controller. Show, close and error
     * are forwarded through the notify helpers. A missing or empty slot and a failed load both
     * count as errors, so the loop still schedules its next attempt. The early returns notify
     * nothing, so a loop tick that reached this method while the review flag was set schedules no
     * further tick until the next resume restarts the controller.
     */
    public static void loadingInterstitialAd5S(final Activity activity) {
        if (activity == null) {
            return;
        }
        if (isWhiteList()) {
            return;
        }
        ZszmAdNativeWrapper.getInstance().loadingAdsSlot("CP", new ZszmSdkListener<AdsResultSlot>() {
            @Override
            public void onSuccess(AdsResultSlot adsResultSlot) {
                if (adsResultSlot == null || adsResultSlot.getSlotItems().isEmpty()) {
                    notifyInterstitialLoopAdError(activity);
                    return;
                }
                ZszmAdNativeWrapper.getInstance().showAggregationLoadInterstitialAd(activity, adsResultSlot, new OnAdResultListener() {
                    @Override
                    public void adsRewards() {

                    }

                    @Override
                    public void onAdLoadFinish(AdsResultSlotItem adsResultSlotItem) {

                    }

                    @Override
                    public void onAdShow() {
                        notifyInterstitialLoopAdShown(activity);
                    }

                    @Override
                    public void onAdClose() {
                        notifyInterstitialLoopAdClosed(activity);
                    }

                    @Override
                    public void onError(int i, String s) {
                        notifyInterstitialLoopAdError(activity);
                    }
                });
            }

            @Override
            public void onFail(String s, String s1) {
                notifyInterstitialLoopAdError(activity);
            }
        });
    }

    /**
     * This delay applies between an ad closing or failing and the next attempt. It also applies
     * between a resume and the first attempt.
     */
    private static final long INTERSTITIAL_LOOP_INTERVAL_MS = 5000L;

    /**
     * Keeps one controller per activity. The weak keys mean this map does not by itself keep an
     * activity alive.
     */
    private static final Map<Activity, InterstitialAdLoopController> sInterstitialLoopControllers = new WeakHashMap<>();

    /**
     * Registers the loop at most once per activity. It needs a LifecycleOwner because lifecycle
     * events drive the controller. A second call for the same activity finds the existing
     * controller and does nothing. The controller starts at onResume rather than here, and the
     * lifecycle delivers that event at once if the activity is already resumed when the observer
     * is added.
     */
    public static void startInterstitialAdLoop(Activity activity) {
        if (activity == null) {
            return;
        }
        if (isWhiteList()) {
            return;
        }
        if (!(activity instanceof LifecycleOwner)) {
            return;
        }
        LifecycleOwner lifecycleOwner = (LifecycleOwner) activity;
        InterstitialAdLoopController controller = sInterstitialLoopControllers.get(activity);
        if (controller==null){
            InterstitialAdLoopController finalController = new InterstitialAdLoopController(activity);
            sInterstitialLoopControllers.put(activity,finalController);
            lifecycleOwner.getLifecycle().addObserver(new DefaultLifecycleObserver() {
                @Override
                public void onResume(LifecycleOwner owner) {
                    finalController.start();
                }

                @Override
                public void onPause(LifecycleOwner owner) {
                    finalController.stop();
                }

                @Override
                public void onDestroy(LifecycleOwner owner) {
                    // Pending ticks are cancelled before the map entry is dropped, so no queued
                    // attempt outlives the registration.
                    finalController.stop();
                    sInterstitialLoopControllers.remove(activity);
                }
            });
        }
    }

    /**
     * The notify helpers look up the activity's controller and do nothing when none is registered,
     * so loadingInterstitialAd5S also works for an activity that has no loop.
     */
    private static void notifyInterstitialLoopAdShown(Activity activity) {
        InterstitialAdLoopController controller = sInterstitialLoopControllers.get(activity);
        if (controller != null) {
            controller.onAdShown();
        }
    }

    private static void notifyInterstitialLoopAdClosed(Activity activity) {
        InterstitialAdLoopController controller = sInterstitialLoopControllers.get(activity);
        if (controller != null) {
            controller.onAdClosed();
        }
    }

    private static void notifyInterstitialLoopAdError(Activity activity) {
        InterstitialAdLoopController controller = sInterstitialLoopControllers.get(activity);
        if (controller != null) {
            controller.onAdError();
        }
    }



    /**
     * Works like the single-argument version but logs the request, load and show events through
     * logDevice, with logString as a prefix when it is non-empty. For example, logString "home"
     * produces "home插屏广告发起请求" for the request event.
     */
    public static void loadingInterstitialAd(final Activity activity,String logString) {
        if (isWhiteList()){
            return;
        }
        ZszmAdNativeWrapper.getInstance().loadingAdsSlot("CP", new ZszmSdkListener<AdsResultSlot>() {
            @Override
            public void onSuccess(AdsResultSlot adsResultSlot) {
                if (adsResultSlot == null) {
                    return;
                }
                if (adsResultSlot.getSlotItems().isEmpty()) {
                    return;
                }
                logDevice(!StringUtils.isEmpty(logString)?logString+"插屏广告发起请求":"插屏广告发起请求");
                ZszmAdNativeWrapper.getInstance().showAggregationLoadInterstitialAd(activity, adsResultSlot, new OnAdResultListener() {
                    @Override
                    public void adsRewards() {

                    }

                    @Override
                    public void onAdLoadFinish(AdsResultSlotItem adsResultSlotItem) {
                        logDevice(!StringUtils.isEmpty(logString)?logString+"插屏广告加载成功":"插屏广告加载成功");
                    }

                    @Override
                    public void onAdShow() {
                        logDevice(!StringUtils.isEmpty(logString)?logString+"插屏广告展示成功":"插屏广告展示成功");
                    }

                    @Override
                    public void onAdClose() {

                    }

                    @Override
                    public void onError(int i, String s) {

                    }
                });
            }

            @Override
            public void onFail(String s, String s1) {

            }
        });
    }

    /**
     * Builds the dialog without showing it. The dialog is centered and cannot be cancelled, and
     * its button counts down. Whether the user taps the button or the countdown finishes, the
     * dialog is dismissed and the listener receives 1.
     */
    public static CustomDialog createTimeToExcuteDialog(String title, String content, OnConfirmListener listener){
        return CustomDialog.build(new OnBindView<CustomDialog>(R.layout.dialog_time_to_execute) {
            @Override
            public void onBind(CustomDialog dialog, View v) {
                // Each bind creates its own ticker, so every dialog runs an independent countdown.
                ZszmProgressTimeController zszmProgressTimeController = new ZszmProgressTimeController();
                TextView content_txt_wn = v.findViewById(R.id.content_txt_wn);
                if (ObjectUtils.isNotEmpty(title)){
                    content_txt_wn .setText(title);
                }
                TextView content_txt_wsn = v.findViewById(R.id.content_txt_wsn);
                if (ObjectUtils.isNotEmpty(content)){
                    content_txt_wsn .setText(content);
                }
                TextView tvSure = v.findViewById(R.id.tvSure);
                tvSure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Pausing stops the ticker before it can reach onStop, which would
                        // otherwise dismiss the dialog and call the listener a second time.
                        zszmProgressTimeController.pause();
                        if (listener != null){
                            listener.onConfirmClick(1);
                        }
                    }
                });

                zszmProgressTimeController.setInterval(1000);
                zszmProgressTimeController.setStep(1);
                zszmProgressTimeController.setMaxStep(4);
                zszmProgressTimeController.setOnProgressChangedListener(new ZszmProgressTimeController.OnProgressChangedListener() {
                    @Override
                    public void onProgressChanged(int i) {
                        // Turns elapsed ticks into seconds left. Tick 1 shows 3s, tick 3 shows 1s,
                        // and tick 4 or any later value shows 0s.
                        int progress = i >= 4 ? 0 : 4 - i;
                        tvSure.setText("观看视频("+progress+"s)");
                    }

                    @Override
                    public void onStop() {
                        dialog.dismiss();
                        if (listener != null){
                            listener.onConfirmClick(1);
                        }
                    }
                });

                // The first tick runs on the handler's next pass rather than after one interval.
                // The label therefore shows 3s at once, and the dialog closes about 3 seconds
                // later.
                zszmProgressTimeController.start();

            }
        }).setAlign(CustomDialog.ALIGN.CENTER).setCancelable(false).setMaskColor(Color.parseColor("#7F000000"));

    }

    /**
     * Checks that slot "JL" has at least one item without showing anything. It hands the slot to
     * onSuccess, or calls fail for a null slot, an empty slot or a failed load. Unlike the
     * interstitial methods, it does not consult the review flag.
     */
    public static void validAdsCheck(OnAdConfirmListener confirmListener) {
        ZszmAdNativeWrapper.getInstance().loadingAdsSlot("JL", new ZszmSdkListener<AdsResultSlot>() {
            @Override
            public void onSuccess(AdsResultSlot adsResultSlot) {
                if (adsResultSlot == null) {
                    if (confirmListener != null) {
                        confirmListener.fail();
                    }
                    return;
                }
                if (adsResultSlot.getSlotItems().isEmpty()) {
                    if (confirmListener != null) {
                        confirmListener.fail();
                    }
                    return;
                }
                if (confirmListener != null) {
                    confirmListener.onSuccess(adsResultSlot);
                }
            }

            @Override
            public void onFail(String s, String s1) {
                if (confirmListener != null) {
                    confirmListener.fail();
                }
            }
        });
    }

    /**
     * Uses the same layout as the countdown dialog but has no timer. It makes the close icon
     * visible. The main button reports 1 and the close icon reports 2, and each dismisses the
     * dialog before calling the listener.
     */
    public static CustomDialog createSimpleExcuteDialog(String title, String content, OnConfirmListener listener){


        return CustomDialog.build(new OnBindView<CustomDialog>(R.layout.dialog_time_to_execute) {
            @Override
            public void onBind(CustomDialog dialog, View v) {
                TextView content_txt_wn = v.findViewById(R.id.content_txt_wn);
                ImageView content_close_btn= v.findViewById(R.id.content_close_btn);
                content_close_btn.setVisibility(View.VISIBLE);
                if (ObjectUtils.isNotEmpty(title)){
                    content_txt_wn .setText(title);
                }
                TextView content_txt_wsn = v.findViewById(R.id.content_txt_wsn);
                if (ObjectUtils.isNotEmpty(content)){
                    content_txt_wsn .setText(content);
                }
                TextView tvSure = v.findViewById(R.id.tvSure);
                tvSure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (listener != null){
                            listener.onConfirmClick(1);
                        }
                    }
                });
                content_close_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (listener != null){
                            listener.onConfirmClick(2);
                        }
                    }
                });
            }
        }).setAlign(CustomDialog.ALIGN.CENTER).setCancelable(false).setMaskColor(Color.parseColor("#7F000000"));
    }

    /**
     * Drives interstitial attempts on the main thread for one activity. The running flag gates
     * every callback, so events that arrive after stop are ignored. The waitingForAdClose flag
     * blocks new attempts while one is in flight. scheduleNext clears any pending tick before
     * posting, so at most one tick is ever queued.
     */
    private static class InterstitialAdLoopController {
        /**
         * Holds the activity weakly so the controller, which sits in a static map, does not keep a
         * finished screen in memory.
         */
        private final WeakReference<Activity> activityRef;
        private final Handler handler = new Handler(Looper.getMainLooper());
        private boolean running = false;
        private boolean waitingForAdClose = false;

        private InterstitialAdLoopController(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        /**
         * Calling start while running does nothing. A fresh start clears the wait flag and begins
         * with a full 5-second delay.
         */
        void start() {
            if (running) {
                return;
            }
            running = true;
            waitingForAdClose = false;
            scheduleNext();
        }

        /**
         * Stopping cancels the queued tick. Callbacks from an ad that is still open are then
         * ignored because running is false.
         */
        void stop() {
            running = false;
            waitingForAdClose = false;
            handler.removeCallbacks(triggerRunnable);
        }

        void onAdShown() {
            // 展示成功不会立刻发起下一次，等待上个广告真实关闭
        }

        /**
         * Close and error both clear the wait and schedule the next attempt 5 seconds later. A
         * callback that arrives after stop is dropped, so it cannot restart a paused loop.
         */
        void onAdClosed() {
            if (!running) {
                return;
            }
            waitingForAdClose = false;
            scheduleNext();
        }

        void onAdError() {
            if (!running) {
                return;
            }
            waitingForAdClose = false;
            scheduleNext();
        }

        private void scheduleNext() {
            handler.removeCallbacks(triggerRunnable);
            handler.postDelayed(triggerRunnable, INTERSTITIAL_LOOP_INTERVAL_MS);
        }

        private final Runnable triggerRunnable = new Runnable() {
            @Override
            public void run() {
                // A tick that fires after stop, or while an ad is still out, does nothing and
                // schedules nothing. The next close or error callback schedules the following
                // tick.
                if (!running || waitingForAdClose) {
                    return;
                }
                Activity activity = activityRef.get();
                // Once the activity is gone or closing, the loop shuts itself down instead of
                // loading an ad for it.
                if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                    stop();
                    return;
                }
                // The wait flag is set before loading so that only this attempt's close or error
                // callback can schedule the next tick.
                waitingForAdClose = true;
                loadingInterstitialAd5S(activity);
            }
        };
    }

}
