/*
 * Runs the launch screen. On first start it shows a consent popup with two tappable links, and
 * only after the user agrees does it save that choice and begin loading; later starts go straight
 * to loading. Loading drives a timed progress bar through ZszmProgressBarController: at progress
 * 80 it may pause for a first splash ad, and when the bar stops it may show a second splash ad
 * before opening MainActivity. Both ad steps depend on the whitelist check and on "Y" flags in
 * NoteZsUtils.appConfigMap. Every failure, empty slot or close either resumes the bar or moves on
 * to the home screen.
 */
package com.galnevel.camera.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.lifecycleScope

import com.bigtree.wslib.Router
import com.bigtree.wslib.ui.BaseActivity
import com.blankj.utilcode.util.SPUtils
import com.galnevel.camera.MyApplication
import com.galnevel.camera.R
import com.galnevel.camera.ads.Constants
import com.galnevel.camera.ads.HttpSignWrapper
import com.galnevel.camera.ads.NoteZsUtils
import com.galnevel.camera.databinding.ActivitySplashBinding
import com.galnevel.camera.ui.activity.WebActivity
import com.zszmsdk.ZszmSdkListener
import com.zszmsdk.commonView.ZszmProgressBarController
import com.zszmsdkAds.AdsResultSlot
import com.zszmsdkAds.AdsResultSlotItem
import com.zszmsdkAds.OnAdResultListener
import com.zszmsdkAds.ZszmAdNativeWrapper

import kotlinx.coroutines.launch

import kotlin.system.exitProcess

@Router(event = "启动", path = "")
class SplashAct : BaseActivity<ActivitySplashBinding>() {

    /**
     * Assigned only inside loading(), so any callback that touches it before loading() has run
     * throws UninitializedPropertyAccessException.
     */
    lateinit var controller: ZszmProgressBarController

    /**
     * Filled in initView; it hosts both splash ads and anchors the consent popup.
     */
    private var splashContainer: ViewGroup? = null
    private var progressBarContainer: LinearLayout? = null

    fun getSplashContainer(): ViewGroup? {
        return splashContainer
    }

    fun setSplashContainer(splashContainer: ViewGroup?) {
        this.splashContainer = splashContainer
    }

    fun getProgressBarContainer(): LinearLayout? {
        return progressBarContainer
    }

    fun setProgressBarContainer(progressBarContainer: LinearLayout?) {
        this.progressBarContainer = progressBarContainer
    }

    override fun initObj() {
        super.initObj()
        // requestWindowFeature works only before the window content is set, so this relies on
        // initObj running before the layout is attached.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    override fun initView() {
        super.initView()

        splashContainer = findViewById(R.id.fl_content)
        progressBarContainer = findViewById(R.id.progressBarContainer)

        // The "privacyAgreement" flag defaults to false and is written true only by the agree
        // button, so the popup keeps appearing until the user first accepts.
        lifecycleScope.launch {
            //是否显示隐私弹窗协议
            if (SPUtils.getInstance().getBoolean("privacyAgreement", false)) {
                loading()
            } else {
                // Hides the bar while consent is pending; the agree handler makes it visible
                // again.
                progressBarContainer?.visibility = View.GONE
                // The privacy request starts only after the user-service callback returns, and the
                // popup shows only after both return; if either callback never fires, neither the
                // popup nor loading happens.
                HttpSignWrapper.getInstance().getUserService{
                    HttpSignWrapper.getInstance().getPrivacyService{
                        showAgreementPopupWindow()
                    }
                }
            }
        }
    }

