/*
 * Robolectric tests that drive HomeAct's photo tool screens from launch to saved file: cutout,
 * cutout results, format conversion, aspect ratio and special filters. Each test writes a source
 * picture with image and opens HomeAct through HomeAct.start via open. Where a test changes the
 * picture, it answers the gallery with pick. It then clicks submit and checks the toast, the file
 * written to the pictures or DCIM folder, the PhotoTask row in AppDatabase and any next HomeAct
 * intent. started consumes the shadow application's queue of launched activities, so its calls
 * must follow the order in which the app starts them.
 */
package com.galnevel.camera

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.PathUtils
import com.galnevel.camera.ads.NoteZsUtils
import com.galnevel.camera.model.AppDatabase
import com.galnevel.camera.model.PhotoTask
import com.galnevel.camera.model.TaskState
import com.galnevel.camera.ui.HomeAct
import com.galnevel.camera.ui.frag.FilterAdapter
import com.galnevel.camera.ui.frag.ToolsResultsFrag
import com.galnevel.camera.ui.frag.ToolsSpecialFrag
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import com.lxj.xpopup.impl.LoadingPopupView
import com.makeramen.roundedimageview.RoundedDrawable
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
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import stubs.host.ShadowGPUImage
import java.io.File
import javax.imageio.ImageIO

