/*
 * Runs a camera screen that takes photos or records videos, and hands each captured file to
 * ResultAct by its path. The tab indicator switches between photo and record mode by setting
 * CameraUtils.recordMode. That flag decides what the shutter button does. Camera permission gates
 * most actions and decides whether the prompt views are shown. Photo-mode size choices are kept in
 * oldRatio. resetSize applies a ratio to the preview layout, the ratio icon, the album button and,
 * only when permission is granted, to CameraUtils. The album button shows a square thumbnail of
 * the last picked image, whose path is kept in MMKV under "last_album".
 */
package com.galnevel.camera.ui.activity

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.view.WindowManager
import androidx.camera.core.CameraSelector
import androidx.camera.video.VideoRecordEvent
import androidx.constraintlayout.widget.ConstraintLayout
import com.bigtree.wslib.IndicatorConfig
import com.bigtree.wslib.OnClick
import com.bigtree.wslib.PicSelector
import com.bigtree.wslib.Router
import com.bigtree.wslib.getDp
import com.bigtree.wslib.line
import com.bigtree.wslib.load
import com.bigtree.wslib.minSecSpan
import com.bigtree.wslib.toast
import com.bigtree.wslib.net.Logs
import com.bigtree.wslib.net.MMKVUtils
import com.bigtree.wslib.ui.BaseActivity
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.PathUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.hjq.permissions.XXPermissions
import com.hjq.permissions.permission.PermissionLists
import com.luck.picture.lib.config.SelectMimeType
import com.lxj.xpopup.impl.LoadingPopupView
import com.galnevel.camera.R
import com.galnevel.camera.ads.Constants
import com.galnevel.camera.ads.NoteZsUtils
import com.galnevel.camera.databinding.ActivityCameraBinding
import com.galnevel.camera.gone
import com.galnevel.camera.ui.ResultAct
import com.galnevel.camera.ui.dialog.RatioDialog
import com.galnevel.camera.utils.CameraUtils
import com.galnevel.camera.visible
import java.io.File

@Router(event = "水印相机页面", path = "")
class CameraActivity : BaseActivity<ActivityCameraBinding>() {

    /**
     * Built on first use. Only the first picked item is looked at, and only a real path ending in
     * ".png" or ".jpg" gets a thumbnail. Picking a video or another format leaves the stored
     * thumbnail unchanged.
     */
    private val selector: PicSelector by lazy {
        PicSelector(this).selectSave(false).setUrlListener { _, result ->
            result.firstOrNull()?.let { media ->
                media.realPath?.let { path ->
                    if (path.endsWith(".png") || path.endsWith(".jpg")) {
                        saveLast(path)
                    }
                }
            }
        }
    }

    /**
     * Created the first time it is used, bound to the preview view. The first use can come from
     * initView, the indicator callback or a click.
     */
    private val cameraUtils: CameraUtils by lazy { CameraUtils(this, viewBind.preview) }

    /**
     * The ratio code for photo mode, restored whenever the indicator leaves record mode. resetSize
     * maps 2 to 1:1, 3 to 9:16, and any other value, including this default 1, to 3:4.
     */
    var oldRatio = 1

    /**
     * 记录视频时长
     */
    private var lastTime = -1L
    /**
     * Read only by the debug log in the Status branch of recording.
     */
    private var step = 60
    /**
     * Every path held here is deleted in onDestroy. Each recording's Start event empties it.
     */
    private val watermarkPaths = ArrayList<String>()

