/*
 * Robolectric tests for the app's helpers: date and expiry rules in TimeUtils, QrRectUtils storage
 * and mapping, PermissionUtils, ImageDownloader, the PhotoUtils picture operations,
 * ZszmProgressTimeController, HttpSignWrapper and the generated view bindings. Network tests use
 * the inherited stub server: servedPng posts a PNG to its cutout route, and the URL it returns
 * feeds the download tests. png draws source pictures pixel by pixel, so colour checks can tell
 * which rows or columns survive a crop.
 */
package com.galnevel.camera

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.graphics.*
import android.os.Environment
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import com.blankj.utilcode.util.SPUtils
import com.galnevel.camera.ads.*
import com.galnevel.camera.helper.*
import com.galnevel.camera.model.*
import com.galnevel.camera.model.PhotoUtils.idColorBg
import com.galnevel.camera.utils.*
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.*
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.net.ServerSocket
import java.time.LocalDate

/** J21 utilities and J23 bindings. */
@RunWith(RobolectricTestRunner::class)
class UtilsTest : WithStubServer() {

    private val app = RuntimeEnvironment.getApplication()

    /**
     * True only when the block throws IllegalArgumentException; another exception, or none, gives
     * false.
     */
    private fun <T> fails(block: () -> T) = runCatching(block).exceptionOrNull() is IllegalArgumentException

