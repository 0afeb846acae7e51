/*
 * Robolectric tests that drive the camera screen and the result screen from end to end. The
 * @Before step registers a back and a front camera plus an AVC encoder so that CameraX can bind
 * use cases. openCamera reaches CameraActivity the way a user does, through MainActivity's camera
 * card, and nextResult starts ResultAct from the intent that was last recorded. The tests click
 * views and then check toasts, drawable resource ids, the preview's dimension ratio and the files
 * written to the cache, Pictures and Movies. Asynchronous camera and loading work is waited for
 * with settle and settleUntil before each check.
 */
package com.galnevel.camera

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ImageFormat
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.net.Uri
import android.os.Environment
import android.util.Size
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.camera.view.PreviewView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bigtree.wslib.net.MMKVUtils
import com.blankj.utilcode.util.PathUtils
import com.galnevel.camera.ui.MainActivity
import com.galnevel.camera.ui.ResultAct
import com.galnevel.camera.ui.activity.CameraActivity
import com.galnevel.camera.utils.CameraUtils
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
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
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaCodecList
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.StreamConfigurationMapBuilder
import stubs.host.ShadowImageCapture
import java.io.File
import java.io.FileNotFoundException

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xhdpi", shadows = [ShadowImageCapture::class], instrumentedPackages = ["androidx.camera.core"])
class CameraAndResultTest {
    /**
     * The Robolectric application, whose shadow holds granted permissions, recorded activity
     * starts and the content resolver.
     */
    private val app = RuntimeEnvironment.getApplication()

