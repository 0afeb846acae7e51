/*
 * Wraps CameraX so a screen can show a live camera preview and either take still photos or record
 * video into the app's internal cache folder. Setting ratio, flipMode or recordMode calls
 * startPreview, which asks for permissions and then rebinds the camera with either a photo or a
 * video use case next to the preview. zoom and flashMode act on the CameraControl from the latest
 * bind, so they only reach the camera once a bind has finished. Photos then go through decode,
 * EXIF rotation, crop, optional front-camera mirroring and a JPEG rewrite into the same file
 * before the path is handed back. Recording events are passed to the caller on the UI thread, with
 * the file path added on Finalize.
 */
package com.galnevel.camera.utils

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri

import androidx.camera.core.AspectRatio
import androidx.camera.core.CameraControl
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.video.FileOutputOptions
import androidx.camera.video.Quality
import androidx.camera.video.QualitySelector
import androidx.camera.video.Recorder
import androidx.camera.video.Recording
import androidx.camera.video.VideoCapture
import androidx.camera.video.VideoRecordEvent
import androidx.camera.view.PreviewView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.exifinterface.media.ExifInterface
import androidx.lifecycle.LifecycleOwner

import com.bigtree.wslib.PermissionTools
import com.bigtree.wslib.toast
import com.blankj.utilcode.util.PathUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.UriUtils
import com.hjq.permissions.permission.PermissionLists
import com.galnevel.camera.Config

import java.io.File
import java.io.IOException

/**
 * The context must also be a LifecycleOwner (for example an Activity), because both bind steps
 * cast it to one to tie the camera to its lifecycle.
 */