    /**
     * Ads come first, then the top bar and indicator setup, then the bottom panel height. Preview
     * starts only when permission is already granted. resetSize runs last, so the preview and
     * album button are set up after the panel has its size.
     */
    override fun initView() {
        super.initView()
        NoteZsUtils.enterMainViewActive(this)
        if (!NoteZsUtils.isWhiteList()) {
            if ("Y" == NoteZsUtils.appConfigMap["cpMain"]) {
                NoteZsUtils.loadingInterstitialAd(this, "首页")
            }
        }
        // The action bar is made 55dp taller than the status bar. Its top padding equals the
        // status bar height, so its content sits below the status bar.
        val statusBarHeight = BarUtils.getStatusBarHeight()
        viewBind.action.run {
            val layoutParams = viewBind.action.layoutParams
            layoutParams.height = statusBarHeight + SizeUtils.dp2px(55f)
            viewBind.action.layoutParams = layoutParams
            setPadding(0, statusBarHeight, 0, 0)
        }
        viewBind.indicator.line(
            IndicatorConfig(
                null,
                titles = listOf("照片", "视频"),
                colors = arrayOf(-6710887, -6054147, -12174595),
                isAdjustMode = true,
                scaleItem = 18f,
                normalWeight = 0.99f,
                barHeight = SizeUtils.dp2px(15f).toFloat(),
                isBoldSel = true
            )
        ) {
            // Without camera permission the mode switch does nothing, so recordMode keeps its
            // value.
            if (!XXPermissions.isGrantedPermission(this@CameraActivity, PermissionLists.getCameraPermission())) {
                return@line
            }
            if (!NoteZsUtils.isWhiteList()) {
                if ("Y" == NoteZsUtils.appConfigMap["cpHome"]) {
                    NoteZsUtils.loadingInterstitialAd(this)
                }
            }
            // Any value other than 1 returns to photo mode with the remembered oldRatio. A value
            // of 1 switches to record mode and forces ratio 3 (9:16) without touching oldRatio.
            if (it != 1) {
                resetSize(oldRatio)
                cameraUtils.recordMode = false
                viewBind.take.setImageResource(R.mipmap.ic_camera_snap)
            } else {
                resetSize(3)
                cameraUtils.recordMode = true
                viewBind.take.setImageResource(R.mipmap.ic_camera_record)
            }
        }

        viewBind.bottom.run {
            val layoutParams = viewBind.bottom.layoutParams
            // The panel takes whatever height is left below a 3:4 preview of full screen width.
            // For example, take a 1080×2400 screen, an 80px status bar and 55dp = 165px: 2400 − 80
            // − 165 − 1440 = 715px.
            layoutParams.height =
                ScreenUtils.getScreenHeight() - statusBarHeight - SizeUtils.dp2px(55f) - (ScreenUtils.getScreenWidth() * 4 / 3f).toInt()
            viewBind.bottom.layoutParams = layoutParams
        }

        setAlbumState()

        // Without permission the prompt views stay visible, and the preview is not started here.
        // The qx_camera button starts it later.
        if (XXPermissions.isGrantedPermission(this, PermissionLists.getCameraPermission())) {
            viewBind.qxCameraTitle.gone()
            viewBind.qxCamera.gone()
            cameraUtils.startPreview {

            }
        } else {
            viewBind.qxCameraTitle.visible()
            viewBind.qxCamera.visible()
        }

        resetSize(oldRatio)
    }

    /**
     * Does nothing unless a path is stored under "last_album". The thumbnail is shown untinted
     * while that file exists; otherwise the fallback icon, with the white tint only in light mode.
     */
    private fun setAlbumState(light: Boolean = false) {
        MMKVUtils.string("last_album")?.run {
            val file = File(this)
            // The tint is reset before each branch. The missing-file case then keeps this tint
            // unless light mode overrides it with white, and the existing-file case clears it to
            // 0.
            viewBind.album.setDrawableTint(0xffffff9d.toInt())
            if (!file.exists()) {
                viewBind.album.setDrawable(R.mipmap.ic_camera_album)
                if (light) {
                    viewBind.album.setDrawableTint(0xffffffff.toInt())
                }
            } else {
                viewBind.album.setDrawableTint(0)
                viewBind.album.setDrawable(Drawable.createFromPath(this))
            }
        }
    }