/**
 * NATIVE graphics mode makes Bitmap pixels, compression and decoding real, which the alpha, size
 * and format checks read back; ShadowGPUImage is registered for every test in the class.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ShadowGPUImage::class])
class PhotoToolsTest : WithStubServer() {

    /**
     * A getter, so each use reads the application Robolectric built for the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun noAdSwitches() {
        // appConfigMap outlives a single test; clearing it means no switch is set unless a test
        // sets one, as cutout does.
        NoteZsUtils.appConfigMap.clear()
    }

    /** A w x h image, white with a red middle, written as name (PNG or JPEG by its extension). */
    private fun image(name: String, w: Int = 120, h: Int = 80, background: Int = Color.WHITE): File {
        // With the defaults, 120x80, the red block covers x 30..89 and y 20..59, so (0,0) keeps
        // the background and (50,50) is red.
        val bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        bmp.eraseColor(background)
        for (x in w / 4 until w * 3 / 4) for (y in h / 4 until h * 3 / 4) bmp.setPixel(x, y, Color.RED)
        val file = File(app.cacheDir, name)
        // Only the extension picks the encoder, and it is lowercased first, so B.PNG is written as
        // PNG and A.JPEG as JPEG.
        val png = name.lowercase().endsWith("png")
        file.outputStream().use { bmp.compress(if (png) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG, 95, it) }
        return file
    }

    /** Opens HomeAct the way the app does (HomeAct.start) and answers it with its fragment. */
    private fun open(type: Int, vararg extras: Pair<String, Any>): Pair<FragmentActivity, Fragment> {
        HomeAct.start(type, mapOf(*extras))
        // The activity is built from the very intent HomeAct.start queued, so it gets the extras
        // the app itself would send.
        val act = Robolectric.buildActivity(HomeAct::class.java, started(HomeAct::class.java.name)).setup().get()
        settleUntil { act.supportFragmentManager.fragments.isNotEmpty() }
        // settleUntil only waits for the fragment to attach; the extra settle lets its views load
        // the picture before the test reads them.
        settle(10)
        return act to act.supportFragmentManager.fragments.first()
    }

    private fun Fragment.click(id: Int) {
        requireView().findViewById<View>(id).performClick()
        // Lets work posted by the click run before the test looks at the result.
        settle(4)
    }

    /** The next activity started of class name, passing over others (e.g. the warm-start splash). */
    private fun started(name: String): Intent {
        while (true) {
            // An empty queue fails with the class name instead of looping forever; launches of
            // other classes are dropped on the way.
            val next = shadowOf(app).nextStartedActivity ?: throw AssertionError("$name not started")
            if (next.component?.className == name) return next
        }
    }

    /** Answers the gallery that the last click opened with file, as PictureSelector does. */
    private fun pick(file: File) {
        // Takes the selector's own launch off the queue so later started calls see only the app's
        // launches, then calls the selector's result listener directly with a LocalMedia for the
        // file.
        started("com.luck.picture.lib.basic.PictureSelectorSupporterActivity")
        SelectorProviders.getInstance().selectorConfig.onResultCallListener
            .onResult(arrayListOf(LocalMedia.generateLocalMedia(app, file.absolutePath)))
        settle(10)
    }

    private fun toast() = ShadowToast.getTextOfLatestToast()?.toString()

    /**
     * runBlocking because the DAO query is a suspend call.
     */
    private fun works(): List<PhotoTask> = runBlocking { AppDatabase.instance().photoDao().getListPhoto() }

    private fun pictures(pattern: String) =
        File(PathUtils.getExternalPicturesPath()).listFiles().orEmpty().filter { it.name.matches(Regex(pattern)) }

    /**
     * True once the ImageView holds any drawable, waiting at most 5 seconds.
     */
    private fun shows(view: ImageView) = settleUntil(5_000) { view.drawable != null }

    @Test
    fun cutout() {
        NoteZsUtils.appConfigMap["spQQMYLJXJ"] = "Y" // the reward-ad gate runs, through the ad stand-in
        val (act, frag) = open(HomeAct.TYPE_MASK, "path" to image("first.png").absolutePath)
        val pic = frag.requireView().findViewById<ImageView>(R.id.pic)
        assertTrue(shows(pic))
        val jpg = image("second.jpg", 100, 100)
        // Upload replaces the picture given at launch; localPath later equals jpg, showing the
        // picked file is the one sent for cutout.
        frag.click(R.id.upload)
        pick(jpg)
        frag.click(R.id.submit)
        assertTrue(settleUntil { act.isFinishing })
        val next = started(HomeAct::class.java.name)
        assertEquals(HomeAct.TYPE_RESULTS, next.getIntExtra("type", -1))
        val task = next.getParcelableExtra("task", PhotoTask::class.java)!!
        assertEquals(2, task.type)
        assertEquals(jpg.absolutePath, task.localPath)
        val png = ImageIO.read(File(task.path))
        // ushr 24 keeps only the alpha byte of the ARGB value: 0 where the white corner was
        // removed, 255 at (50,50), inside the red block 25..74 of the 100x100 picture.
        assertEquals(0, png.getRGB(0, 0) ushr 24) // background gone
        assertEquals(255, png.getRGB(50, 50) ushr 24) // the red middle stays
        assertTrue(works().any { it.path == task.path && it.type == 2 })
        // The results screen is built from the intent the cutout screen sent, so this checks that
        // intent alone is enough to open ToolsResultsFrag.
        val results = Robolectric.buildActivity(HomeAct::class.java, next).setup().get()
        settle(4)
        assertTrue(results.supportFragmentManager.fragments.single() is ToolsResultsFrag)
    }

    @Test
    fun cutoutResult() {
        val png = image("cutout1.png", background = Color.TRANSPARENT)
        // A finished task whose path and descPath both point at the transparent picture, as a
        // completed cutout would hand to the results screen.
        val task = PhotoTask(type = 2, localPath = "", state = TaskState.STATE_DONE, path = png.absolutePath, descPath = png.absolutePath)
        val (act, frag) = open(HomeAct.TYPE_RESULTS, "task" to task)
        assertTrue(shows(frag.requireView().findViewById(R.id.pic)))
        frag.click(R.id.submit)
        assertEquals("已保存到相册~", toast())
        // The saved copy keeps the task file's name, and its corner alpha stays 0.
        val saved = pictures("cutout1\\.png").single()
        assertEquals(0, ImageIO.read(saved).getRGB(0, 0) ushr 24)
        val other = image("other.jpg")
        frag.click(R.id.upload)
        pick(other)
        // Uploading from the results screen opens a new cutout screen for the picked file and
        // closes the results screen.
        val next = started(HomeAct::class.java.name)
        assertEquals(HomeAct.TYPE_MASK, next.getIntExtra("type", -1))
        assertEquals(other.absolutePath, next.getStringExtra("path"))
        assertTrue(act.isFinishing)
    }

    @Test
    fun formatConversion() {
        val jpg = image("src.jpg")
        val (act, frag) = open(HomeAct.TYPE_FORMAT, "path" to jpg.absolutePath)
        val v = frag.requireView()
        assertEquals("当前图片格式为：jpg", v.findViewById<TextView>(R.id.name_tv).text.toString())
        // The button matching the current format starts with white text; picking another turns it
        // white and the first black.
        assertEquals(Color.WHITE, v.findViewById<TextView>(R.id.jpg).currentTextColor)
        frag.click(R.id.submit)
        // Converting to the format the file already has only shows this toast and writes nothing.
        assertEquals("当前图片已是JPG格式，无需转换~", toast())
        frag.click(R.id.png)
        assertEquals(Color.WHITE, v.findViewById<TextView>(R.id.png).currentTextColor)
        assertEquals(Color.BLACK, v.findViewById<TextView>(R.id.jpg).currentTextColor)
        // Upload re-picks: the label follows the new picture, which is the one converted.
        frag.click(R.id.upload)
        val jpeg = image("other.jpeg")
        pick(jpeg)
        assertEquals("当前图片格式为：jpeg", v.findViewById<TextView>(R.id.name_tv).text.toString())
        frag.click(R.id.submit)
        assertTrue(settleUntil { act.isFinishing })
        val out = pictures("format\\d+\\.png").single()
        assertEquals("${out.absolutePath}已保存~", toast())
        // The format is checked by the ImageIO reader that accepts the bytes, not by the file
        // name.
        assertEquals("png", ImageIO.getImageReaders(ImageIO.createImageInputStream(out)).next().formatName.lowercase())
        assertTrue(works().any { it.path == out.absolutePath && it.localPath == jpeg.absolutePath })
    }

    /**
     * The folder under DCIM where the ratio screen saves; its name is used as it stands.
     */
    private fun ratioDir() = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "QingMeiYanLvJ")

    @Test
    fun photoRatio() {
        val (act, frag) = open(HomeAct.TYPE_PHOTO, "path" to image("ratio.jpg").absolutePath)
        val v = frag.requireView()
        frag.click(R.id.ratio3) // 9:16
        // The chosen ratio's label turns 0xff8375FF while the others stay black.
        assertEquals(0xff8375FF.toInt(), v.findViewById<TextView>(R.id.ratio3_text).currentTextColor)
        assertEquals(Color.BLACK, v.findViewById<TextView>(R.id.ratio1_text).currentTextColor)
        frag.click(R.id.submit)
        assertTrue(settleUntil { act.isFinishing })
        assertEquals("已保存到相册~", toast())
        val out = ratioDir().listFiles()!!.single()
        assertTrue(out.name.matches(Regex("IMG_\\d+\\.jpg")))
        // 9:16 keeps the 120 width, so the height is 120 * 16 / 9 = 213.3, giving 213.
        assertEquals(120 to 213, ImageIO.read(out).let { it.width to it.height })
        assertTrue(settleUntil { works().any { it.path == out.absolutePath && it.type == 7 } })

        // Opened with no path, submit only toasts the empty-path message.
        val (_, empty) = open(HomeAct.TYPE_PHOTO)
        empty.click(R.id.submit)
        assertEquals("图片路径为空", toast())
    }

    /** Leaving while a big picture is still being worked on: it is saved all the same and the closed screen is left alone. */
    @Test
    fun photoRatioOutlivesItsScreen() {
        val src = File(app.cacheDir, "big.jpg")
        // A 4000x3000 picture, so the work is still running when the screen is destroyed.
        src.outputStream().use { Bitmap.createBitmap(4000, 3000, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.JPEG, 95, it) }
        HomeAct.start(HomeAct.TYPE_PHOTO, mapOf("path" to src.absolutePath))
        val ctl = Robolectric.buildActivity(HomeAct::class.java, started(HomeAct::class.java.name)).setup()
        settleUntil { ctl.get().supportFragmentManager.fragments.isNotEmpty() }
        val submit = ctl.get().supportFragmentManager.fragments.first().requireView().findViewById<View>(R.id.submit)
        // Click and teardown run in one block, so the save outlives the screen; the list
        // escapedFrom returns must stay empty.
        val escaped = escapedFrom("ToolsPhotoFrag") {
            submit.performClick()
            ctl.pause().stop().destroy()
        }
        assertEquals(emptyList<Throwable>(), escaped)
        // No ratio was chosen, so the saved picture keeps the full 4000x3000.
        assertEquals(4000 to 3000, ImageIO.read(ratioDir().listFiles()!!.single()).let { it.width to it.height })
        assertTrue(settleUntil { works().any { it.type == 7 } })
    }

    @Test
    fun specialFilters() {
        val src = image("special.jpg")
        val (act, frag) = open(HomeAct.TYPE_SPECIAL, "path" to src.absolutePath)
        val list = frag.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // One "无" entry plus eight filters, as filterListAndNone lists them.
        assertEquals(9, list.adapter!!.itemCount)
        frag.click(R.id.submit)
        // Submitting before any filter is chosen is refused with a toast.
        assertEquals("请选择滤镜模板~", toast())
        // Position 1 is the first real filter; 0 is "无".
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        settle(4)
        val preview = frag.requireView().findViewById<ImageView>(R.id.preview)
        val shown = (preview.drawable as RoundedDrawable).sourceBitmap // GPUImage's answer (stand-in: unfiltered)
        assertEquals(120 to 80, shown.width to shown.height)
        frag.click(R.id.submit)
        assertTrue(settleUntil { act.isFinishing })
        assertEquals("已保存到相册~", toast())
        val out = pictures("photo\\d+\\.jpg").single()
        // The saved picture takes the preview view's size, not the 120x80 source size.
        assertEquals(preview.width to preview.height, ImageIO.read(out).let { it.width to it.height })
        assertTrue(pictures("special\\.jpg").isNotEmpty()) // the original, as saveOriginal is on
        assertTrue(works().any { it.path == out.absolutePath && it.localPath == src.absolutePath })
    }

    @Test
    fun ratioSizes() {
        val (_, frag) = open(HomeAct.TYPE_PHOTO, "path" to image("sizes.jpg").absolutePath)
        val ratios = listOf(R.id.ratio1, R.id.ratio2, R.id.ratio3, R.id.ratio4, R.id.ratio5, R.id.ratio6)
        val sizes = ratios.map { id ->
            val before = ratioDir().list().orEmpty().toSet()
            frag.click(id)
            frag.click(R.id.submit)
            assertTrue(settleUntil { ratioDir().list().orEmpty().size > before.size })
            val out = ratioDir().listFiles()!!.single { it.name !in before }
            ImageIO.read(out).let { it.width to it.height }
        }
        // from 120x80: original, 1:1 short side, 9:16, 16:9, 4:3, 3:4
        assertEquals(listOf(120 to 80, 80 to 80, 120 to 213, 142 to 80, 120 to 90, 60 to 80), sizes)
    }

    @Test
    fun formatExtensionRules() {
        val (_, upper) = open(HomeAct.TYPE_FORMAT, "path" to image("A.JPEG").absolutePath)
        // The uppercase extension is shown lowercased, and jpeg counts as JPG, so no conversion
        // runs.
        assertEquals("当前图片格式为：jpeg", upper.requireView().findViewById<TextView>(R.id.name_tv).text.toString())
        upper.click(R.id.submit)
        assertEquals("当前图片已是JPG格式，无需转换~", toast())

        val (act, png) = open(HomeAct.TYPE_FORMAT, "path" to image("B.PNG").absolutePath)
        png.click(R.id.png)
        png.click(R.id.submit)
        assertEquals("当前图片已是PNG格式，无需转换~", toast())
        png.click(R.id.jpg)
        // Pictures can't be written: the failure is told and the loading popup goes.
        val pictures = File(PathUtils.getExternalPicturesPath()).apply { deleteRecursively(); writeText("") }
        png.click(R.id.submit)
        assertEquals("格式转换失败~", toast())
        // The loading popup is no longer among the decor view's children after the failure.
        assertTrue((act.window.decorView as ViewGroup).children.none { it is LoadingPopupView })
        // Removing the blocking file lets the same screen retry and succeed.
        pictures.delete()
        png.click(R.id.submit)
        assertTrue(settleUntil { act.isFinishing })
        val out = pictures("format\\d+\\.jpg").single()
        // ImageIO reports the JPEG reader's format name as jpeg.
        assertEquals("jpeg", ImageIO.getImageReaders(ImageIO.createImageInputStream(out)).next().formatName.lowercase())
    }

    @Test
    fun cutoutFailureAnswer() {
        // Text in a .png file, so the picture cannot be decoded.
        val broken = File(app.cacheDir, "broken.png").apply { writeText("not an image") }
        val (act, frag) = open(HomeAct.TYPE_MASK, "path" to broken.absolutePath)
        frag.click(R.id.submit)
        // The failure toast names the image_file field; the screen stays open.
        assertTrue(settleUntil { toast() == "缺少图片或图片无法读取(image_file)" })
        assertFalse(act.isFinishing)
        // generateSequence drains the rest of the launch queue; no results screen may be among the
        // launches.
        assertTrue(generateSequence { shadowOf(app).nextStartedActivity }.none { it.component?.className == HomeAct::class.java.name })
    }

    @Test
    fun filterListAndNone() {
        val (_, frag) = open(HomeAct.TYPE_SPECIAL, "path" to image("none.png").absolutePath)
        val list = frag.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        val adapter = list.adapter as FilterAdapter
        // Creates and binds one holder per position directly, so every row is checked even if the
        // RecyclerView did not lay it out.
        val rows = (0 until adapter.itemCount).map { i -> adapter.createViewHolder(list, 0).also { adapter.bindViewHolder(it, i) } }
        assertEquals(listOf("无", "日系清新风", "电影青橙调", "柔光梦幻风", "黑白高级风", "赛博故障风", "莫兰迪灰调", "水彩艺术风", "HDR黑金风"),
            rows.map { it.tvName.text.toString() })
        // Only the "无" row shows wuIcon.
        assertEquals(listOf(View.VISIBLE) + List(8) { View.GONE }, rows.map { it.wuIcon.visibility })
        // Row 0 starts selected with the 0xFF8173FF border; the others show a thumbnail and a
        // transparent border.
        assertEquals(0xFF8173FF.toInt(), rows[0].imgIv.borderColor)
        assertTrue(rows.drop(1).all { it.imgIv.drawable != null && it.imgIv.borderColor == Color.TRANSPARENT })
        (frag as ToolsSpecialFrag).getFilterList().forEach { it.filterCreator() } // each filter is made without a GPU

        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        settle(4)
        // selectedIndex follows the clicked position, and clicking "无" sets it back to 0.
        assertEquals(2, adapter.selectedIndex)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick() // back to "无"
        settle(4)
        assertEquals(0, adapter.selectedIndex)
        frag.click(R.id.submit)
        // With "无" chosen, submit is refused just as when nothing was chosen.
        assertEquals("请选择滤镜模板~", toast())
    }
}
