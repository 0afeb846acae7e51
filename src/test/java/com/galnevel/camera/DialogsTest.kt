/*
 * Checks the app's dialogs and popup windows by showing each one over a Robolectric-built
 * AppCompatActivity, tapping its views by id and asserting on the text, visibility, callbacks and
 * window alpha that follow. Each test builds a dialog, shows it and drives it with performClick.
 * Timed behaviour is checked by advancing the shadowed main looper with idleFor, so countdowns and
 * scheduled ticks run on virtual time without real waiting. DialogX dialogs go through showExcute,
 * which settles before their views are looked up. Popup tests call withContent first and fetch the
 * popup from the application shadow as its latest popup window.
 */
package com.galnevel.camera

import android.app.Dialog
import android.os.Looper
import android.view.View
import android.widget.*
import androidx.appcompat.app.AppCompatActivity
import com.galnevel.camera.ads.*
import com.galnevel.camera.ui.dialog.*
import com.galnevel.camera.utils.PopupWindowUtils
import com.kongzue.dialogx.dialogs.CustomDialog
import com.zszmsdkAds.AdsResultSlot
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** J19 dialogs and J20 popup windows, shown over a real activity. */
@RunWith(RobolectricTestRunner::class)
class DialogsTest {

    /**
     * Built once per test instance. JUnit makes a new instance for each test method, so each test
     * gets its own activity that has already been taken through setup.
     */
    private val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
    private val activity: AppCompatActivity = controller.get()

    /** The popups anchor on the first child of the activity's content. */
    private fun withContent() = activity.setContentView(FrameLayout(activity))

    /**
     * Reads the text of the TextView with this id under the receiver. It throws if no view has
     * that id, because the null result is dereferenced.
     */
    private fun View.txt(id: Int) = findViewById<TextView>(id).text.toString()
    private fun View.click(id: Int) = findViewById<View>(id).performClick()
    /**
     * This is the decor view of the dialog's window, and the !! throws if the dialog has no
     * window.
     */
    private val Dialog.view get() = window!!.decorView

    @Test
    fun inputDialogsHandTrimmedTextClearAndCancel() {
        // Both input dialog classes get the same checks. Each factory takes a two-slot array: slot
        // 0 receives the confirmed text, and slot 1 becomes true on cancel.
        for (make in listOf<(Array<Any?>) -> Dialog>(
            { r -> InputDialog(activity, "名称", onConfirmListener = { r[0] = it }, onCancelListener = { r[1] = true }) },
            { r -> InputLableDialog(activity, "名称", onConfirmListener = { r[0] = it }, onCancelListener = { r[1] = true }) },
        )) {
            val got = arrayOfNulls<Any>(2)
            val dialog = make(got).apply { show() }
            assertEquals("名称", dialog.view.txt(R.id.tvTitle))
            val input = dialog.findViewById<EditText>(R.id.etInput)
            input.setText("abc")
            // ivDel is expected to empty the field.
            dialog.view.click(R.id.ivDel)
            assertEquals("", input.text.toString())
            // The surrounding spaces are expected to be trimmed before the confirm callback runs,
            // so "  水印 " arrives as "水印".
            input.setText("  水印 ")
            dialog.view.click(R.id.btnConfirm)
            assertEquals("水印", got[0])
            assertFalse(dialog.isShowing)
            // A fresh dialog comes from the same factory because the first one was dismissed. It
            // writes into the same array, so slot 0 still holds the earlier text.
            val again = make(got).apply { show() }
            again.view.click(R.id.btnCancel)
            assertEquals(true, got[1])
            assertFalse(again.isShowing)
        }
    }

    @Test
    fun titleDialogConfirmsItsTextAndCancels() {
        val got = mutableListOf<String>()
        // The content argument carries leading and trailing spaces. The confirm callback is
        // expected to receive that content trimmed, not the button label.
        val dialog = TitleDialog(activity, "提示", " 确定删除吗？ ", "删除", "保留", { got.add(it) }, { got.add("cancel") })
        dialog.show()
        assertEquals("提示", dialog.view.txt(R.id.tvTitle))
        dialog.view.click(R.id.btnConfirm)
        assertFalse(dialog.isShowing)
        // The same instance is shown again after confirm dismissed it, so it must be reusable.
        dialog.show()
        dialog.view.click(R.id.btnCancel)
        // There is one entry per action, in order: the trimmed content from confirm, then the
        // fixed "cancel" from the cancel callback.
        assertEquals(listOf("确定删除吗？", "cancel"), got)
    }

    /**
     * Shows a DialogX CustomDialog on the test activity, then settles four rounds so that queued
     * main-thread work runs before the caller looks up views in the returned custom view.
     */
    private fun showExcute(dialog: CustomDialog): View {
        dialog.show(activity)
        settle(4)
        return dialog.customView
    }

    @Test
    fun countdownDialogTicksDownAndConfirmsOneByItself() {
        val codes = mutableListOf<Int>()
        val dialog = NoteZsUtils.createTimeToExcuteDialog("看视频", "解锁功能") { codes.add(it) }
        val view = showExcute(dialog)
        assertEquals("看视频", view.txt(R.id.content_txt_wn))
        val looper = shadowOf(Looper.getMainLooper())
        // Traced: the label reads 3s, 2s, 1s and then 0s at one-second steps. The callback has
        // fired with 1 only when the label shows 0s.
        for (left in 3 downTo 0) {
            assertEquals("观看视频(${left}s)", view.txt(R.id.tvSure))
            assertEquals(if (left == 0) listOf(1) else listOf(), codes)
            // Moves virtual time forward one second so the next tick runs.
            looper.idleFor(Duration.ofMillis(1000))
        }
        assertFalse(dialog.isShow)

        // A tap before the end confirms 1 once; the countdown does not confirm again.
        codes.clear()
        // Null title and content are passed to show the dialog accepts them. The tap lands before
        // any tick has run.
        showExcute(NoteZsUtils.createTimeToExcuteDialog(null, null) { codes.add(it) }).click(R.id.tvSure)
        // Five virtual seconds are well past the three-second countdown, so a second confirm from
        // the timer would have been recorded.
        looper.idleFor(Duration.ofSeconds(5))
        assertEquals(listOf(1), codes)
    }

