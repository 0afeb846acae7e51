// The host's part of every app start that Robolectric leaves out (registered as a Robolectric
// TestEnvironmentLifecyclePlugin, so it runs before each test's Application is created):
// shared storage is mounted, as on a phone (Robolectric reports it removed, and the app's
// PathUtils paths then point at the file system's root), and the libraries' process-wide state
// starts empty, as in a new process (Robolectric keeps their statics from the test before).
package stubs.host

import android.os.Environment
import com.blankj.utilcode.util.SPUtils
import com.luck.picture.lib.utils.DoubleUtils
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin
import org.robolectric.shadows.ShadowEnvironment

class FreshStart : TestEnvironmentLifecyclePlugin {

    override fun onSetupApplicationState() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        (field(SPUtils::class.java, "SP_UTILS_MAP").get(null) as MutableMap<*, *>).clear()
        field(DoubleUtils::class.java, "lastClickTime").setLong(null, Long.MIN_VALUE / 2)
        // utilcodex's activity tracker only exists once an app of this sandbox has started
        // (its creation needs the main looper, which is not prepared yet here).
        if (!appStarted) {
            appStarted = true
            return
        }
        val lifecycle = Class.forName("com.blankj.utilcode.util.UtilsActivityLifecycleImpl")
        val tracker = field(lifecycle, "INSTANCE").get(null)
        for (name in listOf("mActivityList", "mStatusListeners", "mActivityLifecycleCallbacksMap")) {
            val value = field(lifecycle, name).get(tracker)
            if (value is MutableMap<*, *>) value.clear() else (value as MutableCollection<*>).clear()
        }
        field(lifecycle, "mForegroundCount").setInt(tracker, 0)
        field(lifecycle, "mConfigCount").setInt(tracker, 0)
        field(lifecycle, "mIsBackground").setBoolean(tracker, false)
    }

    private companion object {
        var appStarted = false
    }

    private fun field(type: Class<*>, name: String) = type.getDeclaredField(name).apply { isAccessible = true }
}
