/*
 * Plays a saved video task with a play/pause button and a 0–100 seek bar. It also lets the user
 * delete the task's record or copy the video into the public Movies folder. The lazily built
 * EPlayer reports progress through a callback that moves the seek bar, fills the time labels and
 * stores the total duration. The seek bar listener will only seek once that duration is known. The
 * player is first touched by ready in initView, after the view binding exists. On Android 10 and
 * below, saving first checks for or requests storage permission.
 */
package com.galnevel.camera.ui.frag

import android.os.Build
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.FragmentActivity
import androidx.media3.common.Player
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
import com.blankj.utilcode.util.Utils
import com.hjq.permissions.XXPermissions
import com.hjq.permissions.permission.PermissionLists
import com.galnevel.camera.MyApplication
import com.galnevel.camera.R
import com.galnevel.camera.ads.NoteZsUtils
import com.galnevel.camera.databinding.FragWorkVideoBinding
import com.galnevel.camera.model.AppDatabase
import com.galnevel.camera.model.PhotoTask
import java.io.File
import kotlinx.coroutines.launch

@Router(event = "我的作品", path = "")
class WorkVideoFrag : BaseFragment<FragWorkVideoBinding>() {

    /**
     * Holds the total length in milliseconds and is rewritten on every progress callback. It stays
     * 0 until the first callback arrives, and while it is 0, drags on the seek bar do not seek.
     */
    private var duration = 0L

    @RouterArg
    var task: PhotoTask? = null

    /**
     * The player is created on first access, so it binds to playerView only once the view binding
     * is available. Its listeners are attached once, at creation.
     */
    private val player: EPlayer by lazy {

        EPlayer(viewBind.playerView).apply {

            setProgressListener { position, durationMs ->
                this@WorkVideoFrag.duration = durationMs
                // Progress is converted to a percentage of the duration. For example, position
                // 30000 with duration 120000 gives 25.
                viewBind.seekBar.progress = (position / durationMs.toFloat() * 100).toInt()
                // minSecSpan is given whole seconds. For example, position 125400 ms is passed as
                // 125.
                viewBind.start.text = minSecSpan(position / 1000)
                viewBind.end.text = minSecSpan(durationMs / 1000)
            }

            addListener(object : Player.Listener {
                override fun onIsPlayingChanged(isPlaying: Boolean) {
                    super.onIsPlayingChanged(isPlaying)
                    // The icon tracks the player's actual playing state, so it also changes when
                    // playback stops on its own.
                    viewBind.play.setImageResource(
                        if (isPlaying) {
                            R.mipmap.ic_video_pause
                        } else {
                            R.mipmap.ic_video_resume
                        }
                    )
                }
            })

        }
    }

    override fun initView() {
        super.initView()

        // The task is read from the arguments in the same way as for photos. If it is missing, the
        // hosting activity is also finished.
        task = arguments?.getParcelable("task")
        if (task == null) {
            toast("数据错误~")
            activity?.finish()
            return
        }

        BarUtils.transparentStatusBar(requireActivity())
        BarUtils.setStatusBarLightMode(requireActivity(), true)

        // Bottom panel takes the screen height left below the status bar, the 55dp bar and a 4:3 area
        viewBind.bottom.updateLayoutParams<ViewGroup.LayoutParams> {
            // Worked example: with a 2340 px screen height, an 80 px status bar, 55dp equal to 165
            // px and a 1080 px width (giving 1440 for the 4:3 area), the panel height is 2340 − 80
            // − 165 − 1440 = 655.
            height = ScreenUtils.getScreenHeight() - BarUtils.getStatusBarHeight() -
                    SizeUtils.dp2px(55f) - (ScreenUtils.getScreenWidth() * 4 / 3f).toInt()
        }

        viewBind.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // This flag tells a user drag apart from the programmatic progress updates made in the
            // progress callback. Without it, every playback tick would seek the player back to the
            // position it had just reported.
            private var isTouch = false
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (isTouch && duration > 0) {
                    // Maps the percentage back to milliseconds. For example, progress 40 with a
                    // duration of 90000 seeks to 36000.
                    player.seek(((progress / 100f) * duration).toLong())
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                isTouch = true
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                isTouch = false
            }
        })

        // This is the first use of the lazy player, so the player is created here.
        player.ready(task?.path.toString(), true)

        // The icon is left to onIsPlayingChanged, which follows both toggles.
        viewBind.play.setOnClickListener {
            if (player.isPlaying) player.handPause() else player.play()
        }

        viewBind.deleteTv.setOnClickListener {

            MyApplication.appScope.launch {
                AppDatabase.instance().photoDao().delete(task!!)
                toast("视频已删除~")
                activity?.finish()
            }

        }

        viewBind.submit.setOnClickListener {

            // On API 29 and lower, saving needs write-storage permission. If it is already
            // granted, the save happens at once. Otherwise write and read permissions are
            // requested, and the save runs only if nothing was denied. On denial, nothing further
            // happens.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                if (XXPermissions.isGrantedPermission(
                        requireActivity(), PermissionLists.getWriteExternalStoragePermission()
                    )
                ) {
                    save()
                    return@setOnClickListener
                }
                // The request is anchored on the current top activity, falling back to the
                // application context when there is none.
                PermissionTools.get(ActivityUtils.getTopActivity() ?: Utils.getApp())
                    .permission(PermissionLists.getWriteExternalStoragePermission())
                    .permission(PermissionLists.getReadExternalStoragePermission())
                    .request { grantedList, deniedList ->
                        if (deniedList.isEmpty()) {
                            save()
                        }
                    }
            } else {
                save()
            }
        }

    }

    /**
     * The destination is the Movies directory plus the source's file name. If that file already
     * exists, it is reported as saved, nothing is copied and the screen stays open.
     */
    fun save() {

        val dir = PathUtils.getExternalMoviesPath()
        val destPath = File(dir, FileUtils.getFileName(task?.path.toString())).absolutePath
        if (FileUtils.isFileExists(destPath)) {
            toast("视频已保存~")
            return
        }
        // After a successful copy, the new file is media-scanned and the activity closes. On
        // failure, only a toast is shown.
        if (FileUtils.copy(task?.path.toString(), destPath)) {
            FileUtils.notifySystemToScan(destPath)
            toast("保存成功~")
            activity?.finish()
        } else {
            toast("视频保存失败~")
        }

    }


    private fun safeActivity(): FragmentActivity? {
        val activity = activity
        if (activity != null && isAdded && !activity.isFinishing && !activity.isDestroyed) {
            return activity
        }
        return null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Show an interstitial ad on leaving, unless whitelisted or disabled by config
        if (!NoteZsUtils.isWhiteList() && "Y" == NoteZsUtils.appConfigMap["cpHome"]) {

            // The ad is shown using this fragment's activity, which must still be attached when
            // the view is destroyed.
            NoteZsUtils.loadingInterstitialAd(requireActivity())
        }
    }
}
