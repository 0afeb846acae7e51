/*
 * Shows a splash ad when this screen opens and then closes itself, returning to whatever activity
 * lies beneath it. onCreate sets the layout and stores the ad container, then loading() decides
 * whether to ask the ad SDK for the "KP" slot at all. Every failure path and the ad's close
 * callback end in startHomeScreen, which only finishes the activity. While the ad is loading or
 * showing, the screen stays open until the SDK reports an error or a close. onResume separately
 * marks the window secure when the screen-recording flag is on.
 */
package com.galnevel.camera.ui

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity

import com.galnevel.camera.R
import com.galnevel.camera.ads.Constants
import com.galnevel.camera.ads.NoteZsUtils
import com.galnevel.camera.ads.ZszmProgressTimeController
import com.zszmsdk.ZszmSdkListener
import com.zszmsdkAds.AdsResultSlot
import com.zszmsdkAds.AdsResultSlotItem
import com.zszmsdkAds.OnAdResultListener
import com.zszmsdkAds.ZszmAdNativeWrapper

class SplashBackActivity : AppCompatActivity() {
    private var controller: ZszmProgressTimeController? = null

    /**
     * Holds the fl_content view found in onCreate. It is passed to the ad SDK as the place to draw
     * the splash, so it must be set before loading() runs.
     */
    var splashContainer: ViewGroup? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash_back)
        splashContainer = findViewById(R.id.fl_content)
        loading()
    }


    private fun loading() {
        val progressLayout = findViewById<LinearLayout>(R.id.progressBarContainer)
        progressLayout.visibility = View.GONE
        // The request runs only for a device that is not whitelisted and whose remote config value
        // for splHotBase is exactly "Y". A missing key yields null, which fails the comparison, so
        // the activity closes at once.
        if (!NoteZsUtils.isWhiteList() && "Y" == NoteZsUtils.appConfigMap["splHotBase"]) {
            NoteZsUtils.logDevice("热启动开屏发起请求")
            ZszmAdNativeWrapper.getInstance().loadingAdsSlot("KP", object :
                ZszmSdkListener<AdsResultSlot?> {
                override fun onSuccess(adsResultSlot: AdsResultSlot?) {
                    // A null result, or one with an empty slotItems list, counts as no ad and
                    // closes the screen without showing anything.
                    if (adsResultSlot != null && adsResultSlot.slotItems.isNotEmpty()) {
                        ZszmAdNativeWrapper.getInstance()
                            .showAggregationLoadSplashAd(
                                this@SplashBackActivity,
                                splashContainer, adsResultSlot, object : OnAdResultListener {
                                    override fun adsRewards() {}
                                    override fun onAdLoadFinish(resultSlotItem: AdsResultSlotItem?) {
                                        NoteZsUtils.logDevice("热启动开屏加载成功");
                                    }

                                    override fun onError(errorCode: Int, errorMessage: String?) {
                                        startHomeScreen()
                                    }

                                    // When the ad closes, a home-screen interstitial is requested
                                    // only under the same whitelist check with the cpMain key. The
                                    // activity finishes either way.
                                    override fun onAdClose() {
                                        if (!NoteZsUtils.isWhiteList() && "Y" == NoteZsUtils.appConfigMap["cpMain"]) {
                                            NoteZsUtils.loadingInterstitialAd(this@SplashBackActivity, "首页")
                                        }
                                        startHomeScreen()
                                    }

                                    override fun onAdShow() {
                                        NoteZsUtils.logDevice("热启动开屏展示成功");
                                    }

                                })
                    } else {
                        startHomeScreen()
                    }
                }

                override fun onFail(errorCode: String?, msg: String?) {
                    startHomeScreen()
                }
            })

        } else {
            startHomeScreen()
        }
    }


    /**
     * Nothing new is started here. Finishing just uncovers the activity below in the task.
     */
    fun startHomeScreen() {
        finish()
    }

    override fun onResume() {
        super.onResume()
        // FLAG_SECURE is set on each resume while the flag is true, but this method never clears
        // it.
        if (Constants.isScreenRecording) {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            )
        }
    }
}
