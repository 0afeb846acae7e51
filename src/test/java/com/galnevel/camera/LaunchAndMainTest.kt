/*
 * Drives launch, warm start, the main screen, the web page and app-wide services through
 * Robolectric activities, with the stub server from WithStubServer answering the app's network
 * calls. Each test builds activities with setup. It then uses settle and settleUntil so that
 * background threads and stub replies reach the main thread before it checks SPUtils values,
 * started intents, popups, toasts and database rows. Started activities are read one at a time
 * from the application shadow's queue of started intents. For that reason some tests drain the
 * queue before they look for one particular start. Server switches and Constants flags that a test
 * changes are put back in finally blocks, and freshState clears the background time before each
 * test.
 */
package com.galnevel.camera

import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.RecyclerView
import com.bigtree.wslib.net.HostInterceptor
import com.bigtree.wslib.net.WsResponse
import com.bigtree.wslib.net.WsResponseConverter
import com.bigtree.wslib.ui.BVQuickAdapter
import com.bigtree.wslib.ui.popup.Alert
import com.bigtree.wslib.widget.WActionBar
import com.blankj.utilcode.util.CrashUtils
import com.blankj.utilcode.util.SPUtils
import com.galnevel.camera.ads.Constants
import com.galnevel.camera.ads.HttpSignWrapper
import com.galnevel.camera.ads.NoteZsUtils
import com.galnevel.camera.model.AppDatabase
import com.galnevel.camera.model.PhotoTask
import com.galnevel.camera.ui.HomeAct
import com.galnevel.camera.ui.MainActivity
import com.galnevel.camera.ui.SplashAct
import com.galnevel.camera.ui.SplashBackActivity
import com.galnevel.camera.ui.activity.CameraActivity
import com.galnevel.camera.ui.activity.WebActivity
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import java.io.File
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** J1 launch, J2 warm start, J3 main screen, J17 web page, J22 app services, and the rules they rest on. */
@RunWith(RobolectricTestRunner::class)
class LaunchAndMainTest : WithStubServer() {
    /**
     * The Robolectric application. Its shadow records started activities, popup windows and toasts
     * for all activities in the test.
     */
    private val app = RuntimeEnvironment.getApplication()

    /** The app's own state is process-wide too: a fresh start has never been in the background. */
    @Before
    fun freshState() {
        // Constants is shared by every test in the process. A background time left by an earlier
        // test could otherwise decide whether a start counts as warm.
        Constants.lastBackgroundTime = 0
    }

    /**
     * Takes the next intent off the shadow's queue of started activities, or returns null when the
     * queue is empty. Each call consumes one entry.
     */
    private fun nextStarted() = shadowOf(app).nextStartedActivity

    /**
     * Polls the queue until an intent appears and keeps it in i, because each poll consumes what
     * it reads. It returns null if settleUntil gives up after its default 20 s.
     */
    private fun waitForStart(): Intent? {
        var i: Intent? = null
        settleUntil { nextStarted()?.also { i = it } != null }
        return i
    }