    private fun png(w: Int, h: Int, name: String = "src.png", color: (Int, Int) -> Int): File {
        val bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        for (x in 0 until w) for (y in 0 until h) bmp.setPixel(x, y, color(x, y))
        // PNG is lossless, so every pixel the colour function set reads back unchanged.
        return File(app.cacheDir, name).apply { outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) } }
    }

    /**
     * 300x200 with red columns 0..29, blue 270..299 and green between, so a centre crop can be
     * seen by its edges.
     */
    private fun wideFile() = png(300, 200) { x, _ -> if (x < 30) Color.RED else if (x >= 270) Color.BLUE else Color.GREEN }

    /** Uploads a PNG to the stub server's cutout route and answers the URL of the PNG it serves. */
    private fun servedPng(): String {
        // The part is named image_file and carries PNG bytes; the JSON answer holds the served
        // picture's URL at data.image.
        val body = MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("image_file", "a.png",
            png(40, 30) { _, _ -> Color.BLUE }.readBytes().toRequestBody("image/png".toMediaType())).build()
        OkHttpClient().newCall(Request.Builder().url(server.base() + "cutout").post(body).build()).execute().use {
            return JSONObject(it.body!!.string()).getJSONObject("data").getString("image")
        }
    }

    @Test
    fun timeUtilsParsesDates() {
        val today = LocalDate.now()
        // 3 May to 13 May is true even though one day is written without leading zeros; reversed,
        // it is false.
        assertTrue(TimeUtils.isEndAfterStart("2025年5月3日", "2025年05月13日"))
        assertFalse(TimeUtils.isEndAfterStart("2025年5月13日", "2025年5月3日"))
        // isEndAfterStart rejects a dash-form start, while isEndAfterStart2 takes a dash start
        // with a 年月日 end, and the same day counts as true.
        assertFalse(TimeUtils.isEndAfterStart("2025-05-03", "2025年5月13日"))
        assertTrue(TimeUtils.isEndAfterStart2("2025-05-13", "2025年5月13日"))
        assertFalse(TimeUtils.isEndAfterStart2("2025年5月13日", "2025-05-13"))
        assertTrue(TimeUtils.isJoinedTodayOrBefore(today.toString()))
        assertFalse(TimeUtils.isJoinedTodayOrBefore(today.plusDays(1).toString()))
        assertTrue(fails { TimeUtils.isToday("2025/5/16") })
        // Dash dates are padded to two-digit month and day; slashed ones come back unchanged.
        assertEquals("2025-06-02", TimeUtils.formatDateBu("2025-6-2"))
        assertEquals("2025/6/2", TimeUtils.formatDateBu("2025/6/2"))
        // 125 = 2 * 60 + 5; 1501 = 1440 + 60 + 1, giving 1 day, 1 hour, 1 minute.
        assertEquals(listOf("45分钟", "2小时5分钟", "1天1小时1分钟"), listOf(45L, 125L, 1501L).map(TimeUtils::formatMinutes))
    }

    @Test
    fun memberExpiryExtendsFromTheStoredDate() {
        val today = LocalDate.now()
        // With 1 the date is fixed, whatever is stored; with 2 a year is added to the stored date.
        assertEquals("2099-12-31", TimeUtils.getMemberExpiryDate(1, null))
        assertEquals("2026-01-31", TimeUtils.getMemberExpiryDate(2, "2025-01-31"))
        // With 3 a month is added, and 31 January clamps to 28 February.
        assertEquals("2025-02-28", TimeUtils.getMemberExpiryDate(3, "2025-01-31"))
        // A blank stored date counts from today.
        assertEquals(today.plusMonths(1).toString(), TimeUtils.getMemberExpiryDate(3, " "))
        // The code 4 and a slashed date are both rejected.
        assertTrue(fails { TimeUtils.getMemberExpiryDate(4, null) })
        assertTrue(fails { TimeUtils.getMemberExpiryDate(2, "2025/01/31") })
        // Expired only when the date is before today; today itself still counts.
        assertTrue(TimeUtils.isVipExpired(today.minusDays(1).toString()))
        assertFalse(TimeUtils.isVipExpired(today.toString()))
        assertTrue(fails { TimeUtils.isVipExpired("") })
    }

    @Test
    fun qrRectIsStoredMappedAndAbsentIsNull() {
        // An unknown key gives null; saving, then clearing, shows the round trip and the removal.
        assertNull(QrRectUtils.loadRect("none"))
        QrRectUtils.saveRect("A", RectF(1f, 2f, 3f, 4f))
        assertEquals(RectF(1f, 2f, 3f, 4f), QrRectUtils.loadRect("A"))
        QrRectUtils.clear(app)
        assertNull(QrRectUtils.loadRect("A"))
        // 500x400 into 1080x1280 keeping 40 each side: scale 2 and 3, then shifted by 40.
        assertEquals(RectF(240f, 190f, 640f, 640f), QrRectUtils.mapToNewRect(RectF(100f, 50f, 300f, 200f), 500, 400, 1080, 1280, 40))
    }

    @Test
    fun permissionUtilsNeedsBothLocationsAndReadsResults() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION)
        // Fine location alone is not enough; coarse must be granted too.
        assertFalse(PermissionUtils.hasLocationPermission(activity))
        shadowOf(app).grantPermissions(ACCESS_COARSE_LOCATION)
        assertTrue(PermissionUtils.hasLocationPermission(activity))
        PermissionUtils.requestLocationPermission(activity)
        assertEquals(PermissionUtils.REQUEST_LOCATION_PERMISSION, shadowOf(activity).lastRequestedPermission.requestCode)
        val seen = mutableListOf<String>()
        val callback = object : PermissionUtils.PermissionCallback {
            override fun onPermissionGranted() { seen.add("granted") }
            override fun onPermissionDenied() { seen.add("denied") }
        }
        // Any non-zero result means denied; all zeros mean granted; another request code returns
        // false and calls neither callback.
        assertTrue(PermissionUtils.handlePermissionResult(1001, intArrayOf(0, -1), callback))
        assertTrue(PermissionUtils.handlePermissionResult(1001, intArrayOf(0, 0), callback))
        assertFalse(PermissionUtils.handlePermissionResult(7, intArrayOf(0), callback))
        // An interrupted request delivers no results: nothing was granted.
        assertTrue(PermissionUtils.handlePermissionResult(1001, intArrayOf(), callback))
        assertEquals(listOf("denied", "granted", "denied"), seen)
    }

    private fun download(url: String, until: (List<String>) -> Boolean): List<String> {
        // Synchronized because callbacks may arrive on a thread other than the test's.
        val events = java.util.Collections.synchronizedList(mutableListOf<String>())
        ImageDownloader.getInstance().downloadImage(url, "dl", object : DownloadCallback {
            override fun onFailure(errorMessage: String) { events.add(errorMessage) }
            override fun onSuccess(filePath: String) { events.add(filePath) }
        })
        assertTrue(settleUntil { until(events) })
        // Settles further after the condition holds, so extra late events would show up in the
        // counts.
        settle(10)
        return events.toList()
    }

    @Test
    fun imageDownloaderSavesAndCopiesToGallery() {
        val path = download(servedPng()) { it.isNotEmpty() }.single()
        // The file lands in a dl folder under the app's external files directory.
        assertEquals(File(app.getExternalFilesDir(null), "dl"), File(path).parentFile)
        assertEquals(40, BitmapFactory.decodeFile(path).width)
        ImageDownloader.getInstance().updateGallery(File(path))
        // updateGallery puts a copy with the same name in the public pictures folder.
        assertTrue(File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File(path).name).exists())
    }

    @Test
    fun imageDownloaderRetriesThreeTimes() {
        // A refused answer is reported on each of the three attempts.
        assertEquals(List(3) { "请求失败，响应码：404" }, download(server.base() + "cutout/none.png") { it.size >= 3 })
        // A connection failure is reported once, after the third attempt.
        val port = ServerSocket(0).use { it.localPort }
        val failures = download("http://127.0.0.1:$port/a.png") { it.isNotEmpty() }
        assertEquals(1, failures.size)
        // Only one report, made after the retries are used up.
        assertTrue(failures[0].startsWith("下载失败，重试次数已用完"))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun toSizeCropsTheCentreToTheTargetRatio() = runBlocking {
        // Sources within the target bounds (no sampled decode). Wide: 300x400 keeps columns 75..225 of 300.
        val wide = wideFile()
        // Target 300:400 = 0.75; keeping the full 200 height leaves 150 columns, 75..224, all
        // green, then scaled by 2 to 300x400.
        val out = BitmapFactory.decodeFile(PhotoUtils.toSize(wide.path, PhotoSize("t", 0, 300f, 400f, 1)).path)
        assertEquals(300 to 400, out.width to out.height)
        assertEquals(listOf(Color.GREEN, Color.GREEN), listOf(out.getPixel(3, 200), out.getPixel(296, 200)))
        // The source's own ratio: nothing is cut away, only scaled.
        val same = BitmapFactory.decodeFile(PhotoUtils.toSize(wide.path, PhotoSize("t", 0, 600f, 400f, 1)).path)
        assertEquals(600 to 400, same.width to same.height)
        // 600x400 has the source's 3:2 ratio; scaled by 2, column 6 is source column 3, still red.
        assertEquals(Color.RED, same.getPixel(6, 200))
        // Tall: a square keeps rows 75..225 of 300.
        val tall = png(150, 300, "tall.png") { _, y -> if (y < 30) Color.RED else if (y >= 270) Color.BLUE else Color.GREEN }
        // The 150x300 picture cropped to a square keeps rows 75..224, scaled by 2 to 300x300.
        val sq = BitmapFactory.decodeFile(PhotoUtils.toSize(tall.path, PhotoSize("t", 0, 300f, 300f, 1)).path)
        assertEquals(listOf(Color.GREEN, Color.GREEN), listOf(sq.getPixel(150, 3), sq.getPixel(150, 296)))
        // Size 1001 (一寸) is 25x35 mm: 295x413 px at 300 dpi; ids outside the lists have no size.
        val mm = BitmapFactory.decodeFile(PhotoUtils.toSize(wide.path, Size.getSize(1001)!!).path)
        // 25 / 25.4 * 300 = 295.3, giving 295; 35 mm gives 413.4, giving 413.
        assertEquals(295 to 413, mm.width to mm.height)
        assertEquals(listOf(null, null), listOf(Size.getSize(5), Size.getSize(1999)))
    }

    @Test
    fun drawBackgroundKeepsOrSetsTheCanvasSize() = runBlocking {
        suspend fun drawn(size: PhotoSize?) = BitmapFactory.decodeFile(PhotoUtils.drawBackground(wideFile().path, size, Color.WHITE).path)
        // A null size keeps the source's 300x200; a given size sets the canvas to it.
        assertEquals(300 to 200, drawn(null).let { it.width to it.height })
        assertEquals(120 to 90, drawn(PhotoSize("t", 0, 120f, 90f, 1)).let { it.width to it.height })
    }

    @Test
    fun compressBringsTheFileUnderTheBoundOrStopsAtQualityTen() = runBlocking {
        // A fixed seed draws the same noise each run, so the sizes the checks depend on repeat.
        val random = java.util.Random(7)
        // The alpha byte is forced to 0xff, so every pixel is opaque.
        val noisy = png(300, 300, "noisy.png") { _, _ -> random.nextInt() or (0xff shl 24) }
        val jpg = File(app.cacheDir, "noisy.jpg").apply {
            outputStream().use { BitmapFactory.decodeFile(noisy.path).compress(Bitmap.CompressFormat.JPEG, 100, it) }
        }
        // Noise at JPEG quality 100 is over 100 KB, so compress has work to do.
        assertTrue(jpg.length() > 100 * 1024)
        val small = PhotoUtils.compress(app, jpg, 100, 20)
        assertTrue(small.length() in 1..20 * 1024)
        // A PNG keeps its format: noise never fits 20 KB, so quality 10 is kept over the bound.
        val png = PhotoUtils.compress(app, noisy, 100, 20)
        assertTrue(png.length() > 20 * 1024)
        // 0x89 is the first byte of the PNG signature, showing the output is still PNG.
        assertEquals(0x89.toByte(), png.readBytes()[0])
        // Under both bounds: the same file.
        assertEquals(jpg, PhotoUtils.compress(app, jpg, 1000, 1000))
    }

    @Test
    fun downloadFetchesIntoCacheOrReportsTheFormatRule() {
        var file: File? = null
        var error: String? = null
        // The error callback comes first, the success callback last.
        PhotoUtils.download(servedPng(), "cut.png", { error = it }) { file = it }
        assertTrue(settleUntil { file != null || error != null })
        assertEquals(40, BitmapFactory.decodeFile(file!!.path).width)
        // An empty URL ends in the error callback with the format-rule message, not in success.
        PhotoUtils.download("", "x.png", { error = it }) {}
        assertTrue(error!!.startsWith("图片格式要求"))
    }

    @Test
    fun idColorBgAcceptsWhiteRedBlueOnly() {
        // The top 40 rows get one colour and the rest another, so the check sees both the top band
        // and the sides.
        fun bg(top: Int, sides: Int) = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).apply {
            eraseColor(sides)
            for (x in 0 until 200) for (y in 0 until 40) setPixel(x, y, top)
        }.idColorBg()
        val blue = Color.rgb(0, 191, 243)
        assertEquals(listOf(true, true, true, true), listOf(Color.WHITE, Color.RED, blue, Color.rgb(210, 250, 255)).map { bg(it, it) })
        // Green is refused, and so is a white top over red sides.
        assertEquals(listOf(false, false), listOf(bg(Color.GREEN, Color.GREEN), bg(Color.WHITE, Color.RED)))
    }

    @Test
    fun progressControllerTicksToMaxPausesAndStopsOnce() {
        val seen = mutableListOf<String>()
        val c = ZszmProgressTimeController()
        c.setOnProgressChangedListener(object : ZszmProgressTimeController.OnProgressChangedListener {
            override fun onProgressChanged(progress: Int) { seen.add("$progress") }
            override fun onStop() { seen.add("stop") }
        })
        c.start()
        settle(2)
        c.pause()
        settle(10)
        // After pause no more ticks arrive, however long it settles.
        assertEquals(listOf("1", "2", "3"), seen)
        c.start()
        settle(10)
        // Resuming goes on from 3 to the max of 5, and stop is sent once.
        assertEquals(listOf("1", "2", "3", "4", "5", "stop"), seen)
        seen.clear()
        c.reset(); c.setStep(3); c.setMaxStep(4); c.start()
        settle(10)
        // After reset, step 3 with max 4 reports 0, then 3, then stops at 4 rather than 6.
        assertEquals(listOf("0", "3", "4", "stop"), seen)
    }

    @Test
    fun httpSignWrapperStoresTheAgreementUrls() {
        val answers = mutableListOf<String?>()
        HttpSignWrapper.getInstance().getUserService { answers.add(it) }
        HttpSignWrapper.getInstance().getPrivacyService { answers.add(it) }
        assertTrue(settleUntil { answers.size == 2 })
        // Both calls answer 1, and the user page URL is stored under customerService.
        assertEquals(listOf("1", "1"), answers)
        assertEquals(server.base() + "pages/user.html", SPUtils.getInstance().getString("customerService"))
        server.setRefuseAll(true)
        HttpSignWrapper.getInstance().getUserService { answers.add(it) }
        assertTrue(settleUntil { answers.size == 3 })
        // With every request refused, the callback gets null; refusing is switched off again
        // straight after.
        server.setRefuseAll(false)
        assertNull(answers[2])
    }

    @Test
    fun everyBindingInflatesItsLayout() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val dir = File(javaClass.classLoader!!.getResource("com/galnevel/camera/databinding")!!.toURI())
        // Binding class names from the compiled databinding folder, skipping inner classes, whose
        // names hold $.
        val names = dir.list()!!.filter { '$' !in it }.map { it.removeSuffix(".class") }
        assertEquals(26, names.size)
        for (name in names) {
            // inflate binds every view the class names, or throws naming the missing one.
            val inflate = Class.forName("com.galnevel.camera.databinding.$name").getMethod("inflate", LayoutInflater::class.java)
            assertNotNull(name, (inflate.invoke(null, LayoutInflater.from(activity)) as ViewBinding).root)
        }
    }
}