    internal fun loading() {
        controller = ZszmProgressBarController(findViewById<ProgressBar>(R.id.progressBarLoading))
        // The listener below compares progress with 80 for exact equality, so the step must let
        // the reported progress land on 80 for the first ad to be tried.
        controller.setStep(10)
        controller.setInterval(100)
        controller.setOnProgressChangedListener(object :
            ZszmProgressBarController.OnProgressChangedListener {
            override fun onProgressChanged(progress: Int) {
                // Runs the first ad at most once per pass, and only when progress is exactly 80.
                if (progress == 80) {
                    //第一开屏广告
                    if (!NoteZsUtils.isWhiteList() && "Y"== NoteZsUtils.appConfigMap["spl1"]) {
                        // Pausing keeps the bar from reaching onStop while the first ad is
                        // pending; every outcome below calls start() to resume it.
                        controller.pause()
                        NoteZsUtils.logDevice("第一开屏广告发起请求")
                        ZszmAdNativeWrapper.getInstance()
                            .loadingAdsSlot("KP", object : ZszmSdkListener<AdsResultSlot?> {
                                override fun onSuccess(adsResultSlot: AdsResultSlot?) {
                                    // A null slot or an empty item list resumes the bar without
                                    // showing anything.
                                    if (null != adsResultSlot && adsResultSlot.getSlotItems()
                                            .isNotEmpty()
                                    ) {
                                        ZszmAdNativeWrapper.getInstance()
                                            .showAggregationLoadSplashAd(
                                                this@SplashAct,
                                                splashContainer, adsResultSlot,
                                                object : OnAdResultListener {
                                                    override fun onAdLoadFinish(itemData: AdsResultSlotItem?) {
                                                        NoteZsUtils.logDevice("第一开屏广告加载成功")
                                                    }

                                                    // Closing the ad resumes the bar, which then goes on
                                                    // to onStop.
                                                    override fun onAdClose() {
                                                        controller.start()
                                                    }

                                                    // A display error resumes the bar just as a close
                                                    // does.
                                                    override fun onError(errorCode: Int, msg: String?) {
                                                        controller.start()
                                                    }

                                                    override fun onAdShow() {
                                                        NoteZsUtils.logDevice("第一开屏广告展示成功")
                                                    }

                                                    override fun adsRewards() {
                                                    }
                                                })
                                    } else {
                                        controller.start()
                                    }
                                }

                                override fun onFail(errorCode: String?, msg: String?) {
                                    controller.start()
                                }
                            })
                    }
                }
            }

            // Every branch here ends in startHomeScreen: config flag off, request failure, empty
            // slot, ad error or ad close.
            override fun onStop() {
                //常规开屏广告-拉取出来后可以直接展示
                if (!NoteZsUtils.isWhiteList() && "Y"== NoteZsUtils.appConfigMap.get("splBase")) {
                    NoteZsUtils.logDevice("第二开屏广告发起请求")
                    ZszmAdNativeWrapper.getInstance()
                        .loadingAdsSlot("KP", object : ZszmSdkListener<AdsResultSlot?> {
                            override fun onSuccess(adsResultSlot: AdsResultSlot?) {
                                if (null != adsResultSlot && adsResultSlot.getSlotItems().isNotEmpty()) {
                                    ZszmAdNativeWrapper.getInstance()
                                        .showAggregationLoadSplashAd(
                                            this@SplashAct, splashContainer,
                                            adsResultSlot, object : OnAdResultListener {

                                                override fun onAdLoadFinish(p0: AdsResultSlotItem?) {
                                                    NoteZsUtils.logDevice("第二开屏广告加载成功")
                                                }

                                                override fun onError(p0: Int, p1: String?) {
                                                    startHomeScreen()
                                                }

                                                override fun onAdClose() {
                                                    startHomeScreen()
                                                }

                                                override fun onAdShow() {
                                                    NoteZsUtils.logDevice("第二开屏广告展示成功")
                                                }

                                                override fun adsRewards() {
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
        })

        // The bar starts moving only inside the SDK init callback, so neither ad request can
        // happen before that callback runs.
        MyApplication.getInstance().initSDK {
            ZszmAdNativeWrapper.getInstance().preLoadingAdUnion(this, true, false, true)
            controller.start()
            initConfig()
        }
    }

    private fun initConfig() {
    }

    /**
     * finish() takes the splash screen off the back stack, so Back from MainActivity does not
     * return here.
     */
    internal fun startHomeScreen() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

/**
 * 创建弹窗协议：
 */
private fun showAgreementPopupWindow() {
    val popupView: View =
        LayoutInflater.from(this).inflate(R.layout.popupwindow_item_splash, null)
    val popupWindow = PopupWindow(popupView, WindowManager.LayoutParams.MATCH_PARENT,
        WindowManager.LayoutParams.WRAP_CONTENT, true)
    // Outside touches do not dismiss the popup, so the user must press one of the two buttons.
    popupWindow.isOutsideTouchable = false
    popupWindow.isFocusable = false

    // Each cast throws ClassCastException if the layout declares a different view type for that
    // id.
    val noTv = popupView.findViewById(R.id.noTv) as RelativeLayout
    val okRl = popupView.findViewById(R.id.okRl) as RelativeLayout
    val contentTv = popupView.findViewById(R.id.contentTv) as TextView

    //用户弹窗协议使用
    val content =
        "感谢您信任并使用" + getString(R.string.app_name) + ",当您使用本APP前，请您务必仔细阅读、充分理解“用户协议”和“隐私政策”各条款，包括但不限于:为您提供服务并保障您的相关信息，以及为您提供的访问、修改、删除和您先关的信息的方式。\n如您同意《用户协议》和《隐私政策》，请点击“同意”开始使用我们的产品和服务。"
    val spannedString = SpannableString(content)

    //用户服务协议
    val useProtection = "《用户协议》"
    // The opening sentence quotes the same words with different brackets, so indexOf finds only
    // the 《》 form later on. If the text lacked it, the index would be -1 and setSpan would throw.
    val useIndex = content.indexOf(useProtection)
    // Tapping opens WebActivity with the "TitleWeb" extra set to "customerService".
    spannedString.setSpan(object : ClickableSpan() {
        override fun onClick(widget: View) {
            startActivity(
                Intent(this@SplashAct, WebActivity::class.java)
                    .putExtra("TitleWeb", "customerService")
            )
        }

        // Draws the link text in the accent colour with an underline instead of the default link
        // style.
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = Color.parseColor("#8173FF")
            ds.isUnderlineText = true
        }
    }, useIndex, useIndex + useProtection.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

    //隐私政策服务协议
    val privacyProtection = "《隐私政策》"
    val privacyIndex = content.indexOf(privacyProtection)
    // Same pattern as the first link, but it passes "privacyService" to WebActivity.
    spannedString.setSpan(object : ClickableSpan() {
        override fun onClick(widget: View) {
            startActivity(
                Intent(this@SplashAct, WebActivity::class.java)
                    .putExtra("TitleWeb", "privacyService")
            )
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = Color.parseColor("#8173FF")
            ds.isUnderlineText = true
        }
    }, privacyIndex, privacyIndex + privacyProtection.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

    contentTv.text = spannedString
    // Without LinkMovementMethod the TextView would not send taps to the ClickableSpans.
    contentTv.movementMethod = LinkMovementMethod.getInstance()

    noTv.setOnClickListener {
        popupWindow.dismiss()
        // Declining saves nothing and ends the whole app, so the popup shows again on the next
        // launch.
        exitAPP()
    }
    okRl.setOnClickListener {
        lifecycleScope.launch {
            // Sets both Constants flags before saving consent. The popup is dismissed before
            // loading() so the bar is visible while it runs.
            Constants.first = true
            Constants.cityFirst = true
            progressBarContainer?.visibility = View.VISIBLE
            SPUtils.getInstance().put("privacyAgreement", true)
            popupWindow.dismiss()
            loading()
        }
    }

    popupWindow.showAtLocation(splashContainer, Gravity.CENTER, 0, 0)

    //调暗背景
    setWindowBackgroundDim(this, 0.5f)
    popupWindow.setOnDismissListener { setWindowBackgroundDim(this, 1f) }
}

    /***
     * 退出app
     */
    private fun exitAPP() {
        // finishAffinity closes all activities in this task before exitProcess(0) ends the
        // process.
        finishAffinity()
        exitProcess(0)
    }

    /**
     * 修改窗口透明度
     */
    private fun setWindowBackgroundDim(activity: Activity, dimAmount: Float) {
        val lp = activity.window.attributes
        // The alpha applies to the entire window, popup host included, rather than adding a
        // separate dim layer.
        lp.alpha = dimAmount // 调节透明度
        activity.window.attributes = lp
    }

    override fun onResume() {
        super.onResume()
        // FLAG_SECURE is set only while Constants.isScreenRecording is true and is never cleared
        // here, so it stays on this window once set.
        if (Constants.isScreenRecording) {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            )
        }
    }
}
