/*
 * Covers the mine screen, the about page, the feedback form and the two permission-request
 * screens. Each test builds Robolectric activities, taps views by id and reads back texts, toasts,
 * started intents and what the stub server received. mine goes from MainActivity through its
 * mine_iv intent into HomeAct, and opinion goes from HomeAct through its opinion intent into
 * MineAct. Every tap made through click settles two rounds, so background work and server replies
 * are visible to the next check. Permission tests open a screen, read the permissions it asked for
 * from the activity shadow, and reply through onRequestPermissionsResult with a chosen result and
 * rationale flag.
 */
package com.galnevel.camera

import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.startup.InitializationProvider
import com.blankj.utilcode.util.SPUtils
import com.galnevel.camera.ads.Constants
import com.galnevel.camera.ui.HomeAct
import com.galnevel.camera.ui.MainActivity
import com.galnevel.camera.ui.MineAct
import com.galnevel.camera.ui.activity.PermissionRequestAct
import com.galnevel.camera.ui.activity.PermissionRequestActivity
import com.galnevel.camera.ui.activity.WebActivity
import com.zszmsdk.ZszmPropertiesUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MineAndPermissionTest : WithStubServer() {
    /**
     * A getter, so each use reads the application current at that moment.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Collects the text of every TextView under v, depth-first, into out. A null view or a view
     * that is not a TextView or group adds nothing.
     */
    private fun texts(v: View?, out: MutableList<String> = mutableListOf()): List<String> {
        if (v is TextView) out += v.text.toString()
        if (v is ViewGroup) for (i in 0 until v.childCount) texts(v.getChildAt(i), out)
        return out
    }

    /** utilcode's ToastUtils shows its text in a view of its own. */
    private fun toastText(): String? =
        ShadowToast.getTextOfLatestToast()?.toString() ?: ShadowToast.getLatestToast()?.let { texts(it.view).joinToString() }

    /**
     * Taps the view and then settles two rounds, so its effects have reached the main thread when
     * the caller checks them.
     */
    private fun click(a: android.app.Activity, id: Int) {
        a.findViewById<View>(id).performClick()
        settle(2)
    }

    /**
     * Reaches HomeAct through MainActivity's mine icon and builds it from the intent that tap
     * queued.
     */
    private fun mine(): HomeAct {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        click(main, R.id.mine_iv)
        return Robolectric.buildActivity(HomeAct::class.java, shadowOf(app).nextStartedActivity).setup().get()
    }

    /**
     * HomeAct is built here without an intent, and its opinion tap queues the MineAct that is
     * returned.
     */
    private fun opinion(): MineAct {
        val home = Robolectric.buildActivity(HomeAct::class.java).setup().get()
        click(home, R.id.opinion)
        return Robolectric.buildActivity(MineAct::class.java, shadowOf(app).nextStartedActivity).setup().get()
    }

    /**
     * Returns the first text under the decor view that starts with the cleared prefix. It throws
     * NoSuchElementException if no alert text is present.
     */
    private fun alertText(a: android.app.Activity) = texts(a.window.decorView).first { it.startsWith("已清理") }

    @Test
    fun mineAboutAndFeedback() {
        // 3000 bytes are shown as 2.930KB: 3000 / 1024 is 2.9296…, rounded to three decimals.
        File(app.cacheDir, "junk.bin").writeBytes(ByteArray(3000))
        val home = mine()
        val cache = home.findViewById<View>(R.id.cache)
        assertTrue(texts(cache).contains("2.930KB"))
        assertTrue(texts(home.findViewById(R.id.update)).contains("V1.0.0"))
        click(home, R.id.cache)
        assertEquals("已清理2.930KB", alertText(home))
        assertTrue(texts(cache).contains("0.000B"))

        // The update check shows a loading dialog, which closes once the toast reports that the
        // version is the latest.
        click(home, R.id.update)
        val loading = ShadowDialog.getLatestDialog()
        assertTrue(loading.isShowing)
        assertTrue(settleUntil { ShadowToast.getTextOfLatestToast() == "当前为最新版本~" })
        assertFalse(loading.isShowing)

        for ((id, page) in listOf(R.id.user to "customerService", R.id.privacy to "privacyService")) {
            click(home, id)
            val web = shadowOf(app).nextStartedActivity
            assertEquals(WebActivity::class.java.name, web.component!!.className)
            assertEquals(page, web.getStringExtra("TitleWeb"))
        }

        // On a device the start-up provider sets okhttp's application context when the process starts.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.galnevel.camera.androidx-startup")
        // Set to zero before the taps below. With that value, five taps show no toast and the
        // sixth toasts the device id.
        Constants.number = 0
        click(home, R.id.about)
        val about = Robolectric.buildActivity(MineAct::class.java, shadowOf(app).nextStartedActivity).setup().get()
        assertEquals(listOf("水印相机", "V 1.0.0"), texts(about.window.decorView).filter { it == "水印相机" || it.startsWith("V ") })
        val toasts = ShadowToast.shownToastCount()
        repeat(5) { about.findViewById<View>(R.id.icon).performClick() }
        assertEquals(toasts, ShadowToast.shownToastCount())
        about.findViewById<View>(R.id.icon).performClick()
        assertEquals(ZszmPropertiesUtils.getDeviceId(app), ShadowToast.getTextOfLatestToast())

        // The count before submitting, so only the entry added by this test is checked.
        val sent = server.feedback().size
        val op = opinion()
        op.findViewById<EditText>(R.id.input).setText("拍照很好用")
        op.findViewById<EditText>(R.id.phone).setText("13800000000")
        click(op, R.id.submit)
        assertTrue(settleUntil { op.isFinishing })
        assertEquals("反馈信息提交成功", toastText())
        assertTrue(server.feedback().drop(sent).single().contains("联系方式:13800000000, 反馈内容:拍照很好用"))
    }

    @Test
    fun feedbackChecksContentThenPhoneSendsOneTextAndReportsRefusal() {
        // The SDK is started with an empty callback before the feedback screen opens.
        MyApplication.app.initSDK { }
        val sent = server.feedback().size
        val op = opinion()
        val input = op.findViewById<EditText>(R.id.input)
        val phone = op.findViewById<EditText>(R.id.phone)
        // With everything empty, the content is checked first, and it still fails while the phone
        // is filled in. The phone is checked only once content is present.
        click(op, R.id.submit)
        assertEquals("请输入反馈内容~", toastText())
        phone.setText("13800000000")
        click(op, R.id.submit)
        assertEquals("请输入反馈内容~", toastText())
        phone.setText("")
        input.setText("希望加滤镜")
        click(op, R.id.submit)
        assertEquals("请输入联系方式~", toastText())
        // None of the rejected submits reached the server.
        assertEquals(sent, server.feedback().size)

        phone.setText("13800000000")
        // While the server refuses everything, submit toasts the failure with code 500 and the
        // message, closes the loading dialog and keeps the screen open.
        server.setRefuseAll(true)
        try {
            click(op, R.id.submit)
            assertTrue(settleUntil { toastText()!!.startsWith("反馈失败") })
        } finally {
            server.setRefuseAll(false)
        }
        assertEquals("反馈失败,错误码500,refused", toastText())
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertFalse(op.isFinishing)

        // The same form is sent again after the refusal is lifted.
        click(op, R.id.submit)
        assertTrue(settleUntil { server.feedback().size > sent })
        val device = ZszmPropertiesUtils.getDeviceId(app)
        // The sent text holds, in order, the vip flag, the contact, the content and the device id,
        // and it ends with a trailing space.
        assertEquals("vip:否, 联系方式:13800000000, 反馈内容:希望加滤镜, 设备号:$device ", server.feedback().drop(sent).single())
    }

    @Test
    fun clearingReportsWhatBothCachesFreed() {
        // 1000 bytes two folders deep in the internal cache plus 2048 bytes in the external cache
        // total 3048. 3048 / 1024 is 2.9765…, shown as 2.977KB, so both caches and nested folders
        // are counted.
        File(app.cacheDir, "a/b").mkdirs()
        File(app.cacheDir, "a/b/one.bin").writeBytes(ByteArray(1000))
        File(app.externalCacheDir, "two.bin").writeBytes(ByteArray(2048))
        val home = mine()
        assertTrue(texts(home.findViewById(R.id.cache)).contains("2.977KB"))
        click(home, R.id.cache)
        assertEquals("已清理2.977KB", alertText(home))
        assertFalse(File(app.externalCacheDir, "two.bin").exists())
        // A second clear frees nothing. The last matching text is read because the earlier alert's
        // text may still be in the view tree.
        click(home, R.id.cache)
        assertEquals("已清理0.000B", texts(home.window.decorView).last { it.startsWith("已清理") })
    }

    /**
     * Both screens share the same view ids, so every permission test runs over both of them.
     */
    private val screens = listOf(PermissionRequestAct::class.java, PermissionRequestActivity::class.java)

    /** Opens the screen and taps open; returns the screen and the permissions it asked for (null if none). */
    private fun open(cls: Class<out android.app.Activity>): Pair<android.app.Activity, Array<String>?> {
        // Builds the screen and taps openRl. The permissions are read from the activity shadow's
        // last request, which is null when the tap asked for nothing.
        val a = Robolectric.buildActivity(cls).setup().get()
        a.findViewById<View>(R.id.openRl).performClick()
        return a to shadowOf(a).lastRequestedPermission?.requestedPermissions
    }

    /**
     * Grants the permissions only for a granted result and sets the rationale flag on each one. It
     * then delivers request code 100 with the same result for every permission.
     */
    private fun answer(a: android.app.Activity, perms: Array<String>, result: Int, rationale: Boolean) {
        if (result == PackageManager.PERMISSION_GRANTED) shadowOf(app).grantPermissions(*perms)
        perms.forEach { shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(it, rationale) }
        a.onRequestPermissionsResult(100, perms, IntArray(perms.size) { result })
    }

    @Test
    fun permissionScreens() {
        // The permissions each screen is expected to ask for, paired with screens by position.
        val asked = listOf(
            listOf(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION),
            listOf(android.Manifest.permission.READ_MEDIA_IMAGES)
        )
        for ((cls, expected) in screens.zip(asked)) {
            // The closing screen's window sits at the top centre, and tapping closeIv finishes it.
            val closing = Robolectric.buildActivity(cls).setup().get()
            assertEquals(Gravity.TOP or Gravity.CENTER_HORIZONTAL, closing.window.attributes.gravity)
            click(closing, R.id.closeIv)
            assertTrue(closing.isFinishing)

            // While the first request is pending, popRl is hidden and TopHint is shown.
            val (first, perms) = open(cls)
            assertEquals(expected, perms!!.toList())
            assertEquals(View.GONE, first.findViewById<View>(R.id.popRl).visibility)
            assertEquals(View.VISIBLE, first.findViewById<View>(R.id.TopHint).visibility)
            // A denial without a rationale finishes the screen.
            answer(first, perms, PackageManager.PERMISSION_DENIED, rationale = false)
            assertTrue(first.isFinishing)

            // After that denial, the next open asks for nothing and shows noQRl. okRl then opens
            // this app's details page in settings and finishes the screen.
            val (again, none) = open(cls)
            assertNull(none)
            assertEquals(View.VISIBLE, again.findViewById<View>(R.id.noQRl).visibility)
            click(again, R.id.okRl)
            val settings = shadowOf(app).nextStartedActivity
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
            assertEquals(Uri.fromParts("package", app.packageName, null), settings.data)
            assertTrue(again.isFinishing)
        }
    }

    @Test
    fun onlyADenialWithoutRationaleSetsTheFlag() {
        for (cls in screens) {
            // Prefs are cleared for each screen, so a flag stored by the previous screen cannot
            // carry over.
            SPUtils.getInstance().clear()
            val (a, perms) = open(cls)
            // A denial that still allows a rationale leaves the next open free to ask again.
            answer(a, perms!!, PackageManager.PERMISSION_DENIED, rationale = true)
            assertTrue(open(cls).second != null)
            val (b, granted) = open(cls)
            // A grant without a rationale also stores nothing: the next open still asks, and noQRl
            // stays hidden.
            answer(b, granted!!, PackageManager.PERMISSION_GRANTED, rationale = false)
            val (c, after) = open(cls)
            assertTrue(after != null)
            assertEquals(View.GONE, c.findViewById<View>(R.id.noQRl).visibility)
        }
    }
}
