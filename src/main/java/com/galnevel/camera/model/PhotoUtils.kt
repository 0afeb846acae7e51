/*
 * Prepares photos on IO coroutines: it decodes an image file and either crops it to a target
 * aspect ratio and scales it, or stretches it over a solid colour, then writes the result as a PNG
 * named by the current milliseconds in the internal app cache. Target sizes come from a PhotoSize
 * whose unit 0 means millimetres converted by Size.mmToPx, while any other unit uses the width and
 * height as pixels. It also downloads a URL into the cache, with Rx callbacks delivered on the
 * main thread. It shrinks files with Luban and then a quality loop, and tests a bitmap's
 * background by averaging small pixel areas against white, red and blue.
 */
package com.galnevel.camera.model

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import com.bigtree.wslib.net.DownloadObserver
import com.bigtree.wslib.net.ExceptionReason
import com.bigtree.wslib.net.RetrofitUtils
import com.bigtree.wslib.net.api.Api
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.PathUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.TimeUtils
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import top.zibin.luban.Luban

object PhotoUtils {

    /**
     * Decodes the file bounded by the target size, cuts a centred region with the target aspect
     * ratio, scales that region to exactly the target size and saves it as PNG. The caller gets
     * the new cache file, and the source file is left untouched.
     */
    suspend fun toSize(path: String, size: PhotoSize): File {
        return withContext(Dispatchers.IO) {

            // With unit 0 the width is millimetres and is converted, so the crop and scale below
            // always work in pixels.
            val mWidth = if (size.unit == 0) {
                Size.mmToPx(size.width).toFloat()
            } else {
                size.width
            }

            val mHeight = if (size.unit == 0) {
                Size.mmToPx(size.height).toFloat()
            } else {
                size.height
            }

            // The width and height only bound decoding, so the decoded bitmap can be smaller than
            // the target. A null decode becomes an exception, which propagates out of withContext
            // to the caller.
            val srcBitmap = ImageUtils.getBitmap(File(path), mWidth.toInt(), mHeight.toInt())
                ?: throw Exception("图片无法读取")

            // 裁切到目标大小
            val rect = RectF(0f, 0f, 0f, 0f)

            val srcWidth = srcBitmap.width.toFloat()
            val srcHeight = srcBitmap.height.toFloat()
            // The crop keeps the target aspect ratio and centres the cut. Example: target 300x400
            // (0.75) on a 600x600 source gives cropWidth = 450, left = 75, right = 525.
            val targetRatio = mWidth / mHeight
            val srcRatio = srcWidth / srcHeight
            if (srcRatio >= targetRatio) {
                val cropWidth = srcHeight * targetRatio
                rect.left = (srcBitmap.width - cropWidth) / 2
                rect.right = rect.left + cropWidth
                rect.top = 0F
                rect.bottom = srcBitmap.height.toFloat()
            } else {
                // Taller source example: target 300x400 (0.75) on 600x1200 (0.5) gives cropHeight
                // = 800, top = 200, bottom = 1000.
                val cropHeight = srcWidth / targetRatio
                rect.left = 0F
                rect.right = srcBitmap.width.toFloat()
                rect.top = (srcBitmap.height - cropHeight) / 2
                rect.bottom = rect.top + cropHeight
            }

            // The float edges are truncated to whole pixels, so the crop can be a pixel short. The
            // scale step below restores the exact target size.
            val clipBitmap = Bitmap.createBitmap(
                srcBitmap,
                rect.left.toInt(),
                rect.top.toInt(),
                (rect.right - rect.left).toInt(),
                (rect.bottom - rect.top).toInt()
            )
            // A crop covering the whole immutable source is that same bitmap, which must stay.
            if (clipBitmap !== srcBitmap) srcBitmap.recycle()

            // 缩放到指定大小
            val scaled =
                ImageUtils.scale(clipBitmap, mWidth.toInt(), mHeight.toInt(), true)

            val clipFile =
                File(
                    PathUtils.getInternalAppCachePath(),
                    "clip${TimeUtils.getNowMills()}.png"
                )
            ImageUtils.save(
                scaled, clipFile, Bitmap.CompressFormat.PNG
            )
            clipFile
        }
    }

