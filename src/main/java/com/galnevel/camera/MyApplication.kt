/*
 * MyApplication starts the app. In onCreate it sets up WebView storage per process, WsLib with
 * Config and the TaskFactory tasks, the Zszm SDK with profiles built from Constants, the Umeng
 * pre-init, and a review-status query. initSDK does the rest of the third-party setup and returns
 * the server config through its callback. It also watches foreground and background changes,
 * showing SplashBackActivity after a long enough absence, and counts started activities to log
 * when the last one stops.
 */
package com.galnevel.camera

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.webkit.WebView
import com.bigtree.wslib.BaseApp
import com.bigtree.wslib.task.TaskManager
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ObjectUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.Utils
import com.umeng.commonsdk.UMConfigure
import com.galnevel.camera.ads.Constants
import com.galnevel.camera.ads.NoteZsUtils
import com.galnevel.camera.ui.SplashBackActivity
import com.galnevel.camera.utils.DataStoreUtils
import com.zszmsdk.ZszmPropertiesUtils
import com.zszmsdk.ZszmSdk
import com.zszmsdk.ZszmSdkListener
import com.zszmsdk.common.AppProfile
import com.zszmsdk.common.HttpProfile
import com.zszmsdk.common.ZszmToastUtils
import com.zszmsdk.webservice.CustomerWebService
import com.zszmsdk.webservice.resultModel.AppReviewPrevModel
import com.zszmsdkAds.ZszmAdNativeWrapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import java.util.HashMap

class MyApplication : Application(), BaseApp, Application.ActivityLifecycleCallbacks {

    companion object {
        /**
         * This is set only in onCreate, so getInstance throws IllegalStateException if called
         * before then.
         */
        @Volatile
        private var instance: MyApplication? = null

        fun getInstance(): MyApplication {
            return instance ?: throw IllegalStateException("未初始化")
        }

        /**
         * app is assigned in the constructor's init block and again in onCreate, so it is
         * available earlier than instance.
         */
        lateinit var app: MyApplication

        // 引入全局协程作用域（只创建一次）
        val appScope = CoroutineScope(Dispatchers.IO)
    }

    init {
        // initSmart runs while the Application object is being constructed, before onCreate and
        // before any of the setup below.
        initSmart()
        app = this
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        DataStoreUtils.init(applicationContext)

        //WebView多进程
        val processName = getProcessName()
        // Android does not allow WebView to share one data directory across processes. Every
        // process other than the main one, whose name equals the package name, gets a suffix named
        // after itself. This must happen before any WebView is created in that process.
        if (packageName != processName) WebView.setDataDirectorySuffix(processName)

        app = this
        //初始化WsLib
        initApp(this, Config)
        // This registers the crash-handler task and the UI/network configuration task from
        // TaskFactory with TaskManager and starts them.
        TaskManager.newInstance()
            .addTask(TaskFactory.MainTask())
            .addPerTask(TaskFactory.PreTask())
            .start()

        //初始化SDK
        val theHttpProfile = HttpProfile(
            Constants.baseRequestURL,
            Constants.keyString,
            Constants.ivString,
            Constants.appKey,
            Constants.appSecret
        )
        // The platform comes from the APP_PLATFORM meta-data. Version name and version code, as a
        // string, are both read from this package's PackageInfo.
        val theAppProfile = AppProfile(
            Constants.appUniqueId,
            ZszmPropertiesUtils.getAppMetaValue(applicationContext, "APP_PLATFORM"),
            null,
            this.packageManager.getPackageInfo(this.packageName, 0).versionName,
            this.packageManager.getPackageInfo(this.packageName, 0).versionCode.toString()
        )
        ZszmSdk.getInstance().init(this.applicationContext, theAppProfile, theHttpProfile)

        //友盟初始化预
        UMConfigure.preInit(
            this.applicationContext,
            Constants.umengAPPKEY,
            ZszmPropertiesUtils.getAppMetaValue(this.applicationContext, "APP_PLATFORM")
        )

        //审计模式
        CustomerWebService.appReviewPrev(object :
            ZszmSdkListener<AppReviewPrevModel> {
            override fun onSuccess(data: AppReviewPrevModel) {
                // This stores true only when reviewStatus equals 1. A failed request leaves any
                // earlier stored value as it was.
                SPUtils.getInstance()
                    .put("reviewAppStatus", data.reviewStatus == 1)
            }

            override fun onFail(code: String, message: String) {
            }

        })

        registerAppStatusChangedListener()
        registerActivityLifecycleCallbacks(this)
    }


