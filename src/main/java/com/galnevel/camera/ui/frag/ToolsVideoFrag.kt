/*
 * Shows a video preview, lets the user pick one of six output shapes, then writes the video at
 * that size into the public Movies folder and records the result in the database. initView starts
 * the player and links the seek bar to it, and the ratio buttons store the choice in ratioType.
 * Submit checks storage permission (only on Q and below), then openSP, which may show a reward ad
 * before calling toolsVideo. toolsVideo re-encodes or copies the file on a worker thread into app
 * cache, and save then copies that file to Movies, inserts a PhotoTask and finishes the activity.
 */
package com.galnevel.camera.ui.frag

import VideoHandle.EpEditor
import VideoHandle.EpVideo
import VideoHandle.OnEditorListener

import android.os.Build
import android.view.View
import android.widget.SeekBar

import androidx.fragment.app.FragmentActivity
import androidx.media3.common.Player

import com.bigtree.wslib.OnClick
import com.bigtree.wslib.PermissionTools
import com.bigtree.wslib.Router
import com.bigtree.wslib.RouterArg
import com.bigtree.wslib.exo.EPlayer
import com.bigtree.wslib.minSecSpan
import com.bigtree.wslib.toast
import com.bigtree.wslib.ui.BaseFragment
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.PathUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.Utils
import com.hjq.permissions.XXPermissions
import com.hjq.permissions.permission.PermissionLists
import com.galnevel.camera.MyApplication
import com.galnevel.camera.R
import com.galnevel.camera.ads.NoteZsUtils
import com.galnevel.camera.databinding.FragToolsVideoBinding
import com.galnevel.camera.model.AppDatabase
import com.galnevel.camera.model.PhotoTask
import com.galnevel.camera.model.TaskState
import com.zszmsdk.ZszmSdkListener
import com.zszmsdk.common.ZszmToastUtils
import com.zszmsdk.commonView.ZszmLoadingDialog
import com.zszmsdkAds.AdsResultSlot
import com.zszmsdkAds.AdsResultSlotItem
import com.zszmsdkAds.OnAdResultListener
import com.zszmsdkAds.ZszmAdNativeWrapper

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Router(event = "视频比例", path = "")
class ToolsVideoFrag : BaseFragment<FragToolsVideoBinding>() {
    /**
     * Filled by the router, but initView overwrites it from the "path" argument, so the argument
     * is what counts.
     */
    @RouterArg
    private var path: String? = null

    /**
     * Index 0 to 5 of the chosen shape; the same index drives the button highlight in setState and
     * the output size in toolsVideo.
     */
    private var ratioType = 0

    /**
     * Stays 0 until the player first reports progress, and the seek bar ignores drags until then.
     */
    private var duration = 0L
    /**
     * Lazy because it needs viewBind.playerView; it is first touched in initView, after the
     * binding exists.
     */
    private val player by lazy {
        EPlayer(viewBind.playerView).apply {
            setProgressListener { progress, maxValue ->
                this@ToolsVideoFrag.duration = maxValue
                // Converts position to a 0 to 100 bar value, e.g. progress 30000 of maxValue
                // 120000 gives 25.
                viewBind.seekBar.progress = (progress / maxValue.toFloat() * 100).toInt()
                viewBind.start.text = (progress / 1000).minSecSpan()
                viewBind.end.text = (maxValue / 1000).minSecSpan()
            }
            addListener(object : Player.Listener {
                override fun onIsPlayingChanged(isPlaying: Boolean) {
                    super.onIsPlayingChanged(isPlaying)
                    viewBind.play.setImageResource(if (isPlaying) R.mipmap.ic_video_pause else R.mipmap.ic_video_resume)
                }
            })
        }
    }
    lateinit var loadingDialog: ZszmLoadingDialog