    @Test
    fun simpleDialogConfirmsOneAndClosesTwo() {
        val codes = mutableListOf<Int>()
        val sure = showExcute(NoteZsUtils.createSimpleExcuteDialog("标题", "内容") { codes.add(it) })
        // The close button must be visible, otherwise the second dialog's close tap below could
        // not reach it.
        assertEquals(View.VISIBLE, sure.findViewById<View>(R.id.content_close_btn).visibility)
        sure.click(R.id.tvSure)
        showExcute(NoteZsUtils.createSimpleExcuteDialog("标题", "内容") { codes.add(it) }).click(R.id.content_close_btn)
        // Each value comes from a separate dialog: tvSure reports 1 and content_close_btn reports
        // 2.
        assertEquals(listOf(1, 2), codes)
    }

    @Test
    fun adChecksFailAndTheInterstitialLoopKeepsTicking() {
        // The ad stand-in never has an ad: validAdsCheck reports fail().
        var result: String? = null
        // The anonymous listener records which callback fired. settle then lets the check's
        // background work reach the main thread before the assertion.
        NoteZsUtils.validAdsCheck(object : OnAdConfirmListener {
            override fun onSuccess(adsResultSlot: AdsResultSlot) { result = "ok" }
            override fun fail() { result = "fail" }
        })
        settle(4)
        assertEquals("fail", result)

        // Each tick asks for a slot; the empty answer counts as an error and schedules the next one.
        val looper = shadowOf(Looper.getMainLooper())
        NoteZsUtils.startInterstitialAdLoop(activity)
        repeat(3) {
            // Each tick is expected to schedule the next one exactly 5000 ms after the current
            // uptime. This is checked over three ticks, each idled through in turn.
            assertEquals(android.os.SystemClock.uptimeMillis() + 5000, looper.nextScheduledTaskTime.toMillis())
            looper.idleFor(Duration.ofMillis(5000))
        }
        // Pausing the activity is expected to end the loop. After idle, no task is left, which the
        // shadow looper reports as Duration.ZERO.
        controller.pause()
        looper.idle()
        assertEquals(Duration.ZERO, looper.nextScheduledTaskTime)
    }

    @Test
    fun confirmPopupDimsShowsTextsAndRestores() {
        val calls = mutableListOf<String>()
        val listener = object : PopupWindowUtils.OnClickListener {
            override fun confirm() { calls.add("ok") }
            override fun cancel() { calls.add("no") }
        }
        // The popups need a content child to anchor on.
        withContent()
        PopupWindowUtils.showPopupWindow(activity, "删除作品", "确定删除该作品吗？", "再想想", "删除", listener)
        var popup = shadowOf(activity.application).latestPopupWindow
        val view = popup.contentView
        assertEquals(listOf("删除作品", "确定删除该作品吗？", "再想想", "删除"),
            listOf(R.id.hintTitleTextView, R.id.hintContentTextView, R.id.no, R.id.ok).map { view.txt(it) })
        // Showing the popup dims the activity window to alpha 0.7, and a tap that dismisses it
        // sets alpha back to 1.
        assertEquals(0.7f, activity.window.attributes.alpha)
        view.click(R.id.ok)
        assertFalse(popup.isShowing)
        assertEquals(1f, activity.window.attributes.alpha)

        // The short overload takes only the content, so the title is expected to fall back to the
        // default text.
        PopupWindowUtils.showPopupWindow(activity, "清理缓存？", listener)
        popup = shadowOf(activity.application).latestPopupWindow
        assertEquals("提示", popup.contentView.txt(R.id.hintTitleTextView))
        popup.contentView.click(R.id.no)
        assertFalse(popup.isShowing)
        // The calls come in order: "ok" from the first popup, then "no" from the second.
        assertEquals(listOf("ok", "no"), calls)
    }

    @Test
    fun loadingPopupShowsAndDismisses() {
        withContent()
        // The loading popup has no text or buttons to drive, so this checks only that it shows,
        // that load_state_rl is visible, and that the window is dimmed.
        PopupWindowUtils.loading(activity)
        val popup = shadowOf(activity.application).latestPopupWindow
        assertTrue(popup.isShowing)
        assertEquals(View.VISIBLE, popup.contentView.findViewById<View>(R.id.load_state_rl).visibility)
        assertEquals(0.7f, activity.window.attributes.alpha)
        PopupWindowUtils.dismissLoadPop()
        assertFalse(popup.isShowing)
        assertEquals(1f, activity.window.attributes.alpha)
        // A second call while one shows: only one stays, and it is the one dismissLoadPop closes.
        PopupWindowUtils.loading(activity)
        val first = shadowOf(activity.application).latestPopupWindow
        // This is the second call, made while the first popup is still showing.
        PopupWindowUtils.loading(activity)
        PopupWindowUtils.dismissLoadPop()
        assertFalse(first.isShowing)
        assertEquals(1f, activity.window.attributes.alpha)
    }
}