    /**
     * 监听app前后台
     */
    private fun registerAppStatusChangedListener() {
        AppUtils.registerAppStatusChangedListener(object : Utils.OnAppStatusChangedListener {
            override fun onForeground(activity: Activity) {
                val simpleName = activity.javaClass.simpleName
                // The splash activities themselves are excluded so that coming back to them does
                // not launch another splash screen.
                if ("SplashBackActivity" != simpleName && "SplashAct" != simpleName) {
                    // For example, if the app went to the background at time t, returning at
                    // t+1500 ms shows nothing, while returning at t+2500 ms starts
                    // SplashBackActivity.
                    if (System.currentTimeMillis() - Constants.lastBackgroundTime > 2000) {
                       ActivityUtils.startActivity(SplashBackActivity::class.java)
                    }
                }
            }

            override fun onBackground(activity: Activity) {
                // This records the moment the app left the foreground, for the 2000 ms check in
                // onForeground.
                Constants.lastBackgroundTime = System.currentTimeMillis()
            }
        })
    }


    /**
     * 初始化三方组件
     */
    fun initSDK(callback: (Map<String, Any>?) -> Unit) {

        // This is the full Umeng init that follows the preInit done in onCreate, called with an
        // empty string as the last argument.
        UMConfigure.init(
            this.applicationContext,
            UMConfigure.DEVICE_TYPE_PHONE,
            ""
        );

        //deviceCode
        ZszmSdk.getInstance()
            .initDeviceCode(ZszmPropertiesUtils.getDeviceId(this.applicationContext))

        // The activation event is logged once per install. The persisted "firstLog" flag stops it
        // from being logged again.
        if (!SPUtils.getInstance().getBoolean("firstLog", false)) {
            NoteZsUtils.logDevice("用户激活")
            SPUtils.getInstance().put("firstLog", true)
        }

        // On success, the ad configuration list goes to the native ad wrapper together with the
        // platform from the app profile. Failures are ignored.
        ZszmSdk.getInstance().initAdsSDK(object : ZszmSdkListener<List<Map<String, String>>> {
            override fun onSuccess(initResult: List<Map<String, String>>?) {
                ZszmAdNativeWrapper.getInstance().init(
                    applicationContext,
                    initResult,
                    ZszmSdk.getInstance().getAppProfile().getPlatform()
                )
            }

            override fun onFail(code: String, message: String) {
            }
        })


        UMConfigure.getOaid(
            this.applicationContext
        ) { oaid ->
            val dataMap = HashMap<String, Any>()
            // When the OAID is empty, nothing is saved and dataMap stays empty, so initData is
            // still sent but without an "oaid" entry.
            var newOaid = ""
            if (ObjectUtils.isNotEmpty(oaid)) {
                newOaid = oaid
                SPUtils.getInstance().put("oaidStr", newOaid)
                dataMap["oaid"] = newOaid
            }
            //初始化config数据
            ZszmSdk.getInstance().initData(dataMap, object : ZszmSdkListener<Map<String, Any>> {
                override fun onSuccess(initResult: Map<String, Any>?) {
                    // The map is cleared first so keys from an earlier config do not remain. The
                    // cast assumes "appConfigSet" holds a map.
                    NoteZsUtils.appConfigMap.clear()
                    if (null != initResult && null != initResult["appConfigSet"]) {
                        val result = initResult["appConfigSet"] as Map<String, Any>
                        NoteZsUtils.appConfigMap.putAll(result)
                    }

                    //是否录屏
                    if (null != initResult && null != initResult["customerType"]) {
                        // A customerType of "1" (number or string) gives true and any other value
                        // gives false. If the key is missing, the earlier value is kept.
                        Constants.isScreenRecording = initResult["customerType"].toString() == "1"
                    }

                    // The callback runs only on success. On failure the user sees only a toast and
                    // a log entry, and the callback is never called.
                    callback(initResult)
                }

                override fun onFail(code: String, message: String) {
                    ZszmToastUtils.showToastCenter("启动初始化失败,请重新尝试", "DARK");
                    NoteZsUtils.logDevice("启动初始化失败1001:" + (if (StringUtils.isEmpty(message)) "" else message))
                }

            })
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

    }

    override fun onActivityStarted(activity: Activity) {
        // Together with the decrement in onActivityStopped, this tracks how many activities are
        // currently started.
        startedActivityCount++
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
        startedActivityCount--
        isActivityChangingConfigurations = activity.isChangingConfigurations
        // A count of zero means no activity is visible. A stop caused by a configuration change,
        // such as rotation, is skipped because the recreated activity will start again.
        if ((startedActivityCount == 0 && !isActivityChangingConfigurations)) {
            //此应用已位于后台
            NoteZsUtils.logDevice("用户杀死进程")
        }
    }

    private var startedActivityCount = 0
    private var isActivityChangingConfigurations = false
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityDestroyed(activity: Activity) {

    }
}