class CameraUtils(
    val context: Context,
    val previewView: PreviewView,
) {
    var isJointMode = false
    /**
     * Stays null until the first bind finishes asynchronously, so zoom or flash changes made
     * before then are only stored in their fields.
     */
    private var cameraControl: CameraControl? = null
    /**
     * Set only by photo-mode binds and cleared by record-mode binds, so takePhoto can use it to
     * tell which mode is active.
     */
    private var imageCapture: ImageCapture? = null
    private var videoCapture: VideoCapture<Recorder>? = null
    /**
     * Non-null from a successful startRecording until stopRecording; isRecording and the
     * duplicate-start guard both rely on this.
     */
    private var recording: Recording? = null


    // 1: 3:4，2: 1:1，3: 9:16，其他值不裁剪
    var ratio = 1
        set(value) {
            // Any change rebinds the whole camera, because the crop in prepareCroppedBitmap reads
            // ratio and photoPreview reads it to pick the capture aspect.
            field = value
            startPreview()
        }

    /**
     * Holds a CameraSelector lens constant; the rebind builds a new selector that requires this
     * lens.
     */
    var flipMode = CameraSelector.LENS_FACING_BACK

        set(value) {
            field = value
            startPreview()
        }

    var recordMode: Boolean = false
        set(value) {
            field = value
            startPreview()
        }

    /**
     * Passed to setLinearZoom, which expects a value from 0.0 (widest) to 1.0 (most zoomed); each
     * bind applies it again.
     */
    var zoom: Float = 0F
        set(value) {
            field = value
            cameraControl?.setLinearZoom(value)
        }

    var flashMode = ImageCapture.FLASH_MODE_AUTO
        set(value) {
            field = value
            // This setter turns the torch on only for FLASH_MODE_ON, while photoPreview also
            // passes the stored mode to ImageCapture as its capture flash mode.
            cameraControl?.enableTorch(value == ImageCapture.FLASH_MODE_ON)
        }

    /**
     * Gets the process-wide camera provider, waits on the main thread for it, and gives bind a
     * fresh Preview that is already attached to previewView. get() does not block here because the
     * listener runs only after the future has completed.
     */
    private fun cameraProvider(bind: (ProcessCameraProvider, Preview) -> Unit) {
        val cameraProviderFuture = ProcessCameraProvider.getInstance(context)

        cameraProviderFuture.addListener({
            val cameraProvider = cameraProviderFuture.get()

            val preview = Preview.Builder().build().also {
                it.setSurfaceProvider(previewView.surfaceProvider)
            }

            // Removes the use cases from the earlier bind, so switching between photo and video
            // never leaves both bound at once.
            cameraProvider.unbindAll()

            bind(cameraProvider, preview)

        }, ContextCompat.getMainExecutor(context))
    }

    /**
     * finish runs as soon as the permission result arrives, whether or not it was granted and
     * before the camera is bound.
     */
    private fun photoPreview(finish: () -> Unit = {}) {
        PermissionTools.get(context)
            .permission(PermissionLists.getCameraPermission())
            .request { grantedList, deniedList ->
                finish()

                if (deniedList.isNotEmpty()) {
                    toast("权限未正确授予，请在设置中授权~")
                    return@request
                }
                cameraProvider { cameraProvider, preview ->
                    imageCapture = ImageCapture.Builder()
                        .apply {
                            // Ratio 1 keeps the default capture aspect. Ratio 3 asks for 16:9 and
                            // ratio 2 asks for 4:3; prepareCroppedBitmap later cuts these down to
                            // 3:4, 1:1 or 9:16.
                            if (ratio != 1) {
                                setTargetAspectRatio(
                                    if (ratio == 3) AspectRatio.RATIO_16_9 else AspectRatio.RATIO_4_3
                                )
                            }
                        }
                        .setFlashMode(flashMode)
                        .build()

                    // Binding fails at runtime if the device has no camera facing this way.
                    val cameraSelector = CameraSelector.Builder().requireLensFacing(flipMode).build()
                    // Bind use cases to camera
                    cameraControl = cameraProvider.bindToLifecycle(
                        context as LifecycleOwner,
                        cameraSelector,
                        imageCapture,
                        preview
                    ).cameraControl
                    // Puts the stored zoom back, since the new CameraControl starts at its default
                    // zoom.
                    cameraControl?.setLinearZoom(zoom)
                }
            }
    }

    /**
     * Asks for camera and microphone together. If either is denied the preview is not started,
     * even though startRecording can also record without audio.
     */
    @SuppressLint("MissingPermission", "RestrictedApi")
    private fun recordPreview(finish: () -> Unit = {}) {
        PermissionTools.get(context)
            .permission(PermissionLists.getCameraPermission())
            .permission(PermissionLists.getRecordAudioPermission())
            .request { grantedList, deniedList ->

                finish()

                if (deniedList.isNotEmpty()) {
                    toast("权限未正确授予，请在设置中授权~")
                    return@request
                }

                cameraProvider { cameraProvider, preview ->
                    // 创建录制器
                    val recorder = Recorder.Builder()
                        .setQualitySelector(
                            QualitySelector.from(
                                Quality.FHD
                            )
                        )
                        .build()
                    // 创建视频捕获对象
                    videoCapture = VideoCapture.withOutput(recorder)
                    // The photo use case is unbound now, so takePhoto answers null.
                    imageCapture = null
                    // 选择摄像头
                    val cameraSelector = CameraSelector.Builder().requireLensFacing(flipMode).build()
                    // Binds preview and VideoCapture only; the old videoCapture field is replaced
                    // each time.
                    cameraControl = cameraProvider.bindToLifecycle(
                        context as LifecycleOwner,
                        cameraSelector,
                        preview,
                        videoCapture
                    ).cameraControl
                    cameraControl?.setLinearZoom(zoom)
                }
            }
    }

    /**
     * finish is forwarded to whichever bind path runs and is called once the permission result
     * arrives.
     */
    fun startPreview(finish: () -> Unit = {}) {
        if (recordMode) {
            recordPreview(finish)
        } else {
            photoPreview(finish)
        }
    }

    fun isRecording(): Boolean {
        return recording != null

    }

    /**
     * Does nothing unless record mode has been bound: without videoCapture, pendingRecording is
     * null, recording stays null and event is never called.
     */
    fun startRecording(event: (VideoRecordEvent, String?) -> Unit) {
        if (recording != null) return

        // The name uses the current time in milliseconds, so back-to-back recordings get separate
        // files in the internal cache.
        val outputFile =
            File(PathUtils.getInternalAppCachePath(), "vod${TimeUtils.getNowMills()}.mp4")
        val fileOutputOptions = FileOutputOptions.Builder(outputFile).build()
        //创建录制请求
        val pendingRecording =
            videoCapture?.output?.prepareRecording(context, fileOutputOptions)

        //是否有录音权限
        if (ActivityCompat.checkSelfPermission(
                context,
                Manifest.permission.RECORD_AUDIO
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            // Audio is added only when the microphone permission is currently granted; otherwise
            // the video is recorded silently.
            pendingRecording?.withAudioEnabled() // 启用音频
        }

        // The listener already runs on the main executor; each branch posts again through
        // runOnUiThread before calling event, and every event type reaches the caller, with Status
        // events going through the else branch.
        recording = pendingRecording?.let {
            it.start(
                ContextCompat.getMainExecutor(context)
            ) { videoRecordEvent ->
                if (videoRecordEvent is VideoRecordEvent.Start) {
                    // 录制开始
                    ThreadUtils.runOnUiThread {
                        event(videoRecordEvent, null)
                    }
                } else if (videoRecordEvent is VideoRecordEvent.Pause) {
                    // 录制暂停
                    ThreadUtils.runOnUiThread {
                        event(videoRecordEvent, null)
                    }
                } else if (videoRecordEvent is VideoRecordEvent.Resume) {
                    // 录制继续
                    ThreadUtils.runOnUiThread {
                        event(videoRecordEvent, null)
                    }
                } else if (videoRecordEvent is VideoRecordEvent.Finalize) {
                    //结束
                    ThreadUtils.runOnUiThread {
                        // On Finalize the output Uri is turned back into a File so the caller gets
                        // a plain path; if no file can be resolved, the path passed is null.
                        val file = UriUtils.uri2File(videoRecordEvent.outputResults.outputUri)
                        event(videoRecordEvent, file?.absolutePath)
                    }
                } else {
                    ThreadUtils.runOnUiThread {
                        event(videoRecordEvent, null)
                    }
                }
            }
        }
    }

    //停止录制
    fun stopRecording() {
        // Clearing the field right away makes isRecording false and allows a new start before the
        // Finalize event for this recording arrives.
        recording?.stop()
        recording = null
    }

    //暂停录制
    fun pauseRecording() {
        // pause and resume do nothing when no recording is active.
        recording?.pause()
    }

    //继续录制
    fun resumeRecording() {
        recording?.resume()
    }

    /**
     * Answers through photo exactly once: null on any failure, otherwise the absolute path of the
     * processed JPEG.
     */
    fun takePhoto(photo: (String?) -> Unit) {
        if (imageCapture == null) {
            photo(null)
            return
        }

        val outputFile =
            File(PathUtils.getInternalAppCachePath(), "img${TimeUtils.getNowMills()}.jpg")

        val output = ImageCapture.OutputFileOptions.Builder(outputFile).build()

        // The callback runs on the main executor, so decoding, rotating, cropping, mirroring and
        // re-encoding all happen on the main thread.
        imageCapture!!.takePicture(
            output,
            ContextCompat.getMainExecutor(context),
            object : ImageCapture.OnImageSavedCallback {
                override fun onError(exc: ImageCaptureException) {
                    photo(null)
                }

                override fun onImageSaved(output: ImageCapture.OutputFileResults) {
                    // With file-based output options, the saved Uri points at outputFile, so the
                    // processed image later overwrites the capture in the same place.
                    val imgUri = output.savedUri

                    if (imgUri == null) {
                        photo(null)
                        return
                    }

                    // The crop uses the ratio value at the moment the photo is saved, not the one
                    // in effect when the shutter was pressed.
                    val croppedBitmap = prepareCroppedBitmap(imgUri)

                    if (croppedBitmap == null) {
                        photo(null)
                        return
                    }

                    // 镜像处理
                    val finalBitmap = if (Config.mirror && flipMode == CameraSelector.LENS_FACING_FRONT) {
                        // preScale(-1, 1) flips the image left to right. Mirroring is done only
                        // for the front lens when Config.mirror is set, and it runs after cropping
                        // because a centred crop is the same either way.
                        val matrix = Matrix().apply { preScale(-1f, 1f) }
                        val mirrored = Bitmap.createBitmap(
                            croppedBitmap, 0, 0,
                            croppedBitmap.width, croppedBitmap.height,
                            matrix, true
                        )
                        // The cropped copy is no longer needed once the mirrored copy exists.
                        croppedBitmap.recycle()
                        mirrored
                    } else {
                        croppedBitmap
                    }

                    // 保存 Bitmap 到 Uri
                    saveBitmapToUri(finalBitmap, imgUri)

                    // Resolved again from savedUri to give the caller a file path instead of a
                    // content Uri.
                    val file = UriUtils.uri2File(output.savedUri)

                    photo(file.absolutePath)
                }
            }
        )
    }

    // 保存 Bitmap 到 Uri
    private fun saveBitmapToUri(bitmap: Bitmap, uri: Uri) {
        // Mode "w" truncates the existing file, so the full-quality JPEG (level 100) fully
        // replaces the original capture. If no stream can be opened, nothing is written.
        val outputStream = context.contentResolver.openOutputStream(uri, "w")

        outputStream?.let { out ->
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
            out.flush()
            out.close()
        }
    }

    /**
     * BitmapFactory does not apply the EXIF orientation tag, so the pixels are turned upright here
     * before cropping. Otherwise a portrait photo stored as landscape would be cropped along the
     * wrong axis.
     */
    private fun prepareCroppedBitmap(imageUri: Uri): Bitmap? {
        val input = context.contentResolver.openInputStream(imageUri) ?: return null
        val decodedBitmap = BitmapFactory.decodeStream(input)
        input.close()

        // Opens a second stream, because the first was already read to the end by decodeStream.
        val rotation = getRotationFromExif(imageUri, context)
        val rotatedBitmap = rotate(decodedBitmap, rotation)

        // Targets are portrait (width by height) because the bitmap has already been rotated
        // upright.
        return when (ratio) {
            1 -> {
                cropToAspectRatio(rotatedBitmap, 3, 4)
            }
            2 -> {
                cropToAspectRatio(rotatedBitmap, 1, 1)
            }
            3 -> {
                cropToAspectRatio(rotatedBitmap, 9, 16)
            }
            else -> {
                rotatedBitmap // 其他比例不裁剪
            }
        }
    }

    // 按指定比例裁剪 Bitmap
    fun cropToAspectRatio(source: Bitmap, targetW: Int, targetH: Int): Bitmap {
        // Example: a 4000x3000 bitmap with a 3:4 target gives sourceRatio 1.333, which is more
        // than 0.75, so cropWidth = 3000 * 0.75 = 2250 and xOffset = (4000 - 2250) / 2 = 875.
        val sourceRatio = source.width.toFloat() / source.height
        val targetRatio = targetW.toFloat() / targetH

        var cropWidth = source.width
        var cropHeight = source.height

        // Only one side is shortened and the other keeps its full length. Example: 3000x4000 with
        // 1:1 gives 0.75 < 1, so cropHeight = 3000 and yOffset = 500. When the ratios are equal,
        // the whole bitmap is kept.
        if (sourceRatio > targetRatio) {
            // 源图更宽，裁掉左右
            cropWidth = (source.height * targetRatio).toInt()
        } else if (sourceRatio < targetRatio) {
            // 源图更高，裁掉上下
            cropHeight = (source.width / targetRatio).toInt()
        }

        // Both offsets centre the crop window; the integer division drops a half pixel when the
        // difference is odd.
        val xOffset = (source.width - cropWidth) / 2
        val yOffset = (source.height - cropHeight) / 2

        return Bitmap.createBitmap(source, xOffset, yOffset, cropWidth, cropHeight)
    }

    @Throws(IOException::class)
    private fun getRotationFromExif(uri: Uri, context: Context): Int {
        // If the stream cannot be opened, ei is null and the method returns 0.
        val ei = context.contentResolver.openInputStream(uri)?.use {
            ExifInterface(it)
        }

        val orientation = ei?.getAttributeInt(
            ExifInterface.TAG_ORIENTATION,
            ExifInterface.ORIENTATION_NORMAL
        )

        // Only the three pure rotations are mapped; mirrored or transposed orientation values fall
        // through to 0 and are left unrotated.
        return when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90
            ExifInterface.ORIENTATION_ROTATE_180 -> 180
            ExifInterface.ORIENTATION_ROTATE_270 -> 270
            else -> 0
        }
    }

    private fun rotate(source: Bitmap, degrees: Int): Bitmap {
        // A rotation of 0 hands back the same bitmap instead of a copy, so callers cannot assume a
        // new object.
        if (degrees == 0) return source
        val matrix = Matrix().apply { postRotate(degrees.toFloat()) }
        return Bitmap.createBitmap(source, 0, 0, source.width, source.height, matrix, true)
    }
}
