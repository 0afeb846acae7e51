/*
 * TaskFactory defines two startup tasks that MyApplication gives to TaskManager. MainTask sets up
 * network response parsing, an extra host, the shared action bar and Alert styles, and navigation
 * bar padding for the picture selector screens. PreTask installs a crash handler that writes to a
 * Crash folder, closes every activity, relaunches a screen chosen by Config.isLogin, and then
 * kills the process. The mutable loginInto and loginOutInto fields choose that relaunch screen.
 * Each task calls setDone(true) when finished.
 */
package com.galnevel.camera

import android.app.Activity
import android.app.Application
import android.content.Intent
import androidx.annotation.Dimension
import com.bigtree.wslib.WSUtils
import com.bigtree.wslib.net.HostInterceptor
import com.bigtree.wslib.net.JUtils
import com.bigtree.wslib.net.WsResponseConverter
import com.bigtree.wslib.task.Task
import com.bigtree.wslib.ui.popup.Alert
import com.bigtree.wslib.widget.WActionBar
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.CrashUtils
import com.blankj.utilcode.util.PathUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.Utils
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity
import com.luck.picture.lib.basic.PictureSelectorTransparentActivity
import com.galnevel.camera.ui.MainActivity
import org.json.JSONObject
import java.io.File
import android.widget.TextView
import kotlin.system.exitProcess

class TaskFactory {
    companion object {
        /**
         * This is the relaunch target after a crash when Config.isLogin is true, and loginOutInto
         * is used otherwise. A null value skips the relaunch but the process is still killed.
         */
        var loginInto: Class<*>? = MainActivity::class.java
        var loginOutInto: Class<*>? = MainActivity::class.java
    }

    class MainTask : Task() {
        override fun doTask(app: Application) {
            //添加域名
            HostInterceptor.HOST_URL["techsz"] = "https://techsz.aoscdn.com/"
            // Response bodies that contain "status" take their code from it, succeed only when it
            // is 200, and take msg from "message". For example, {"status":404,"message":"x"} gives
            // code 404 and isSuccess false. Bodies without "status" keep whatever the converter
            // had already set.
            WsResponseConverter.responseConverterHandle = { it, w ->
                val jObj = JSONObject(it)
                //自定义接口消息的字段名
                if (jObj.has("status")) {
                    w.code = JUtils.getJNum(jObj, "status")
                    w.isSuccess = 200 == w.code
                    w.msg = JUtils.getJStr(jObj, "message")
                }
            }
            //设置居中标题样式
            WActionBar.style = {
                val frameLayout = it.getContentVp(WActionBar.ContentVp.Center)
                if (frameLayout.childCount != 0) {
                    // The cast assumes the first child of the centre container is a TextView.
                    val titleView = frameLayout.getChildAt(0) as TextView
                    titleView.setTextSize(Dimension.SP, 18f)
                    titleView.paint.isFakeBoldText = true
                }
            }
            //设置Alert样式
            Alert.style = {
                it.cancel.setSolid(0xffebf2f4.toInt())
                it.cancel.setPressBgColor(0xffc5c7cf.toInt())
                it.cancel.setTextColor(0xff1b232e.toInt())
                it.cancel.setTextSize(Dimension.SP, 15f)
                it.cancel.setStrokeWidth(SizeUtils.dp2px(1f))
                it.cancel.setStrokeColor(0xff1b232e.toInt())
                it.confirm.setSolid(0xff1b232e.toInt())
                it.confirm.setPressBgColor(0xff1b2c2e.toInt())
                it.confirm.setTextSize(Dimension.SP, 15f)
            }

            ActivityUtils.addActivityLifecycleCallbacks(object : Utils.ActivityLifecycleCallbacks() {
                override fun onActivityCreated(activity: Activity) {
                    super.onActivityCreated(activity)
                    // Only the picture selector's two activity types get navigation bar padding,
                    // added when they are created.
                    if (activity is PictureSelectorSupporterActivity ||
                        activity is PictureSelectorTransparentActivity
                    ) {
                        WSUtils.applyNavigationBarPadding(activity)
                    }
                }
            })

            setDone(true)
        }

    }


    class PreTask : Task() {
        override fun doTask(app: Application) {
            // Crash reports go to a Crash folder under the app's external data path. mkdirs has no
            // effect if the folder already exists.
            val file = File(PathUtils.getExternalAppDataPath(), "Crash")
            file.mkdirs()
            CrashUtils.init(file) {
                // This runs on the crashing thread and waits 3 seconds before tearing down the UI.
                Thread.sleep(3000)
                // Every activity that ActivityUtils tracks is finished, so the relaunched screen
                // starts on an empty back stack.
                ActivityUtils.getActivityList().forEach {
                    it.finish()
                }
                val into = if (Config.isLogin) loginInto else loginOutInto
                into?.let {
                    val intent = Intent(app, it)
                    // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
                    // Application context rather than from an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    app.startActivity(intent)
                }
                // killProcess ends the process, and exitProcess(1) follows if control ever
                // returns.
                android.os.Process.killProcess(android.os.Process.myPid())
                exitProcess(1)
            }

            // This marks the task as complete for TaskManager once the crash handler is installed.
            setDone(true)
        }

    }
}