    /**
     * Fills a canvas of the target size with the colour and draws the whole decoded image
     * stretched over it, so only transparent pixels show the colour. The aspect ratio is not kept.
     * A null size keeps the source's own dimensions.
     */
    suspend fun drawBackground(
        path: String,
        size: PhotoSize?,
        color: Int
    ): File {
        return withContext(Dispatchers.IO) {

            // 如果 size 为空，使用原始图片的宽高
            val mWidth: Float
            val mHeight: Float
            if (size == null) {
                // getSize returns width at index 0 and height at index 1, read from the file
                // without a full decode.
                val srcSize = ImageUtils.getSize(path)
                mWidth = srcSize[0].toFloat()
                mHeight = srcSize[1].toFloat()
            } else {
                mWidth = if (size.unit == 0) {
                    Size.mmToPx(size.width).toFloat()
                } else {
                    size.width
                }
                mHeight = if (size.unit == 0) {
                    Size.mmToPx(size.height).toFloat()
                } else {
                    size.height
                }
            }

            val file = File(path)

            // The decode can be downsampled. Drawing into the full-size dst rect below scales it
            // back up to mWidth by mHeight.
            val bitmap = ImageUtils.getBitmap(file, mWidth.toInt(), mHeight.toInt())
            if (bitmap == null) {
                throw Exception("图片无法读取")
            }

            // 绘制背景图
            val clipBitmap =
                Bitmap.createBitmap(mWidth.toInt(), mHeight.toInt(), Bitmap.Config.ARGB_8888)

            // The colour must be drawn before the image, otherwise the fill would cover the
            // picture.
            val canvas = Canvas(clipBitmap)
            val paint = Paint()
            paint.isAntiAlias = true

            // 绘制背景色
            canvas.drawColor(color)
            // 绘制图片
            canvas.drawBitmap(
                bitmap,
                /* src = */ Rect(0, 0, bitmap.width, bitmap.height),
                /* dst = */ RectF(0f, 0f, mWidth, mHeight),
                /* paint = */ paint
            )

            // The decoded source is no longer needed once drawn into the canvas bitmap.
            bitmap.recycle()

            val newFile = File(
                PathUtils.getInternalAppCachePath(),
                "photo${TimeUtils.getNowMills()}.png"
            )
            ImageUtils.save(clipBitmap, newFile, Bitmap.CompressFormat.PNG)
            // Only the saved file is returned, so the composed bitmap is released right after
            // writing.
            clipBitmap.recycle()
            newFile
        }
    }