    /** A back and a front camera on a 720x1560 screen (CameraX bounds preview sizes by the screen). */
    @Before
    fun devices() {
        // Id "0" is the back lens and id "1" the front lens; the flip checks depend on the front
        // lens being the second camera.
        for ((id, facing) in listOf("0" to CameraCharacteristics.LENS_FACING_BACK, "1" to CameraCharacteristics.LENS_FACING_FRONT)) {
            val map = StreamConfigurationMapBuilder.newBuilder()
            // Three of these sizes are 4:3 and 1920x1080 is 16:9, so both the 3:4 and the 9:16
            // previews have a matching output size.
            for (size in listOf(Size(1920, 1440), Size(1920, 1080), Size(1280, 960), Size(640, 480))) {
                // StreamConfiguration takes the HAL formats: BLOB (JPEG), IMPLEMENTATION_DEFINED, YUV_420_888.
                for (format in intArrayOf(0x21, 0x22, ImageFormat.YUV_420_888)) map.addOutputSize(format, size)
            }
            val chars = ShadowCameraCharacteristics.newCameraCharacteristics()
            // Full hardware level and the backward-compatible capability are set so CameraX treats
            // each fake camera as an ordinary usable camera.
            Shadow.extract<ShadowCameraCharacteristics>(chars).run {
                set(CameraCharacteristics.LENS_FACING, facing)
                set(CameraCharacteristics.SENSOR_ORIENTATION, 90)
                set(CameraCharacteristics.SENSOR_INFO_TIMESTAMP_SOURCE, CameraCharacteristics.SENSOR_INFO_TIMESTAMP_SOURCE_REALTIME)
                set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL)
                set(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES, intArrayOf(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE))
                set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, map.build())
            }
            // The characteristics are registered under the id in the shadow CameraManager, which
            // is where CameraX enumerates cameras from.
            shadowOf(app.getSystemService(CameraManager::class.java)).addCamera(id, chars)
        }
        // The video use case asks for an AVC encoder: a pass-through one.
        val avc = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1920, 1080)
        // A 1920x1080 High-profile encoder with Surface input matches the way VideoCapture feeds
        // frames through a Surface.
        val level = MediaCodecInfo.CodecProfileLevel().apply {
            profile = MediaCodecInfo.CodecProfileLevel.AVCProfileHigh
            level = MediaCodecInfo.CodecProfileLevel.AVCLevel51
        }
        ShadowMediaCodecList.addCodec(
            MediaCodecInfoBuilder.newBuilder().setName("stub.avc.encoder").setIsEncoder(true).setCapabilities(
                MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(avc).setIsEncoder(true)
                    .setColorFormats(intArrayOf(MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface))
                    .setProfileLevels(arrayOf(level)).build()
            ).build()
        )
        // Buffers are 1024 bytes in each direction, and the codec copies every input buffer to the
        // output unchanged.
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC, ShadowMediaCodec.CodecConfig(1024, 1024) { i, o -> o.put(i) })
    }

    /** Opens the camera as the main screen's camera card does. */
    private fun openCamera(): CameraActivity {
        // setup takes MainActivity through create, start and resume. The card click only records
        // the intent, so CameraActivity is then built from that same intent with its extras
        // intact.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.camera_cardview).performClick()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(CameraActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(CameraActivity::class.java, intent).setup().get().also { settle(10) }
    }

    /**
     * Returns null when no toast has been shown since the last ShadowToast.reset.
     */
    private fun toast() = ShadowToast.getTextOfLatestToast()?.toString()

    /**
     * Icons are compared through the resource id that each drawable was loaded from.
     */
    private fun resId(v: ImageView) = shadowOf(v.drawable).createdFromResId

    /**
     * The ratio comes back as the ConstraintLayout string, for example "3:4".
     */
    private fun ratioOf(a: CameraActivity) = (a.viewBind.previewRoot.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio

    /**
     * The first child of the indicator holds the tabs: index 0 is photo and index 1 is video, as
     * the later icon checks show.
     */
    private fun tab(a: CameraActivity, i: Int) = ((a.viewBind.indicator.getChildAt(0) as ViewGroup).getChildAt(i)).performClick()

    /** Starts the activity that the last ResultAct.start asked for. */
    private fun nextResult(): Activity {
        // The recorded intent is consumed, so each call starts the next pending result screen.
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(ResultAct::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(ResultAct::class.java, intent).setup().get().also { settle(10) }
    }

    @Test
    fun cameraWithoutPermission() {
        val a = openCamera()
        assertEquals(View.VISIBLE, a.viewBind.qxCameraTitle.visibility)
        assertEquals(View.VISIBLE, a.viewBind.qxCamera.visibility)
        for (v in listOf(a.viewBind.zoom, a.viewBind.flip, a.viewBind.ratio, a.viewBind.take)) {
            // Resetting before each click keeps an earlier toast from satisfying the check for
            // this view.
            ShadowToast.reset()
            v.performClick()
            assertEquals("请先授权相机权限~", toast())
        }
        // The refused zoom click leaves the label at its starting value.
        assertEquals("X1.0", a.viewBind.zoom.text.toString())
        tab(a, 1)
        // Without permission the video tab keeps the photo shutter icon.
        assertEquals(R.mipmap.ic_camera_snap, resId(a.viewBind.take))

        // qx_camera asks for the camera; once granted the prompt goes and the preview binds
        // (PreviewView gets its surface view).
        a.viewBind.qxCamera.performClick()
        val req = shadowOf(a).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), req.requestedPermissions.toList())
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // Robolectric only records permission requests, so the grant is made in the shadow app and
        // the result is delivered by hand.
        a.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertTrue(settleUntil { a.viewBind.preview.childCount > 0 })
        assertEquals(View.GONE, a.viewBind.qxCameraTitle.visibility)
        assertEquals(View.GONE, a.viewBind.qxCamera.visibility)
    }

    @Test
    fun cameraWithPermission() {
        // Granting both permissions before opening lets the screen bind at once, without showing
        // the prompt.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        val a = openCamera()
        assertTrue(settleUntil { a.viewBind.preview.childCount > 0 })
        assertEquals(View.GONE, a.viewBind.qxCamera.visibility)
        // 3:4 is the ratio the photo mode starts with.
        assertEquals("3:4", ratioOf(a))

        // Each click steps the zoom one level, and after X2.0 it wraps back to X1.0.
        for (label in listOf("X1.5", "X2.0", "X1.0")) {
            a.viewBind.zoom.performClick()
            assertEquals(label, a.viewBind.zoom.text.toString())
        }

        // Ratio dialog: 3:4 marked as chosen; picking 1:1 changes icon and preview.
        a.viewBind.ratio.performClick()
        // The ratio choices are looked up from the decor view of the activity window.
        val decor = a.window.decorView
        assertEquals(R.mipmap.ic_camera_scale_3_4_sel, resId(decor.findViewById(R.id.ratio1)))
        assertEquals(R.mipmap.ic_camera_scale_1_1, resId(decor.findViewById(R.id.ratio2)))
        decor.findViewById<View>(R.id.ratio2).performClick()
        settle(5)
        // The chosen view disappearing shows that the chooser closed after the pick.
        assertEquals(null, decor.findViewById<View>(R.id.ratio2))
        assertEquals(R.mipmap.ic_camera_scale_1_1_top, resId(a.viewBind.ratio))
        assertEquals("1:1", ratioOf(a))

        // Video tab: record icon and 9:16; back on photo the chosen 1:1 returns.
        tab(a, 1)
        settle(10)
        assertEquals(R.mipmap.ic_camera_record, resId(a.viewBind.take))
        assertEquals("9:16", ratioOf(a))
        assertEquals(R.mipmap.ic_camera_scale_9_16_top, resId(a.viewBind.ratio))

        // Recording: no frames reach the encoder here, so CameraX ends it at once with an empty uri,
        // which finds no provider, as on a phone. The shutter and the pause button, left at "继续"
        // by a recording stopped while paused, start and end each recording in their plain state.
        a.viewBind.recordPause.isSelected = true
        a.viewBind.recordPause.text = "继续"
        shadowOf(app.contentResolver).registerInputStreamSupplier(Uri.EMPTY) { throw FileNotFoundException() }
        a.viewBind.take.performClick()
        // The error toast arrives asynchronously, so the test waits for that text rather than for
        // a fixed time.
        assertTrue(settleUntil { toast() == "视频录制出错，请重试~" })
        assertEquals(R.mipmap.ic_camera_record, resId(a.viewBind.take))
        assertFalse(a.viewBind.recordPause.isSelected)
        assertEquals("暂停", a.viewBind.recordPause.text.toString())
        // The album button comes back once the failed recording has ended.
        assertEquals(View.VISIBLE, a.viewBind.album.visibility)
        tab(a, 0)
        settle(10)
        assertEquals(R.mipmap.ic_camera_snap, resId(a.viewBind.take))
        // The 1:1 chosen earlier for photos survives the round trip through the video tab.
        assertEquals("1:1", ratioOf(a))

        // Take photo (the shadow's test frame) -> ResultAct type 0 with the cropped 1:1 file.
        a.viewBind.take.performClick()
        settle(5)
        val intent = shadowOf(app).peekNextStartedActivity()
        assertEquals(0, intent.getIntExtra("type", -1))
        val photo = BitmapFactory.decodeFile(intent.getStringExtra("path"))
        // The test frame is 30x40, so a 1:1 crop keeps the full width and gives 30x30.
        assertEquals(30 to 30, photo.width to photo.height)
        // A red pixel near the left edge shows that the back-lens photo was not mirrored.
        assertTrue(Color.red(photo.getPixel(2, 15)) > 200)

        // Flip: the front lens is selected and bound.
        a.viewBind.flip.performClick()
        // The flip button is marked selected at once, before the front camera has finished
        // binding.
        assertTrue(a.viewBind.flip.isSelected)
        settle(10)
        assertTrue(a.viewBind.preview.childCount > 0)

        // Album: opens the gallery; a picked image becomes the last-album thumbnail, and so does a later one.
        fun pick(name: String, w: Int, h: Int) {
            settle(10) // the gallery ignores a second open within a moment
            shadowOf(app).clearNextStartedActivities()
            a.viewBind.album.performClick()
            assertEquals(PictureSelectorSupporterActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
            val picked = File(app.cacheDir, name)
            // A solid magenta JPEG of the requested size stands in for the image picked in the
            // gallery.
            picked.outputStream().use { Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.MAGENTA) }.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            // Instead of driving the gallery screen, the selector's result listener is called
            // directly with a LocalMedia that points at the file.
            SelectorProviders.getInstance().selectorConfig.onResultCallListener.onResult(arrayListOf(LocalMedia().apply { realPath = picked.path }))
        }
        pick("pick.jpg", 60, 80)
        val thumb = File(PathUtils.getInternalAppCachePath(), "last_album.png")
        assertEquals(thumb.absolutePath, MMKVUtils.string("last_album"))
        // The 60x80 pick becomes a 60x60 thumbnail, a square on the shorter side, and its path is
        // stored in MMKV under "last_album".
        assertEquals(60 to 60, BitmapFactory.decodeFile(thumb.path).run { width to height })
        pick("pick2.jpg", 100, 90)
        // A 100x90 pick overwrites the same file as a 90x90 square.
        assertEquals(90 to 90, BitmapFactory.decodeFile(thumb.path).run { width to height })
        // The camera opened next shows that thumbnail on its album button.
        val album = openCamera().viewBind.album
        // The album button is rendered into a bitmap, so the check sees what is actually drawn.
        val drawn = Bitmap.createBitmap(album.width, album.height, Bitmap.Config.ARGB_8888).also { album.draw(Canvas(it)) }
        val magenta = IntArray(drawn.width * drawn.height).also { drawn.getPixels(it, 0, drawn.width, 0, 0, drawn.width, drawn.height) }
            .count { Color.red(it) > 200 && Color.green(it) < 60 && Color.blue(it) > 200 }
        // More than 200 strongly magenta pixels (red and blue above 200, green below 60) show that
        // the thumbnail is drawn, not only the default icon.
        assertTrue(magenta > 200)
    }

    /** takePhoto answers every call: the error toast when the capture fails, null at once in record mode. */
    @Test
    fun takePhotoAnswersOnCaptureErrorAndInRecordMode() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        val a = openCamera()
        // Another binding takes the camera, so the screen's capture is no longer bound.
        val utils = CameraUtils(a, PreviewView(a))
        utils.startPreview()
        settle(10)
        a.viewBind.take.performClick()
        settle(5)
        assertEquals("拍摄出错，请重试~", toast())
        // After switching to record mode, the camera is given time to rebind before takePhoto is
        // called.
        utils.recordMode = true
        settle(10)
        val answers = mutableListOf<String?>()
        utils.takePhoto { answers.add(it) }
        // No settle runs between the call and the check, so the null answer must arrive within the
        // takePhoto call itself.
        assertEquals(listOf<String?>(null), answers)
    }

    @Test
    fun cropToAspectRatio() {
        // Cropping needs no bound camera, so the application context and an unattached PreviewView
        // are enough.
        val utils = CameraUtils(app, PreviewView(app))
        val src = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)
        // Wider than 3:4: the sides go, centred (40-22)/2 = 9 on the left.
        src.setPixel(9, 0, Color.GREEN)
        val c34 = utils.cropToAspectRatio(src, 3, 4)
        assertEquals(22 to 30, c34.width to c34.height)
        assertEquals(Color.GREEN, c34.getPixel(0, 0))
        // Taller than the target: top and bottom go.
        val tall = Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888)
        // 30x40 at 1:1 gives 30x30. At 9:16 the width is 40*9/16 = 22.5, and the expected 22 shows
        // that the half pixel is dropped. 3:4 already fits, so the bitmap keeps its size.
        assertEquals(30 to 30, utils.cropToAspectRatio(tall, 1, 1).run { width to height })
        assertEquals(22 to 40, utils.cropToAspectRatio(tall, 9, 16).run { width to height })
        assertEquals(30 to 40, utils.cropToAspectRatio(tall, 3, 4).run { width to height })
    }

    /** Front lens with mirror on flips the photo; mirror off or the back lens keeps it. */
    @Test
    fun mirrorRule() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val a = openCamera()
        // The back-lens frame is red on the left, so a blue left edge means the photo was
        // mirrored.
        fun leftIsBlue(): Boolean {
            shadowOf(app).clearNextStartedActivities()
            a.viewBind.take.performClick()
            settle(5)
            val photo = BitmapFactory.decodeFile(shadowOf(app).nextStartedActivity.getStringExtra("path"))
            return Color.blue(photo.getPixel(2, 20)) > 200
        }
        // The back lens never mirrors.
        assertFalse(leftIsBlue())
        a.viewBind.flip.performClick()
        settle(10)
        // With the front lens, mirroring is on by default.
        assertTrue(leftIsBlue())
        // Turning mirror off in the shared Config makes the next front-lens photo come out
        // unflipped.
        com.galnevel.camera.Config.mirror = false
        assertFalse(leftIsBlue())
    }

    /** 1 (and anything else) gives 3:4, 2 gives 1:1, 3 gives 9:16 in the dialog, icon and photo. */
    @Test
    fun ratioDialogChoiceAndMapping() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val a = openCamera()
        val decor = a.window.decorView
        // Each row holds the choice's view id, its top icon, its marked icon, its ratio string and
        // its photo size. 9:16 comes first so that, from the 3:4 default, every step is a real
        // change.
        for ((id, top, sel, ratio, size) in listOf(
            Quint(R.id.ratio3, R.mipmap.ic_camera_scale_9_16_top, R.mipmap.ic_camera_scale_9_16_sel, "9:16", 22 to 40),
            Quint(R.id.ratio1, R.mipmap.ic_camera_scale_3_4_top, R.mipmap.ic_camera_scale_3_4_sel, "3:4", 30 to 40)
        )) {
            a.viewBind.ratio.performClick()
            decor.findViewById<View>(id).performClick()
            settle(10)
            assertEquals(top, resId(a.viewBind.ratio))
            assertEquals(ratio, ratioOf(a))
            shadowOf(app).clearNextStartedActivities()
            a.viewBind.take.performClick()
            settle(5)
            // From the 30x40 test frame, 9:16 gives 22x40 and 3:4 keeps 30x40.
            assertEquals(size, BitmapFactory.decodeFile(shadowOf(app).nextStartedActivity.getStringExtra("path")).run { width to height })
            // The dialog marks the current choice; picking it again changes nothing and closes.
            a.viewBind.ratio.performClick()
            assertEquals(sel, resId(decor.findViewById(id)))
            decor.findViewById<View>(id).performClick()
            assertEquals(null, decor.findViewById<View>(id))
        }
    }

    /**
     * A five-field holder so each row of the loop can be destructured in one step.
     */
    private data class Quint(val a: Int, val b: Int, val c: Int, val d: String, val e: Pair<Int, Int>)

    private fun photoFile(): File {
        /**
         * nanoTime in the name gives each call a new file in the app cache, and the 30x40 solid
         * red image makes the photo easy to recognise.
         */
        val f = File(PathUtils.getInternalAppCachePath(), "img${System.nanoTime()}.jpg")
        f.outputStream().use { Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return f
    }

    /**
     * A missing Pictures directory gives an empty set, so comparing before and after still finds
     * the newly added files.
     */
    private fun pictures() = File(PathUtils.getExternalPicturesPath()).listFiles().orEmpty().map { it.name }.toSet()

    @Test
    fun photoResult() {
        val photo = photoFile()
        ResultAct.start(ResultAct.WATERMARK, mutableMapOf("path" to photo.path))
        val r = nextResult()
        val frag = r.findViewById<ImageView>(R.id.preview)
        // Saving is clicked only after the preview image has loaded.
        assertTrue(settleUntil { frag.drawable != null })
        val before = pictures()
        r.findViewById<View>(R.id.submit).performClick()
        // With saveOriginal left on, one save adds both the rendered photo<digits>.jpg and a copy
        // of the source under its own name.
        val added = pictures() - before
        assertTrue(added.any { it.matches(Regex("photo\\d+\\.jpg")) })
        assertTrue(photo.name in added)
        assertEquals("已保存到相册~", toast())
        assertTrue(r.isFinishing)

        // A 9:16 camera photo: the box reaches under the now translucent panel, and the render
        // holds the whole picture (22x40, red left and blue right) on black.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val camera = openCamera()
        camera.viewBind.ratio.performClick()
        camera.window.decorView.findViewById<View>(R.id.ratio3).performClick()
        settle(10)
        camera.viewBind.take.performClick()
        settle(5)
        val tall = nextResult()
        val box = tall.findViewById<View>(R.id.preview_root)
        // The box ends exactly at the bottom edge of its parent.
        assertEquals((box.parent as View).height, box.bottom)
        val shown = pictures()
        tall.findViewById<View>(R.id.submit).performClick()
        // Only one new file may start with "photo", and that file is the render.
        val render = BitmapFactory.decodeFile(File(PathUtils.getExternalPicturesPath(), (pictures() - shown).single { it.startsWith("photo") }).path)
        // Lit pixels are those with red or blue above 150 on the black background, and their
        // positions are taken as flat indices.
        val lit = (0 until render.width * render.height).filter { render.getPixel(it % render.width, it / render.width).let { p -> maxOf(Color.red(p), Color.blue(p)) > 150 } }
        val xs = lit.map { it % render.width }
        val ys = lit.map { it / render.width }
        // The bounding box of the lit area must be within 0.02 of 22/40 = 0.55, which means the
        // whole frame was drawn without distortion.
        assertEquals(22 / 40f, (xs.max() - xs.min() + 1f) / (ys.max() - ys.min() + 1), 0.02f)
        val middle = (ys.min() + ys.max()) / 2
        // Red inside the left edge and blue inside the right edge, on the middle row, show that
        // the whole unmirrored picture is there.
        assertTrue(Color.red(render.getPixel(xs.min() + 2, middle)) > 200 && Color.blue(render.getPixel(xs.max() - 2, middle)) > 200)
    }

    /** saveOriginal off saves only the render; a null path toasts and closes; back closes. */
    @Test
    fun photoResultSaveRules() {
        // This switch in the shared Config stops the source file from being copied.
        com.galnevel.camera.Config.saveOriginal = false
        val photo = photoFile()
        ResultAct.start(ResultAct.WATERMARK, mutableMapOf("path" to photo.path))
        val r = nextResult()
        settle(10)
        val before = pictures()
        r.findViewById<View>(R.id.submit).performClick()
        // Exactly one file is added, the render, and the source's name stays absent from Pictures.
        assertEquals(1, (pictures() - before).size)
        assertFalse(photo.name in pictures())

        ResultAct.start(ResultAct.WATERMARK, null)
        assertTrue(nextResult().isFinishing)
        // A start with no parameters finishes the screen and shows the data error toast.
        assertEquals("数据出错~", toast())

        ResultAct.start(ResultAct.WATERMARK, mutableMapOf("path" to photoFile().path))
        val back = nextResult()
        back.findViewById<View>(R.id.back).performClick()
        assertTrue(back.isFinishing)
    }

    private fun video(): File {
        val f = File(PathUtils.getInternalAppCachePath(), "vod${System.nanoTime()}.mp4")
        // Needs an ffmpeg executable on the test machine. It writes a 2-second 320x240 test
        // pattern at 10 frames per second, and -y overwrites any existing file.
        val p = ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", "testsrc=duration=2:size=320x240:rate=10", "-pix_fmt", "yuv420p", f.path)
            .redirectErrorStream(true).start()
        // A non-zero ffmpeg exit fails the test before any video is used.
        assertEquals(0, p.waitFor())
        return f
    }

    @Test
    fun videoResult() {
        val src = video()
        ResultAct.start(ResultAct.VOD, mutableMapOf("path" to src.path))
        // The controller is kept so the screen can later be paused, stopped and destroyed.
        val c = Robolectric.buildActivity(ResultAct::class.java, shadowOf(app).nextStartedActivity).setup()
        val r = c.get()
        val end = r.findViewById<TextView>(R.id.end)
        // The end label reads "00:02" once the player knows the 2-second length.
        assertTrue(settleUntil { end.text.toString() == "00:02" })
        // Play/pause: the icon follows the player.
        val play = r.findViewById<ImageView>(R.id.play)
        // Playback may or may not already be running, so the test records the current icon and
        // expects the opposite one after the click.
        val playing = resId(play) == R.mipmap.ic_vod_pause
        play.performClick()
        assertTrue(settleUntil { resId(play) == (if (playing) R.mipmap.ic_vod_resume else R.mipmap.ic_vod_pause) })
        r.findViewById<View>(R.id.submit).performClick()
        assertEquals("已保存到相册~", toast())
        // The saved video lands in Movies under the source's name.
        assertTrue(File(PathUtils.getExternalMoviesPath(), src.name).exists())
        assertTrue(r.isFinishing)
        c.pause().stop().destroy()
        // The source file is gone once the screen is destroyed.
        assertFalse(src.exists())
    }

    /** A file of the same name already in Movies counts as saved: toast, and the screen stays. */
    @Test
    fun videoResultSaveRule() {
        val src = video()
        // A copy with the same name is placed in Movies before the screen opens.
        src.copyTo(File(PathUtils.getExternalMoviesPath(), src.name))
        ResultAct.start(ResultAct.VOD, mutableMapOf("path" to src.path))
        val r = nextResult()
        r.findViewById<View>(R.id.submit).performClick()
        assertEquals("视频已保存~", toast())
        // In this case the screen stays open instead of finishing as it does after a real save.
        assertFalse(r.isFinishing)
    }
}