    @Test
    fun firstStartShowsAgreementAndAgreeOpensMain() {
        val splash = Robolectric.buildActivity(SplashAct::class.java).setup().get()
        // The agreement popup appears only after background work has settled, so the test waits
        // for it instead of checking at once.
        assertTrue(settleUntil { shadowOf(app).latestPopupWindow?.isShowing == true })
        // By the time the popup shows, both agreement page URLs are stored in SPUtils, each built
        // on the stub server's base address.
        assertEquals(server.base() + "pages/user.html", SPUtils.getInstance().getString("customerService"))
        assertEquals(server.base() + "pages/privacy.html", SPUtils.getInstance().getString("privacyService"))
        val popup = shadowOf(app).latestPopupWindow.contentView
        val content = popup.findViewById<TextView>(R.id.contentTv)
        val text = content.text as Spanned
        // The spans are sorted by start offset so they pair, in text order, with the two SPUtils
        // keys used in the loop below.
        val links = text.getSpans(0, text.length, ClickableSpan::class.java).sortedBy { text.getSpanStart(it) }
        assertEquals(listOf("《用户协议》", "《隐私政策》"), links.map { text.subSequence(text.getSpanStart(it), text.getSpanEnd(it)).toString() })
        // Each link opens WebActivity and passes the SPUtils key of its page in the TitleWeb
        // extra, not the URL.
        for ((link, page) in links.zip(listOf("customerService", "privacyService"))) {
            link.onClick(content)
            val web = nextStarted()
            assertEquals(WebActivity::class.java.name, web.component!!.className)
            assertEquals(page, web.getStringExtra("TitleWeb"))
        }
        // Opening the pages does not count as agreeing, so the flag is still unset.
        assertFalse(SPUtils.getInstance().getBoolean("privacyAgreement", false))

        // Tapping okRl stores the flag, closes the popup and shows the progress container, all
        // checked after two settle rounds.
        popup.findViewById<View>(R.id.okRl).performClick()
        settle(2)
        assertTrue(SPUtils.getInstance().getBoolean("privacyAgreement", false))
        assertFalse(shadowOf(app).latestPopupWindow.isShowing)
        assertEquals(View.VISIBLE, splash.findViewById<View>(R.id.progressBarContainer).visibility)
        // waitForStart polls until the splash screen starts MainActivity. By then the progress bar
        // reads 100 and the splash screen is finishing.
        assertEquals(MainActivity::class.java.name, waitForStart()!!.component!!.className)
        assertEquals(100, splash.findViewById<ProgressBar>(R.id.progressBarLoading).progress)
        assertTrue(splash.isFinishing)
        // The stub server's default config leaves splBase at "N".
        assertEquals("N", NoteZsUtils.appConfigMap["splBase"])
    }

    /** The agreement flag: once stored, a start shows no popup and goes straight to loading. */
    @Test
    fun laterStartGoesStraightToLoading() {
        // The flag is stored before the activity is built, so the very first start takes the
        // agreed path.
        SPUtils.getInstance().put("privacyAgreement", true)
        val splash = Robolectric.buildActivity(SplashAct::class.java).setup().get()
        assertEquals(MainActivity::class.java.name, waitForStart()!!.component!!.className)
        assertNull(shadowOf(app).latestPopupWindow)
        // On this path no agreement URL is fetched, so customerService is still empty in SPUtils.
        assertTrue(SPUtils.getInstance().getString("customerService").isEmpty())
        assertTrue(splash.isFinishing)
    }

    /** The app-config switches: "Y" sends the splash ad requests (no ad comes, so the user still moves on). */
    @Test
    fun appConfigSwitchesDriveAdRequestsAndScreenRecording() {
        // These three switches are served as "Y" by the stub server's app config. They are reset
        // to "N" in the finally block, because the server lives for the whole class.
        server.appConfig()["spl1"] = "Y"
        server.appConfig()["splBase"] = "Y"
        server.appConfig()["splHotBase"] = "Y"
        // The flag starts as true so that the assertFalse below shows the start-up turned it off.
        Constants.isScreenRecording = true
        try {
            SPUtils.getInstance().put("privacyAgreement", true)
            Robolectric.buildActivity(SplashAct::class.java).setup()
            assertEquals(MainActivity::class.java.name, waitForStart()!!.component!!.className)
            assertEquals("Y", NoteZsUtils.appConfigMap["spl1"])
            assertFalse(Constants.isScreenRecording) // customerType "0"
            // Building SplashBackActivity directly also finishes it at once. Its hot-start ad
            // request then has to show up in the stub server's log.
            val back = Robolectric.buildActivity(SplashBackActivity::class.java).setup().get()
            assertTrue(back.isFinishing)
            assertTrue(settleUntil { server.logs().contains("热启动开屏发起请求") })
            // The two splash ad requests from the cold start above were logged as well.
            assertTrue(server.logs().containsAll(listOf("第一开屏广告发起请求", "第二开屏广告发起请求")))
        } finally {
            for (key in listOf("spl1", "splBase", "splHotBase")) server.appConfig()[key] = "N"
            Constants.isScreenRecording = false
        }
    }