    /**
     * A null or empty url never starts a request and instead reports the image requirements text
     * through error. Otherwise the file is fetched on the IO scheduler into the cache under
     * fileName, and both outcomes are delivered on the main thread.
     */
    fun download(url: String?, fileName: String, error: (msg: String) -> Unit = {}, callback: (File) -> Unit) {
        if (StringUtils.isEmpty(url)) {
            error(
                "图片格式要求(jpg, jpeg, bmp, png, webp, tiff, tif, bitmap, raw, rgb, jfif, lzw	" +
                    "最大 4096x4096	" +
                    "最大20MB" +
                    "\n" + ")~"
            )
            return
        }

        // The non-null assertion holds because isEmpty treats null as empty and returned early
        // above.
        RetrofitUtils.api<Api>(Api::class.java).download(url!!).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                DownloadObserver(File(PathUtils.getInternalAppCachePath(), fileName)) {
                // A response alone is not treated as success: callback runs only if the target
                // file actually exists on disk.
                override fun onResponse(file: File) {
                    if (file.exists()) {
                        callback(file)
                    } else {
                        error("下载失败~")
                    }
                }

                // The observer's own handling runs first, then the reason's message is forwarded
                // to the caller.
                override fun onException(reason: ExceptionReason) {
                    super.onException(reason)
                    error(reason.msg)
                }
            })
    }


    /**
     * 将图片文件压缩到期望的大小范围内
     *
     * @param context 上下文对象，用于 Luban 压缩
     * @param file    原始图片文件
     * @param min     忽略大小（KB）
     * @param max     期望的文件大小（KB）
     * @return 压缩后的文件
     */

    suspend fun compress(context: Context, file: File, min: Int, max: Int): File {
        // Luban skips files under min KB and writes into the cache. Only if its result is still
        // over max KB is the bitmap re-encoded at falling quality, and the result overwrites
        // Luban's output file.
        return withContext(Dispatchers.IO) {
            var compressFile = Luban.with(context)
                .load(file.absolutePath)
                .ignoreBy(min) // 设置忽略小于min k的图片
                .setTargetDir(PathUtils.getInternalAppCachePath())
                .get(file.absolutePath)

            // The limit is in bytes, so max = 200 means more than 204800 bytes triggers
            // re-encoding.
            if (FileUtils.getLength(compressFile) > max * 1024) {
                val bitmap = ImageUtils.getBitmap(compressFile)

                // 使用ByteArrayOutputStream来压缩图片
                val out = ByteArrayOutputStream()
                // Quality is decremented before each encode, so the first try is 99. The loop ends
                // when the output fits or after encoding at 10: with quality 11 it drops to 10,
                // encodes, and the condition quality > 10 stops it. The output can still exceed
                // max.
                var quality = 100
                do {
                    out.reset() // 清空之前的输出流
                    quality -= 1
                    // The format follows the original file's extension: png stays PNG and every
                    // other extension is written as JPEG.
                    bitmap.compress(
                        when (FileUtils.getFileExtension(file)
                            .lowercase()) {
                            "png" -> Bitmap.CompressFormat.PNG
                            else -> Bitmap.CompressFormat.JPEG
                        }, quality, out
                    )
                } while (out.size() > max * 1024 && quality > 10)

                // 将压缩结果写回文件
                val fos = FileOutputStream(compressFile)
                // The final bytes replace the Luban output in place, and that same file object is
                // returned.
                fos.write(out.toByteArray())
                fos.close()
                out.close()
            }
            compressFile
        }
    }

    // 获取像素点的颜色值，考虑周边区域
    fun Bitmap.areaColor(centerX: Int, centerY: Int): Triple<Int, Int, Int> {
        // Averages the RGB values of a square window around the centre: from centre minus 15 up to
        // centre plus 15, exclusive at the top end. Example: centre (20, 20) in a 100x100 bitmap
        // covers x and y from 5 to 34, giving 900 samples.
        val narrow = 15
        val left = max(centerX - narrow, 0)
        val top = max(centerY - narrow, 0)
        // Right and bottom are exclusive bounds in the loops, so clamping them to width and height
        // keeps getPixel inside the bitmap.
        val right = min(centerX + narrow, width)
        val bottom = min(centerY + narrow, height)

        var totalRed = 0
        var totalGreen = 0
        var totalBlue = 0
        // Stays zero only when the clamped window is empty, for example a centre far outside the
        // bitmap. That case falls back to black.
        var sampleCount = 0

        for (y in top until bottom) {
            for (x in left until right) {
                val pixel = getPixel(x, y)
                totalRed += Color.red(pixel)
                totalGreen += Color.green(pixel)
                totalBlue += Color.blue(pixel)
                sampleCount++
            }
        }

        // 计算平均颜色
        return if (sampleCount > 0) {
            // Integer division truncates each channel average toward zero.
            Triple(
                totalRed / sampleCount,
                totalGreen / sampleCount,
                totalBlue / sampleCount
            )
        } else {
            Triple(0, 0, 0) // 默认返回黑色
        }
    }

    // 判断是否为证件照背景，包含白色、红色、蓝色
    fun Bitmap.idColorBg(): Boolean {
        // Three areas are sampled: 20 px below the top centre, and 20 px inside the left and right
        // edges at a quarter of the height.
        val topColor = areaColor(width / 2, 20)
        val leftColor = areaColor(20, (height * 0.25).toInt())
        val rightColor = areaColor(this.width - 20, (height * 0.25).toInt())

        val whiteColor = Triple(255, 255, 255)
        val redColor = Triple(255, 0, 0)
        val blueColor = Triple(0, 191, 243)

        // True only when all three areas are near the same reference colour. Top white with sides
        // red returns false.
        return (topColor.similarColor(whiteColor.first, whiteColor.second, whiteColor.third) &&
            leftColor.similarColor(whiteColor.first, whiteColor.second, whiteColor.third) &&
            rightColor.similarColor(whiteColor.first, whiteColor.second, whiteColor.third)) ||
            (topColor.similarColor(redColor.first, redColor.second, redColor.third) &&
                leftColor.similarColor(redColor.first, redColor.second, redColor.third) &&
                rightColor.similarColor(redColor.first, redColor.second, redColor.third)) ||
            (topColor.similarColor(blueColor.first, blueColor.second, blueColor.third) &&
                leftColor.similarColor(blueColor.first, blueColor.second, blueColor.third) &&
                rightColor.similarColor(blueColor.first, blueColor.second, blueColor.third))
    }

    /**
     * Tolerance applies per channel. Example: (230, 240, 250) against white differs by 25, 15 and
     * 5, all within the default 50, so it matches.
     */
    fun Triple<Int, Int, Int>.similarColor(r: Int, g: Int, b: Int, tolerance: Int = 50): Boolean {
        return isCloseToColor(first, second, third, r, g, b, tolerance)
    }

    // 判断颜色是否相似，允许一定的误差
    private fun isCloseToColor(r1: Int, g1: Int, b1: Int, r2: Int, g2: Int, b2: Int, tolerance: Int): Boolean {
        // Each channel is checked on its own, so one channel off by 51 fails even if the other two
        // match exactly.
        return abs(r1 - r2) <= tolerance && abs(g1 - g2) <= tolerance && abs(b1 - b2) <= tolerance
    }
}
