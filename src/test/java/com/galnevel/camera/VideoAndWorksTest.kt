/*
 * Robolectric tests that drive HomeAct into its video-ratio, collage and work screens, click their
 * buttons and check what lands on disk, in the Room table and in MainActivity's lists. The host
 * needs ffmpeg, ffprobe and mkfifo on its PATH, since clips are made and measured by running them
 * as processes. Each test builds its input files, opens a screen with a type extra (plus extras
 * such as path, medias or task), waits through settleUntil for a label, drawable or toast, and
 * then asserts on files and rows. openWork reaches a work screen the way a user would: it inserts
 * a row, finds it in MainActivity's list, clicks it and rebuilds the HomeAct intent that the click
 * started.
 */
package com.galnevel.camera

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Environment
import com.bigtree.wslib.ui.BVQuickAdapter
import com.blankj.utilcode.util.PathUtils
import com.galnevel.camera.model.AppDatabase
import com.galnevel.camera.model.PhotoTask
import com.galnevel.camera.model.TaskState
import com.galnevel.camera.ui.HomeAct
import com.galnevel.camera.ui.MainActivity
import com.galnevel.camera.ui.frag.ToolsPinTuFrag
import com.galnevel.camera.ui.frag.ToolsVideoFrag
import com.galnevel.camera.ui.frag.WorkFrag
import com.galnevel.camera.ui.frag.WorkVideoFrag
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class VideoAndWorksTest : WithStubServer() {
    /**
     * These are getters, so each use reads the current test's Application and calls
     * AppDatabase.instance() again instead of holding one dao across tests.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val dao get() = AppDatabase.instance().photoDao()

    /**
     * Stderr is merged into stdout and read to the end before waitFor, so a chatty process cannot
     * block on a full pipe. A non-zero exit fails the test, with the output as the message. The
     * trimmed output is returned.
     */
    private fun run(vararg cmd: String): String {
        val p = ProcessBuilder(*cmd).redirectErrorStream(true).start()
        val out = p.inputStream.bufferedReader().readText().trim()
        assertEquals(out, 0, p.waitFor())
        return out
    }

    /**
     * This is a lavfi test pattern at 320x240 and 10 fps, named v<seconds>.mp4; for example,
     * video(10) is a 100-frame clip that the player labels 00:10. The -y flag overwrites an
     * earlier file, and mkdirs covers shared folders such as Movies that may not exist yet.
     */
    private fun video(seconds: Int, dir: File = app.cacheDir) = File(dir, "v$seconds.mp4").also {
        it.parentFile!!.mkdirs()
        run("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "testsrc=duration=$seconds:size=320x240:rate=10",
            "-pix_fmt", "yuv420p", it.absolutePath)
    }

    /** "WIDTHxHEIGHT" of the file's video stream. */
    private fun size(f: File) = run("ffprobe", "-v", "error", "-select_streams", "v:0",
        "-show_entries", "stream=width,height", "-of", "csv=s=x:p=0", f.absolutePath)

    /**
     * This writes a solid red JPEG at quality 90 and returns the same File, so a call can be
     * mapped straight to its path; only the width and height matter to the tests.
     */
    private fun image(f: File, w: Int, h: Int) = f.also {
        it.parentFile!!.mkdirs()
        val bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        it.outputStream().use { o -> bmp.compress(Bitmap.CompressFormat.JPEG, 90, o) }
    }

    /**
     * setup() takes the activity through create, start and resume, so its fragment exists when the
     * caller reads it.
     */
    private fun home(intent: Intent) = Robolectric.buildActivity(HomeAct::class.java, intent).setup()

    /**
     * The type extra picks the screen, and fill adds further extras with the Intent as its
     * receiver.
     */
    private fun home(type: Int, fill: Intent.() -> Unit = {}) =
        home(Intent(app, HomeAct::class.java).putExtra("type", type).apply(fill))

    /**
     * This assumes HomeAct holds the chosen screen as its first fragment. Because the cast is
     * unchecked, a wrong F fails with ClassCastException where the result is used.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <F> ActivityController<HomeAct>.frag() = get().supportFragmentManager.fragments.first() as F

    /**
     * Only the latest toast is compared, and it must match exactly, so a later toast hides an
     * earlier one.
     */
    private fun toasted(text: String) = settleUntil(60_000) { ShadowToast.getTextOfLatestToast() == text }

    /**
     * This searches the photo list and the video list for an exact path match and gives null when
     * there is none. Tests use it both to prove a save and to fetch the task they pass as an
     * extra.
     */
    private fun stored(path: String) = runBlocking { dao.getListPhoto() + dao.getListVideo() }.firstOrNull { it.path == path }

    /** Opens the main screen on the photo or video tab and waits until its list shows path; answers that row's position. */
    @Suppress("UNCHECKED_CAST")
    private fun mainShows(path: String, video: Boolean): Pair<MainActivity, Int> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The tab is switched before polling, so the adapter that is searched belongs to the video
        // list.
        if (video) main.viewBind.videoTv.performClick()
        var pos = -1
        // The adapter can be null or empty until the list loads, so its count defaults to 0 and
        // polling repeats. pos keeps the first index whose path matches.
        assertTrue(settleUntil {
            val a = main.viewBind.recyclerView.adapter as BVQuickAdapter<PhotoTask, *>?
            pos = (0 until (a?.itemCount ?: 0)).firstOrNull { a!!.getItem(it).path == path } ?: -1
            pos >= 0
        })
        return main to pos
    }

    /** Stores task as a tool would, opens it from the main screen's list and answers the HomeAct that opens. */
    private fun openWork(task: PhotoTask): ActivityController<HomeAct> {
        // The row is inserted before MainActivity is built, so its list loads with the row.
        runBlocking { dao.insert(task) }
        val (main, pos) = mainShows(task.path, task.isVideo == 1)
        // findViewHolderForAdapterPosition gives null for a row that has no bound view, so the row
        // is scrolled to and settled before the click.
        main.viewBind.recyclerView.scrollToPosition(pos)
        settle(2)
        main.viewBind.recyclerView.findViewHolderForAdapterPosition(pos)!!.itemView.performClick()
        // Robolectric only records started activities, so entries are drained until the HomeAct
        // intent appears, skipping any others queued before it. That intent is then launched by
        // hand.
        var next = shadowOf(app).nextStartedActivity
        while (next.component?.className != HomeAct::class.java.name) next = shadowOf(app).nextStartedActivity
        return home(next)
    }

    @Test
    fun videoRatioEncodesToChosenSizeAndStoresVideoWork() {
        val src = video(1)
        val ctl = home(HomeAct.TYPE_VIDEO) { putExtra("path", src.absolutePath) }
        val vb = ctl.frag<ToolsVideoFrag>().viewBind
        // An end label of 00:01 shows the 1-second clip has been read before a ratio is chosen.
        assertTrue(settleUntil { vb.end.text == "00:01" })
        vb.ratio2.performClick()
        // Choosing ratio2 turns its label to 0xFF8375FF and returns ratio1's label to black, so
        // only one ratio appears selected.
        assertEquals(0xFF8375FF.toInt(), vb.ratio2Text.currentTextColor)
        assertEquals(0xFF000000.toInt(), vb.ratio1Text.currentTextColor)
        vb.submit.performClick()
        assertTrue(toasted("已保存到相册~"))
        assertTrue(ctl.get().isFinishing)
        // single() also proves that exactly one file was written to Movies.
        val out = File(PathUtils.getExternalMoviesPath()).listFiles()!!.single()
        // From the 320x240 source, ratio2 gives a square 720x720.
        assertEquals("720x720", size(out))
        assertEquals(1, stored(out.absolutePath)!!.isVideo)
        mainShows(out.absolutePath, video = true)
    }

    @Test
    fun collageJoinsImagesIntoPictures() {
        // The expected 200x400 equals the three images each scaled to width 200 and stacked:
        // heights 100, 200 and 100 add up to 400.
        val medias = arrayOf(image(File(app.cacheDir, "a.jpg"), 200, 100), image(File(app.cacheDir, "b.jpg"), 100, 100),
            image(File(app.cacheDir, "c.jpg"), 400, 200)).map { it.absolutePath }.toTypedArray()
        val ctl = home(Intent(app, HomeAct::class.java).putExtra("medias", medias).putExtra("type", HomeAct.TYPE_PINTU))
        val vb = ctl.frag<ToolsPinTuFrag>().viewBind
        // There is one list row per image given in medias.
        assertEquals(3, vb.recyclerView.adapter!!.itemCount)
        vb.submit.performClick()
        assertTrue(toasted("已保存到相册~"))
        assertTrue(ctl.get().isFinishing)
        val out = File(PathUtils.getExternalPicturesPath()).listFiles()!!.single()
        assertTrue(out.name.startsWith("pintu"))
        // With inJustDecodeBounds set, only the size is read, so no pixels are decoded.
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(out.absolutePath, bounds)
        assertEquals(200 to 400, bounds.outWidth to bounds.outHeight)
        assertEquals(6, stored(out.absolutePath)!!.type)
        mainShows(out.absolutePath, video = false)
    }

    /** A photo-ratio work in DCIM is copied into Pictures; a collage already there counts as saved. Leaving keeps file and row. */
    @Test
    fun photoWorkShowsAndSavesIntoPictures() {
        for (src in listOf(image(File(PathUtils.getExternalDcimPath(), "QingMeiYanLvJ/IMG_1.jpg"), 300, 200),
            image(File(PathUtils.getExternalPicturesPath(), "pintu1.jpg"), 300, 200))) {
            // A finished task whose paths all name the source file, as a tool would store it.
            val ctl = openWork(PhotoTask(type = 7, localPath = src.absolutePath, state = TaskState.STATE_DONE, path = src.absolutePath, descPath = src.absolutePath))
            val vb = ctl.frag<WorkFrag>().viewBind
            // The preview must load before saving.
            assertTrue(settleUntil { vb.pic.drawable != null })
            vb.submit.performClick()
            // For pintu1.jpg, the copy is the source itself, so the toast names the same path.
            val copy = File(PathUtils.getExternalPicturesPath(), src.name)
            assertTrue(toasted("$copy 保存成功~"))
            assertTrue(copy.length() > 0)
            assertTrue(ctl.get().isFinishing)
            // The activity is fully destroyed first, so the later checks show that leaving the
            // screen keeps both the file and the row.
            ctl.pause().stop().destroy()
            assertTrue(src.exists())
            mainShows(src.absolutePath, video = false)
        }
    }

    /** A ratio video in Movies: plays, pauses, seeks, counts as saved, and leaving keeps file and row. */
    @Test
    fun videoWorkPlaysSeeksAndSavesIntoMovies() {
        val src = video(10, File(PathUtils.getExternalMoviesPath()))
        val ctl = openWork(PhotoTask(type = 8, localPath = src.absolutePath, state = TaskState.STATE_DONE, path = src.absolutePath, descPath = src.absolutePath, isVideo = 1))
        val vb = ctl.frag<WorkVideoFrag>().viewBind
        assertTrue(settleUntil { vb.end.text == "00:10" })
        // The play button pauses and resumes; its icon follows the player.
        fun icon() = shadowOf(vb.play.drawable).createdFromResId
        // The starting icon is read rather than assumed, so the check holds whether or not
        // playback starts by itself. If it is playing, the first click must show the resume icon
        // and the second the pause icon.
        val playing = icon() == R.mipmap.ic_video_pause
        for (now in listOf(!playing, playing)) {
            vb.play.performClick()
            assertTrue(settleUntil { icon() == if (now) R.mipmap.ic_video_pause else R.mipmap.ic_video_resume })
        }
        // The listener is called the way a drag would call it: start tracking, set the progress,
        // stop tracking.
        val drag = shadowOf(vb.seekBar).onSeekBarChangeListener
        drag.onStartTrackingTouch(vb.seekBar)
        vb.seekBar.progress = 80
        drag.onStopTrackingTouch(vb.seekBar)
        // The expected 00:08 is 80% of the 10-second clip.
        assertTrue(settleUntil { vb.start.text == "00:08" })
        vb.submit.performClick()
        assertTrue(toasted("视频已保存~"))
        // Unlike the copy cases, this save leaves the screen open.
        assertFalse(ctl.get().isFinishing)
        ctl.pause().stop().destroy()
        // Movies still holds only the source, so no copy was made.
        assertEquals(listOf(src), File(PathUtils.getExternalMoviesPath()).listFiles()!!.toList())
        mainShows(src.absolutePath, video = true)
    }

    @Test
    fun toolsVideoEncodesEachRatioToItsSize() {
        val src = video(1)
        val movies = File(PathUtils.getExternalMoviesPath())
        // The index into this list picks ratio1 to ratio6 in order. ratio1 keeps the source's
        // 320x240.
        listOf("320x240", "720x720", "720x1280", "1280x720", "1280x960", "960x1280").forEachIndexed { i, expected ->
            val before = movies.listFiles().orEmpty().toSet()
            val vb = home(HomeAct.TYPE_VIDEO) { putExtra("path", src.absolutePath) }.frag<ToolsVideoFrag>().viewBind
            listOf(vb.ratio1, vb.ratio2, vb.ratio3, vb.ratio4, vb.ratio5, vb.ratio6)[i].performClick()
            vb.submit.performClick()
            var out: File? = null
            // The row is waited for as well as the file, so the size is read only after the app
            // has recorded its output.
            assertTrue(settleUntil(60_000) {
                out = movies.listFiles().orEmpty().firstOrNull { it !in before }
                out != null && stored(out!!.absolutePath) != null
            })
            assertEquals(expected, size(out!!))
        }
    }

    /** Leaving while the clip is still being read: its failed encode leaves the closed screen alone. */
    @Test
    fun videoRatioFailureAfterTheScreenCloses() {
        val src = video(1)
        val ctl = home(HomeAct.TYPE_VIDEO) { putExtra("path", src.absolutePath) }
        val vb = ctl.frag<ToolsVideoFrag>().viewBind
        assertTrue(settleUntil { vb.end.text == "00:01" })
        // The clip turns into a pipe, so the encoder waits for its bytes until the screen is gone.
        src.delete()
        // Reading a named pipe blocks until something writes to it, so the encoder stalls while
        // the screen is destroyed.
        assertEquals(0, ProcessBuilder("mkfifo", src.path).start().waitFor())
        val escaped = escapedFrom("ToolsVideoFrag", "EpEditor") {
            vb.ratio2.performClick()
            vb.submit.performClick()
            ctl.pause().stop().destroy()
            // This write unblocks the reader with bytes that are not a video, so the encode fails
            // only after the screen has closed.
            src.writeText("not a video")
        }
        // escapedFrom returns a list of Throwables, and this test requires that list to be empty.
        assertEquals(emptyList<Throwable>(), escaped)
        // The failed encode leaves nothing in Movies.
        assertEquals(0, File(PathUtils.getExternalMoviesPath()).list().orEmpty().size)
    }

    /** A video work outside Movies is copied there under its name, and the screen closes. */
    @Test
    fun videoWorkElsewhereIsCopiedIntoMovies() {
        val clip = video(1)
        // The row is inserted directly and its stored task is passed as an extra, skipping the
        // main list. The clip lives in cacheDir, outside Movies.
        runBlocking { dao.insert(PhotoTask(0, 8, "", TaskState.STATE_DONE, clip.absolutePath, clip.absolutePath, 1)) }
        val ctl = home(HomeAct.TYPE_WORKVIDEO) { putExtra("task", stored(clip.absolutePath)) }
        ctl.frag<WorkVideoFrag>().viewBind.submit.performClick()
        assertTrue(toasted("保存成功~"))
        assertTrue(ctl.get().isFinishing)
        // The copy keeps the clip's name and its 320x240 size.
        assertEquals("320x240", size(File(PathUtils.getExternalMoviesPath(), clip.name)))
    }

    @Test
    fun deleteRemovesTheWorkRow() {
        val photo = image(File(app.cacheDir, "p.jpg"), 100, 100)
        val clip = video(1)
        runBlocking {
            dao.insert(PhotoTask(type = 7, localPath = "", path = photo.absolutePath))
            dao.insert(PhotoTask(type = 8, localPath = "", path = clip.absolutePath, isVideo = 1))
        }
        val work = home(HomeAct.TYPE_WORK) { putExtra("task", stored(photo.absolutePath)) }
        work.frag<WorkFrag>().viewBind.deleteTv.performClick()
        assertTrue(toasted("图片已删除~"))
        assertTrue(work.get().isFinishing)
        // Only the row is checked; whether the file still exists is not asserted.
        assertEquals(null, stored(photo.absolutePath))
        val workVideo = home(HomeAct.TYPE_WORKVIDEO) { putExtra("task", stored(clip.absolutePath)) }
        workVideo.frag<WorkVideoFrag>().viewBind.deleteTv.performClick()
        assertTrue(toasted("视频已删除~"))
        assertTrue(workVideo.get().isFinishing)
        assertEquals(null, stored(clip.absolutePath))
    }

    @Test
    fun missingTaskAndEmptyPathAreRefused() {
        // With no path extra, submit refuses with a toast and keeps the screen open.
        val video = home(HomeAct.TYPE_VIDEO)
        video.frag<ToolsVideoFrag>().viewBind.submit.performClick()
        assertTrue(toasted("视频路径为空"))
        assertFalse(video.get().isFinishing)
        // TYPE_WORK without a task extra is refused with a toast.
        home(HomeAct.TYPE_WORK)
        assertTrue(toasted("数据错误~"))
    }
}