    /**
     * Turns the picked image into a rounded square thumbnail in the app cache and stores its path.
     * The album button shows it the next time setAlbumState runs.
     */
    private fun saveLast(path: String) {
        // Each selection writes its thumbnail over the previous one.
        val targetCacheFile = File(PathUtils.getInternalAppCachePath(), "last_album.png")
        try {
            ImageUtils.getBitmap(path).run {
                // The crop is a centred square. A 4000×3000 image gives size 3000, x offset
                // (4000−3000)/2 = 500 and y offset 0. The corner radius is then 3000/5 = 600, and
                // a 2dp border is added. Both clip and toRoundCorner are passed true, so each
                // intermediate bitmap is recycled.
                val size = this.width.coerceAtMost(this.height)
                ImageUtils.save(
                    ImageUtils.toRoundCorner(
                        ImageUtils.clip(
                            this,
                            (this.width - size) / 2,
                            (this.height - size) / 2,
                            size,
                            size,
                            true
                        ), size / 5F, getDp(2), 0xfff6f6f6.toInt(), true
                    ), targetCacheFile, Bitmap.CompressFormat.PNG
                )
            }
            // Written only after the save call returns. If any step above throws, the catch block
            // skips this line and the previous path stays stored.
            MMKVUtils.put("last_album", targetCacheFile.absolutePath)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The branches cover exactly the eight ids returned by clickIds. Every branch except back,
     * record_pause, album and qx_camera first checks camera permission, and toasts when it is
     * missing.
     */
    @OnClick
    private fun onClick(v: View) {
        when (v.id) {
            R.id.back -> {
                finish()
            }

            R.id.flip -> {
                if (XXPermissions.isGrantedPermission(
                        this@CameraActivity,
                        PermissionLists.getCameraPermission()
                    )
                ) {
                    if (!NoteZsUtils.isWhiteList()) {
                        if ("Y" == NoteZsUtils.appConfigMap["cpHome"]) {
                            NoteZsUtils.loadingInterstitialAd(this)
                        }
                    }
                    // The selected state stands for the lens: unselected means the back lens and
                    // selected means the front lens. Each tap flips both the state and the lens.
                    v.isSelected = !v.isSelected
                    cameraUtils.flipMode = if (!v.isSelected) CameraSelector.LENS_FACING_BACK else CameraSelector.LENS_FACING_FRONT
                } else {
                    toast("请先授权相机权限~")
                }
            }

            R.id.take -> {
                if (XXPermissions.isGrantedPermission(
                        this@CameraActivity,
                        PermissionLists.getCameraPermission()
                    )
                ) {
                    if (!NoteZsUtils.isWhiteList()) {
                        if ("Y" == NoteZsUtils.appConfigMap["cpHome"]) {
                            NoteZsUtils.loadingInterstitialAd(this)
                        }
                    }
                    if (cameraUtils.recordMode) {
                        recording()
                    } else {
                        takePhoto()
                    }
                } else {
                    toast("请先授权相机权限~")
                }
            }

            R.id.ratio -> {
                if (XXPermissions.isGrantedPermission(
                        this@CameraActivity,
                        PermissionLists.getCameraPermission()
                    )
                ) {
                    // Ratio changes are ignored in record mode. The dialog gets the camera's
                    // current ratio. Its result is stored in oldRatio before resetSize applies it,
                    // so a later return from video mode restores the choice.
                    if (!cameraUtils.recordMode) {
                        RatioDialog.show(this, cameraUtils.ratio) {
                            resetSize(it.apply {
                                oldRatio = this
                            })
                        }
                    }
                } else {
                    toast("请先授权相机权限~")
                }
            }

            R.id.record_pause -> {
                if (cameraUtils.isRecording()) {
                    v.isSelected = !v.isSelected
                    viewBind.recordPause.setDrawable(if (v.isSelected) R.mipmap.ic_camera_record_continue else R.mipmap.ic_camera_record_stop)
                    viewBind.recordPause.setText(if (v.isSelected) "继续" else "暂停")
                    if (v.isSelected) {
                        cameraUtils.pauseRecording()
                    } else {
                        cameraUtils.resumeRecording()
                    }
                }
            }

            R.id.album -> {
                if (!NoteZsUtils.isWhiteList()) {
                    if ("Y" == NoteZsUtils.appConfigMap["cpHome"]) {
                        NoteZsUtils.loadingInterstitialAd(this)
                    }
                }
                selector.gallery(Int.MAX_VALUE, SelectMimeType.ofAll())
            }

            R.id.zoom -> {
                if (XXPermissions.isGrantedPermission(
                        this@CameraActivity,
                        PermissionLists.getCameraPermission()
                    )
                ) {
                    // Cycles the label X1.0 → X1.5 → X2.0 → X1.0, setting zoom to 0.5, 1.0 and 0.0
                    // in turn. Any other label text matches no branch and changes nothing.
                    viewBind.zoom.text.run {
                        when (this) {
                            "X1.0" -> {
                                cameraUtils.zoom = 0.5f
                                viewBind.zoom.text = "X1.5"
                            }

                            "X1.5" -> {
                                cameraUtils.zoom = 1.0f
                                viewBind.zoom.text = "X2.0"
                            }

                            "X2.0" -> {
                                cameraUtils.zoom = 0.0f
                                viewBind.zoom.text = "X1.0"
                            }
                        }
                    }
                } else {
                    toast("请先授权相机权限~")
                }
            }

            R.id.qx_camera -> {
                // The callback checks permission again after startPreview and shows or hides the
                // prompt views to match the result.
                cameraUtils.startPreview {
                    if (XXPermissions.isGrantedPermission(
                            this@CameraActivity,
                            PermissionLists.getCameraPermission()
                        )
                    ) {
                        viewBind.qxCameraTitle.gone()
                        viewBind.qxCamera.gone()
                    } else {
                        viewBind.qxCameraTitle.visible()
                        viewBind.qxCamera.visible()
                    }
                }
            }
        }
    }

    private val loadingPopup: LoadingPopupView by lazy { load(this, "保存中...") }

    /**
     * 拍照
     */
    private fun takePhoto() {
        // A non-null result is a path, which opens ResultAct in WATERMARK mode. A null result
        // shows only an error toast.
        cameraUtils.takePhoto {
            if (it != null) {
                ResultAct.start(ResultAct.WATERMARK, mutableMapOf("path" to it))
            } else {
                toast("拍摄出错，请重试~")
            }
        }
    }

    /**
     * 录制视频
     */
    private fun recording() {
        // The shutter toggles recording. A tap while a recording is running stops it, and the
        // screen is restored when the Finalize event arrives rather than here.
        if (cameraUtils.isRecording()) {
            cameraUtils.stopRecording()
        } else {
            cameraUtils.startRecording { event, path ->
                when (event) {
                    is VideoRecordEvent.Start -> {
                        viewBind.take.setImageResource(R.mipmap.ic_camera_recording)
                        viewBind.album.gone()
                        viewBind.flip.gone()
                        viewBind.indicator.gone()
                        viewBind.recordPause.visible()
                        viewBind.recordTime.visible()
                        // Start resets the per-recording state. lastTime = -1 makes the first
                        // Status event, at 0 seconds, still differ from it and update the label.
                        watermarkPaths.clear()
                        lastTime = -1
                        viewBind.recordTime.text = "00:00"
                    }

                    is VideoRecordEvent.Finalize -> {
                        viewBind.take.setImageResource(R.mipmap.ic_camera_record)
                        // A recording stopped while paused must not leave the next one at "继续".
                        viewBind.recordPause.isSelected = false
                        viewBind.recordPause.setDrawable(R.mipmap.ic_camera_record_stop)
                        viewBind.recordPause.setText("暂停")
                        viewBind.album.visible()
                        viewBind.flip.visible()
                        viewBind.indicator.visible()
                        viewBind.recordPause.gone()
                        viewBind.recordTime.gone()
                        if (path == null) {
                            toast("视频录制出错，请重试~")
                        } else {
                            ResultAct.start(ResultAct.VOD, mutableMapOf("path" to path))
                        }
                    }

                    is VideoRecordEvent.Status -> {
                        // Integer division drops the fraction, so 65_400_000_000 ns becomes 65 s.
                        // The label is rewritten only when the whole-second value changes, not on
                        // every Status event.
                        val duration = event.recordingStats.recordedDurationNanos / 1000000000
                        if (duration != lastTime) {
                            if (Logs.debug) {
                                Logs.i(
                                    "CameraUtils",
                                    "duration:$duration ${lastTime} $step ${(duration / step) != (lastTime / step)}"
                                )
                            }
                            lastTime = duration
                            viewBind.recordTime.text = duration.minSecSpan().toString()
                        }
                    }
                }
            }
        }
    }

    /**
     * Camera permission can be granted or revoked while the screen is in the background, so the
     * prompt visibility is checked again on each resume.
     */
    override fun onResume() {
        super.onResume()
        if (XXPermissions.isGrantedPermission(this, PermissionLists.getCameraPermission())) {
            viewBind.qxCameraTitle.gone()
            viewBind.qxCamera.gone()
        } else {
            viewBind.qxCameraTitle.visible()
            viewBind.qxCamera.visible()
        }
        // FLAG_SECURE stops the window content from showing in screenshots and screen recordings.
        // Nothing in this class clears the flag once it is set.
        if (Constants.isScreenRecording) {
            window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
        }
    }

    /**
     * Removes any files listed in watermarkPaths when the activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        watermarkPaths.forEach {
            FileUtils.delete(it)
        }
    }

    /**
     * These are the same eight ids that onClick handles.
     */
    override fun clickIds(): IntArray = intArrayOf(R.id.back, R.id.album, R.id.take, R.id.flip, R.id.ratio, R.id.record_pause, R.id.zoom, R.id.qx_camera)

    override fun statusBarLightMode(): Boolean = false

    /**
     * 设置宽高
     */
    private fun resetSize(ratio: Int) {
        // The icon is chosen from the ratio code: 2 and 3 have their own icons, and any other
        // value falls back to the 3:4 icon.
        when (ratio) {
            2 -> {
                viewBind.ratio.setImageResource(R.mipmap.ic_camera_scale_1_1_top)
            }

            3 -> {
                viewBind.ratio.setImageResource(R.mipmap.ic_camera_scale_9_16_top)
            }

            else -> {
                viewBind.ratio.setImageResource(R.mipmap.ic_camera_scale_3_4_top)
            }
        }
        // The album button is reset with the default tint first. Only the 9:16 case calls
        // setAlbumState again with light = true to apply white over it.
        setAlbumState()
        when (ratio) {
            2 -> {
                viewBind.previewRoot.run {
                    (viewBind.previewRoot.layoutParams as ConstraintLayout.LayoutParams).run {
                        // Only 1:1 is anchored above the bottom panel. The other ratios clear the
                        // constraint (UNSET), so the preview can extend under the panel.
                        bottomToTop = R.id.bottom
                        dimensionRatio = "1:1"
                        viewBind.previewRoot.layoutParams = this
                    }
                }
                viewBind.bottom.setBackgroundColor(0xffffffff.toInt())
            }

            3 -> {
                viewBind.previewRoot.run {
                    (viewBind.previewRoot.layoutParams as ConstraintLayout.LayoutParams).run {
                        bottomToTop = ConstraintLayout.LayoutParams.UNSET
                        dimensionRatio = "9:16"
                        viewBind.previewRoot.layoutParams = this
                    }
                }
                viewBind.bottom.setBackgroundColor(0x7f000000)
                setAlbumState(true)
            }

            else -> {
                viewBind.previewRoot.run {
                    (viewBind.previewRoot.layoutParams as ConstraintLayout.LayoutParams).run {
                        bottomToTop = ConstraintLayout.LayoutParams.UNSET
                        dimensionRatio = "3:4"
                        viewBind.previewRoot.layoutParams = this
                    }
                }
                viewBind.bottom.setBackgroundColor(0x0)
            }
        }
        // The layout and icons change even without permission, but the camera's ratio is set only
        // when permission is granted. cameraUtils is therefore never used here before access is
        // granted.
        if (XXPermissions.isGrantedPermission(this, PermissionLists.getCameraPermission())) {
            cameraUtils.ratio = ratio
        }
    }
}