    override fun initView() {
        super.initView()
        path = (arguments?.getString("path") ?: "").ifBlank { "" }

        BarUtils.transparentStatusBar(requireActivity())
        BarUtils.setStatusBarLightMode(requireActivity(), true)

        viewBind.bottom.layoutParams.let {
            // The bottom panel gets the height left under the status bar, a 55dp strip and a 4:3
            // area as wide as the screen, e.g. 2400 - 80 - 165 - 1440 = 715 px on a 1080x2400
            // screen at density 3.
            it.height = ScreenUtils.getScreenHeight() - BarUtils.getStatusBarHeight() - SizeUtils.dp2px(55f) - (ScreenUtils.getScreenWidth() * 4 / 3f).toInt()
            viewBind.bottom.layoutParams = it
        }

        viewBind.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Set only while the user drags, so the progress updates pushed by the player listener
            // do not trigger seeks back into the player.
            var isTouch = false

            override fun onProgressChanged(p0: SeekBar?, p1: Int, p2: Boolean) {
                if (isTouch && duration > 0) {
                    // Maps the bar back to a position, e.g. 50 on a 120000 duration seeks to
                    // 60000.
                    player.seek((p1 / 100f * duration).toLong())
                }
            }

            override fun onStartTrackingTouch(p0: SeekBar?) {
                isTouch = true
            }

            override fun onStopTrackingTouch(p0: SeekBar?) {
                isTouch = false
            }

        })

        // A missing path is passed as an empty string instead of null.
        player.ready(path ?: "", true)

        ratioType = 0
        // Starts with the first shape selected and highlighted.
        setState(0)
    }

    override fun clickIds() = intArrayOf(
        R.id.submit,
        R.id.play,
        R.id.ratio1,
        R.id.ratio2,
        R.id.ratio3,
        R.id.ratio4,
        R.id.ratio5,
        R.id.ratio6,
    )

    @OnClick
    private fun onClick(view: View) {
        when (view.id) {
            R.id.ratio1 -> {
                ratioType = 0
                setState(0)
            }

            R.id.ratio2 -> {
                ratioType = 1
                setState(1)
            }

            R.id.ratio3 -> {
                ratioType = 2
                setState(2)
            }

            R.id.ratio4 -> {
                ratioType = 3
                setState(3)
            }

            R.id.ratio5 -> {
                ratioType = 4
                setState(4)
            }

            R.id.ratio6 -> {
                ratioType = 5
                setState(5)
            }

            R.id.play -> {
                if (player.isPlaying) {
                    player.handPause()
                } else {
                    player.play()
                }
            }

            R.id.submit -> {
                // Only on versions above Q is the write-permission check skipped.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                    openSP()
                    return
                }
                if (XXPermissions.isGrantedPermission(requireActivity(), PermissionLists.getWriteExternalStoragePermission())) {
                    openSP()
                    return
                }
                // The request goes through the top activity when there is one, else the
                // application; if any permission is denied nothing further happens.
                PermissionTools.get(ActivityUtils.getTopActivity() ?: Utils.getApp())
                    .permission(PermissionLists.getWriteExternalStoragePermission())
                    .permission(PermissionLists.getReadExternalStoragePermission())
                    .request { grantedList, deniedList ->
                        if (deniedList.isEmpty()) {
                            openSP()
                        }
                    }
            }
        }
    }

    fun save(outString: String) {
        // Keeps the cache file's name, which toolsVideo builds from the current time.
        val outPutPath = File(PathUtils.getExternalMoviesPath(), FileUtils.getFileName(outString))
        val outPutStr = outPutPath.absolutePath
        // If a file of that name is already in Movies, nothing is copied and no task is recorded.
        if (FileUtils.isFileExists(outPutPath.absolutePath)) {
            "视频已保存~".toast()
            return
        }

        val isSuccess = FileUtils.copy(outString, outPutStr)
        loadingDialog.dismiss()
        if (!isSuccess) {
            "视频保存失败~".toast()
            return
        }
        // Asks the media scanner to index the copy so it appears in the gallery.
        FileUtils.notifySystemToScan(outPutStr)
        // The insert runs in the app-wide scope, so it is not tied to this fragment's lifetime.
        MyApplication.appScope.launch {
            //更新数据
            val task = PhotoTask(0, 8, path ?: "", TaskState.STATE_DONE, outPutStr, outPutStr, 1)
            AppDatabase.instance().photoDao().insert(task)
            withContext(Dispatchers.Main) {
                "已保存到相册~".toast()
            }
            activity?.finish()
        }
        // Called right away, without waiting for the insert or the toast in the coroutine.
        activity?.finish()
    }

    fun toolsVideo() {
        // A new dialog is created on each run. save() and the editor callbacks use loadingDialog,
        // so they need toolsVideo to have run first.
        loadingDialog = ZszmLoadingDialog(requireContext())
        loadingDialog.show()
        if (!path.isNullOrEmpty()) {
            Thread {
                try {
                    val outPutPath = File(PathUtils.getInternalAppCachePath(), "w" + TimeUtils.getNowMills() + ".mp4")
                    // Shape 0 maps to -1 by -1, which selects the plain copy branch further down;
                    // e.g. ratioType 2 gives 720 by 1280, matching the 9:16 button.
                    val (width, height) = when (ratioType) {
                        1 -> Pair(720, 720)
                        2 -> Pair(720, 1280)
                        3 -> Pair(1280, 720)
                        4 -> Pair(1280, 960)
                        5 -> Pair(960, 1280)
                        else -> Pair(-1, -1)
                    }

                    if (width > 0 && height > 0) {
                        val epVideo = EpVideo(path)
                        val outputOption = EpEditor.OutputOption(outPutPath.absolutePath)
                        outputOption.setWidth(width)
                        outputOption.setHeight(height)
                        //音视频质量设置
                        outputOption.frameRate = 30
                        outputOption.bitRate = 10
                        EpEditor.exec(epVideo, outputOption, object : OnEditorListener {

                            override fun onSuccess() {
                                loadingDialog.dismiss()

                                // Runs on whatever thread the editor calls back on, since no
                                // switch to the main thread is made here.
                                save(outPutPath.absolutePath)
                            }

                            override fun onFailure() {
                                activity?.runOnUiThread {
                                    ZszmToastUtils.showToastCenter("视频处理失败，请重试~", "DARK")
                                    loadingDialog.dismiss()
                                }
                            }

                            override fun onProgress(progress: Float) {
                            }
                        })
                    } else {
                        loadingDialog.dismiss()
                        // The double bang holds because the empty check above already passed; the
                        // original is copied unchanged into cache and then into Movies by save.
                        File(path!!).copyTo(outPutPath, overwrite = true)
                        save(outPutPath.absolutePath)
                    }
                } catch (e: Exception) {
                    // Any exception from building the output or copying lands here and is reported
                    // on the UI thread.
                    activity?.runOnUiThread {
                        //视频处理失败，请重试~
                        ZszmToastUtils.showToastCenter("视频处理失败，请重试~", "DARK")
                        loadingDialog.dismiss()
                    }
                }
            }.start()
        } else {
            ZszmToastUtils.showToastCenter("视频路径为空", "DARK")
            loadingDialog.dismiss()
        }
    }

    /**
     * Exactly one of the six buttons, the one whose index equals select, gets the selected image
     * and text color; the other five are reset.
     */
    private fun setState(select: Int) {
        viewBind.ratio1.setImageResource(if (select == 0) R.mipmap.ic_ratio_full_sel else R.mipmap.ic_ratio_full)
        viewBind.ratio1Text.setTextColor(if (select == 0) 0XFF8375FF.toInt() else 0XFF000000.toInt())
        viewBind.ratio2.setImageResource(if (select == 1) R.mipmap.ic_ratio_1_1_sel else R.mipmap.ic_ratio_1_1)
        viewBind.ratio2Text.setTextColor(if (select == 1) 0XFF8375FF.toInt() else 0XFF000000.toInt())
        viewBind.ratio3.setImageResource(if (select == 2) R.mipmap.ic_ratio_9_16_sel else R.mipmap.ic_ratio_9_16)
        viewBind.ratio3Text.setTextColor(if (select == 2) 0XFF8375FF.toInt() else 0XFF000000.toInt())
        viewBind.ratio4.setImageResource(if (select == 3) R.mipmap.ic_ratio_16_9_sel else R.mipmap.ic_ratio_16_9)
        viewBind.ratio4Text.setTextColor(if (select == 3) 0XFF8375FF.toInt() else 0XFF000000.toInt())
        viewBind.ratio5.setImageResource(if (select == 4) R.mipmap.ic_ratio_4_3_sel else R.mipmap.ic_ratio_4_3)
        viewBind.ratio5Text.setTextColor(if (select == 4) 0XFF8375FF.toInt() else 0XFF000000.toInt())
        viewBind.ratio6.setImageResource(if (select == 5) R.mipmap.ic_ratio_3_4_sel else R.mipmap.ic_ratio_3_4)
        viewBind.ratio6Text.setTextColor(if (select == 5) 0XFF8375FF.toInt() else 0XFF000000.toInt())
    }

    /**
     * Returns the activity only while the fragment is added and the activity is neither finishing
     * nor destroyed; otherwise null.
     */
    private fun safeActivity(): FragmentActivity? {
        val activity = activity
        if (activity != null && isAdded && !activity.isFinishing && !activity.isDestroyed) {
            return activity
        }
        return null
    }

    private var isRewards = false

    fun openSP() {
        // Whitelisted users, or any config value other than "Y" for this key, skip the ad and
        // process at once.
        if (NoteZsUtils.isWhiteList() || "Y" != NoteZsUtils.appConfigMap["spQQMYLJXJ"]) {
            toolsVideo()
            return
        }

        ZszmAdNativeWrapper.getInstance().loadingAdsSlot("JL", object : ZszmSdkListener<AdsResultSlot> {
            override fun onSuccess(adsResultSlot: AdsResultSlot?) {
                // An empty or missing slot falls back to processing without an ad.
                if (adsResultSlot == null || adsResultSlot.slotItems.isEmpty()) {
                    toolsVideo()
                    return
                }
                ZszmAdNativeWrapper.getInstance().showAggregationLoadRewardVideoAd(
                    requireActivity(), adsResultSlot,
                    object : OnAdResultListener {
                        override fun onAdLoadFinish(item: AdsResultSlotItem?) {
                        }

                        override fun adsRewards() {

                        }

                        override fun onAdShow() {

                        }

                        // Processing starts only after the ad is closed; load, show and reward
                        // callbacks do nothing.
                        override fun onAdClose() {
                            toolsVideo()
                        }

                        // An ad error still lets the user get the video.
                        override fun onError(code: Int, msg: String?) {
                            toolsVideo()
                        }
                    }
                )
            }

            // A failed slot load also falls back to processing directly.
            override fun onFail(code: String?, message: String?) {
                toolsVideo()
            }
        })
    }
}