    @Test
    fun warmStartAfterTwoSecondsShowsSplashBack() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        settle(2)
        // Drains every queued start so that the next nextStarted call sees only what the later
        // resume queues.
        while (nextStarted() != null) Unit
        // Stopping the only activity sends the app to the background, which starts the clock for
        // the 2 s rule.
        main.pause().stop()
        Thread.sleep(2100) // the rule reads the wall clock
        // Coming back after 2.1 s is expected to queue SplashBackActivity as the next start.
        main.start().resume()
        val warm = nextStarted()
        assertEquals(SplashBackActivity::class.java.name, warm.component!!.className)
        // The screen is built from the queued intent itself, and it is expected to finish at once.
        val back = Robolectric.buildActivity(SplashBackActivity::class.java, warm).setup().get()
        assertTrue(back.isFinishing)
    }

    /** The 2 s foreground rule: a short trip to the background, or a splash screen coming back, opens nothing. */
    @Test
    fun foregroundRule() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        settle(2)
        while (nextStarted() != null) Unit
        main.pause().stop()
        // Returning right away, well within 2 s, queues nothing.
        main.start().resume()
        assertNull(nextStarted())
        main.pause().stop()
        SPUtils.getInstance().put("privacyAgreement", true)
        Thread.sleep(2100)
        // After 2.1 s in the background, the first start queued is MainActivity. So coming back
        // through SplashAct did not queue SplashBackActivity ahead of it.
        Robolectric.buildActivity(SplashAct::class.java).setup()
        assertEquals(MainActivity::class.java.name, waitForStart()!!.component!!.className)
    }

    @Test
    fun webPageLoadsStoredAgreement() {
        // Requests the privacy URL with an empty callback, then waits until it lands in SPUtils.
        // WebActivity looks it up there by the key passed in TitleWeb.
        HttpSignWrapper.getInstance().getPrivacyService { }
        assertTrue(settleUntil { SPUtils.getInstance().getString("privacyService").isNotEmpty() })
        val intent = Intent(app, WebActivity::class.java).putExtra("TitleWeb", "privacyService")
        val web = Robolectric.buildActivity(WebActivity::class.java, intent).setup().get()
        val view = web.findViewById<WebView>(R.id.web_view)
        assertEquals(server.base() + "pages/privacy.html", shadowOf(view).lastLoadedUrl)
        val bar = web.findViewById<ProgressBar>(R.id.progressBar)
        // The chrome client is called by hand. At 40 the bar is visible and reads 40, and at 100
        // it is hidden.
        shadowOf(view).webChromeClient!!.onProgressChanged(view, 40)
        assertEquals(View.VISIBLE, bar.visibility)
        assertEquals(40, bar.progress)
        shadowOf(view).webChromeClient!!.onProgressChanged(view, 100)
        assertEquals(View.GONE, bar.visibility)
        web.findViewById<View>(R.id.iv_back).performClick()
        assertTrue(web.isFinishing)
    }

    /** utilcodex's ToastUtils shows its text in the toast's own view. */
    private fun toastText() = ShadowToast.getLatestToast().view!!.findViewById<TextView>(android.R.id.message).text.toString()

    /**
     * Writes an 8×8 JPEG into the files dir unless a path is given, then inserts a PhotoTask of
     * type 7. When a path is given, no file is written: localPath names a file that does not exist
     * and path holds the given value, which may be missing or blank.
     */
    private fun work(name: String, isVideo: Int, path: String? = null): PhotoTask {
        val file = File(app.filesDir, name)
        if (path == null) file.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        val task = PhotoTask(type = 7, localPath = file.path, path = path ?: file.path, isVideo = isVideo)
        // runBlocking finishes the insert before the function returns, so the row exists before
        // any activity queries the database.
        runBlocking { AppDatabase.instance().photoDao().insert(task) }
        return task
    }

    /**
     * Reads the rows from the adapter instead of the child views, so rows that are not laid out
     * are included too. The cast is unchecked because generic types are erased at runtime.
     */
    private fun shown(list: RecyclerView): List<PhotoTask> {
        @Suppress("UNCHECKED_CAST")
        val adapter = list.adapter as BVQuickAdapter<PhotoTask, *>
        return (0 until adapter.itemCount).map { adapter.getItem(it) }
    }

    @Test
    fun mainScreenOpensWorksToolsAndGallery() {
        val photo = work("photo.jpg", 0)
        val video = work("video.mp4", 1)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val list = main.findViewById<RecyclerView>(R.id.recyclerView)
        // The photo tab is shown first, so the first row is expected to be the photo.
        assertTrue(settleUntil { shown(list).firstOrNull()?.path == photo.path })
        // Tapping a photo row opens HomeAct with type 8 and the task as a Parcelable. A video row,
        // tapped below, uses type 9.
        list.getChildAt(0).performClick()
        var next = nextStarted()
        assertEquals(HomeAct::class.java.name, next.component!!.className)
        assertEquals(8, next.getIntExtra("type", -1))
        assertEquals(photo.path, next.getParcelableExtra("task", PhotoTask::class.java)!!.path)
        main.findViewById<View>(R.id.video_tv).performClick()
        assertTrue(settleUntil { shown(list).firstOrNull()?.path == video.path })
        // Extra settling after the list changes, so the first child view belongs to the video row
        // before it is tapped.
        settle(2)
        list.getChildAt(0).performClick()
        next = nextStarted()
        assertEquals(9, next.getIntExtra("type", -1))
        assertEquals(video.path, next.getParcelableExtra("task", PhotoTask::class.java)!!.path)

        // The mine icon starts a screen with type 0.
        main.findViewById<View>(R.id.mine_iv).performClick()
        assertEquals(0, nextStarted().getIntExtra("type", -1))
        main.findViewById<View>(R.id.camera_cardview).performClick()
        assertEquals(CameraActivity::class.java.name, nextStarted().component!!.className)

        // Each tool button is paired with the HomeAct type it leads to. Type 5 is the only one
        // whose gallery picks videos, and type 6 passes its picks as a medias array instead of a
        // single path.
        val tools = listOf(R.id.ll_btn_1 to 2, R.id.ll_btn_2 to 3, R.id.ll_btn_3 to 5, R.id.ll_btn_4 to 4, R.id.ll_btn_5 to 6, R.id.ll_btn_6 to 7)
        for ((button, type) in tools) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700)) // the gallery ignores taps within 600 ms
            main.findViewById<View>(button).performClick()
            assertEquals(PictureSelectorSupporterActivity::class.java.name, nextStarted().component!!.className)
            val gallery = SelectorProviders.getInstance().selectorConfig
            assertEquals(if (type == 5) SelectMimeType.ofVideo() else SelectMimeType.ofImage(), gallery.chooseMode)
            // Hands a chosen item straight to the selector's result callback, as the gallery
            // screen would, so no gallery activity has to run.
            gallery.onResultCallListener.onResult(arrayListOf(LocalMedia().apply { realPath = photo.path }))
            next = nextStarted()
            assertEquals(HomeAct::class.java.name, next.component!!.className)
            assertEquals(type, next.getIntExtra("type", -1))
            if (type == 6) assertEquals(listOf(photo.path), next.getStringArrayExtra("medias")!!.toList())
            else assertEquals(photo.path, next.getStringExtra("path"))
        }
    }

    /** Rows whose file is gone (or whose path is blank) are deleted; the tabs switch lists and colours. */
    @Test
    fun worksListPrunesMissingFilesAndSwitchesTabs() {
        // kept.jpg and kept.mp4 have real files. gone points at a file that was never written, and
        // blank has an empty path.
        val kept = work("kept.jpg", 0)
        val gone = work("gone.jpg", 0, File(app.filesDir, "nothing.jpg").path)
        val blank = work("blank.jpg", 0, "")
        val video = work("kept.mp4", 1)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val list = main.findViewById<RecyclerView>(R.id.recyclerView)
        fun stored() = runBlocking { AppDatabase.instance().photoDao().getListPhoto() }.map { it.path }
        // Pruning happens off the main thread, so the test waits until neither bad row is left in
        // the DAO.
        assertTrue(settleUntil { gone.path !in stored() && blank.path !in stored() })
        assertTrue(kept.path in stored())
        val photoTab = main.findViewById<TextView>(R.id.photo_tv)
        val videoTab = main.findViewById<TextView>(R.id.video_tv)
        // The selected tab's text is white and the other tab's is black. The two colours swap when
        // the video tab is tapped.
        assertEquals(main.getColor(R.color.white), photoTab.currentTextColor)
        assertEquals(main.getColor(R.color.black), videoTab.currentTextColor)
        videoTab.performClick()
        assertTrue(settleUntil { shown(list).firstOrNull()?.path == video.path })
        assertTrue(shown(list).all { it.isVideo == 1 })
        assertEquals(main.getColor(R.color.black), photoTab.currentTextColor)
        assertEquals(main.getColor(R.color.white), videoTab.currentTextColor)
        photoTab.performClick()
        assertTrue(settleUntil { shown(list).firstOrNull()?.path == kept.path })
        assertTrue(shown(list).none { it.isVideo == 1 || it.path == gone.path })
    }

    /** Back once toasts; a second Back within 1 s moves the task back, after more than 1 s it toasts again. */
    @Test
    fun doubleBackTiming() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The first Back shows the toast and does not leave.
        main.onBackPressedDispatcher.onBackPressed()
        settle(1)
        assertEquals("再按一次退出！", toastText())
        Thread.sleep(1100) // the rule reads the wall clock
        // After more than 1 s, this Back counts as a first press again: it shows a second toast
        // and does not move the task.
        main.onBackPressedDispatcher.onBackPressed()
        settle(1)
        assertFalse(shadowOf(main).isTaskMovedToBack)
        assertEquals(2, ShadowToast.shownToastCount())
        // This Back comes straight after the previous one, within 1 s, so it moves the task back
        // without finishing the activity.
        main.onBackPressedDispatcher.onBackPressed()
        assertTrue(shadowOf(main).isTaskMovedToBack)
        assertFalse(main.isFinishing)
    }

    @Test
    fun appServicesStartWithTheApp() {
        // The default uncaught-exception handler must belong to CrashUtils. The prefix check also
        // accepts its nested or anonymous classes.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler()!!.javaClass.name.startsWith(CrashUtils::class.java.name))
        assertTrue(HostInterceptor.HOST_URL.containsKey("techsz"))
        // The converter handle fills a WsResponse from raw JSON. Status 200 is a success with the
        // message copied, and 401 keeps its code and message but is not a success.
        val ok = WsResponse().also { WsResponseConverter.responseConverterHandle!!("{\"status\":200,\"message\":\"好\"}", it) }
        val refused = WsResponse().also { WsResponseConverter.responseConverterHandle!!("{\"status\":401,\"message\":\"拒绝\"}", it) }
        assertTrue(ok.isSuccess)
        assertEquals("好", ok.msg)
        assertEquals(listOf(401, false, "拒绝"), listOf(refused.code, refused.isSuccess, refused.msg))

        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        // frag_work is inflated on its own to check the action bar's centre title size: 18 times
        // scaledDensity in pixels, within 0.01.
        val bar = LayoutInflater.from(main.get()).inflate(R.layout.frag_work, null).findViewById<WActionBar>(R.id.action)
        val title = bar.getContentVp(WActionBar.ContentVp.Center).getChildAt(0) as TextView
        assertEquals(18 * main.get().resources.displayMetrics.scaledDensity, title.textSize, 0.01f)
        var alert: Alert.AlertBinding? = null
        // The bind callback captures the Alert's binding, so the cancel button's text colour can
        // be read.
        Alert.show(main.get(), "标题", "内容", bind = { _, vb -> alert = vb })
        assertEquals(0xff1b232e.toInt(), alert!!.cancel.currentTextColor)

        main.get().findViewById<View>(R.id.ll_btn_1).performClick()
        // The gallery is built from the intent the tool button queued, so it gets the same config.
        val galleryScreen = Robolectric.buildActivity(PictureSelectorSupporterActivity::class.java, nextStarted()).setup()
        val gallery = galleryScreen.get()
        settle(2)
        val content = gallery.findViewById<View>(android.R.id.content)
        val before = content.paddingBottom
        // Dispatches a 48 px bottom navigation-bar inset. The content's bottom padding must grow
        // by exactly 48.
        ViewCompat.dispatchApplyWindowInsets(content, WindowInsetsCompat.Builder().setInsets(WindowInsetsCompat.Type.navigationBars(), Insets.of(0, 0, 0, 48)).build())
        assertEquals(before + 48, content.paddingBottom)

        // only the last screen to stop sends the log
        fun stopLogs() = server.logs().count { it == "用户杀死进程" }
        // Stopping the gallery while MainActivity is still started sends no log. Stopping
        // MainActivity afterwards sends exactly one.
        val logged = stopLogs()
        galleryScreen.pause().stop()
        settle(4)
        assertEquals(logged, stopLogs())
        main.pause().stop()
        assertTrue(settleUntil { stopLogs() == logged + 1 })
    }
}
