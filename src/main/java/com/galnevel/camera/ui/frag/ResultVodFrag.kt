/*
 * Plays a recorded video from the routed path, with a play/pause button and a seek bar, and copies
 * it into the movies folder on request. The lazily built EPlayer pushes progress into the seek bar
 * and time labels and records duration. The seek bar listener reads that duration to turn drags
 * back into seek positions. Saving passes the same storage-permission gate on API 29 and lower as
 * the photo result screen. The source file is deleted in onDestroy, and leaving the view may
 * trigger an interstitial ad.
 */
package com.galnevel.camera.ui.frag

import android.os.Build
import android.view.View
import android.widget.SeekBar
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
import com.blankj.utilcode.util.Utils
import com.hjq.permissions.XXPermissions
import com.hjq.permissions.permission.PermissionLists
import com.galnevel.camera.R
import com.galnevel.camera.ads.NoteZsUtils
import com.galnevel.camera.databinding.FragVodResultBinding
import java.io.File

@Router(event = "结果预览", path = "")
class ResultVodFrag : BaseFragment<FragVodResultBinding>() {

    /**
     * Starts empty and is re-read from the "path" argument in initView, so a missing argument
     * leaves it as the empty string.
     */
    @RouterArg
    private var path: String = ""

    /**
     * Built on first access, which is player.ready at the end of initView. The initializer reads
     * viewBind, so the binding must exist by then.
     */
    private val player by lazy {
        EPlayer(viewBind.playerView).apply {
            setProgressListener { progress, duration ->
                this@ResultVodFrag.duration = duration.toLong()
                // The seek bar runs 0 to 100 as a percentage of duration. For example, progress
                // 15000 of 60000 ms gives 25, and the labels get 15 and 60 seconds.
                viewBind.seekBar.progress = ((progress / duration.toFloat()) * 100).toInt()
                viewBind.start.text = minSecSpan(progress / 1000L)
                viewBind.end.text = minSecSpan(duration / 1000L)
            }
            addListener(object :Player.Listener{
                override fun onIsPlayingChanged(isPlaying: Boolean) {
                    super.onIsPlayingChanged(isPlaying)
                    viewBind.play.setImageResource(if (isPlaying) R.mipmap.ic_vod_pause else R.mipmap.ic_vod_resume)
                }
            })
        }
    }
    /**
     * Stays zero until the first progress callback, and the seek listener ignores drags while it
     * is zero.
     */
    private var duration = 0L

    override fun initView() {
        super.initView()
        // A missing or blank argument both end as "".
        path = arguments?.getString("path")?.ifBlank { "" } ?: ""
        BarUtils.transparentStatusBar(requireActivity())
        BarUtils.setStatusBarLightMode(requireActivity(),false)

        viewBind.bottom.layoutParams = viewBind.bottom.layoutParams.apply {
            height = ScreenUtils.getScreenHeight() - BarUtils.getStatusBarHeight() - SizeUtils.dp2px(55F) - (ScreenUtils.getScreenWidth() * 4 / 3F).toInt()
        }
        viewBind.seekBar.setOnSeekBarChangeListener(object :SeekBar.OnSeekBarChangeListener{
            // True only between touch start and stop, so progress set by the player callback never
            // causes a seek back.
            var isTouch = false
            override fun onProgressChanged(p0: SeekBar, progress: Int, formUser: Boolean) {
                if (isTouch && duration > 0){
                    // Percent back to milliseconds: 25 on a 60000 ms video seeks to 15000.
                    player.seek((progress / 100f * duration).toLong())
                }
            }

            override fun onStartTrackingTouch(p0: SeekBar?) {
                isTouch = true
            }

            override fun onStopTrackingTouch(p0: SeekBar?) {
                isTouch = false
            }

        })
        // This first access creates the lazy player and its listeners.
        player.ready(path,true)
    }

    override fun clickIds(): IntArray {
        return intArrayOf(R.id.back,R.id.submit,R.id.play)
    }

    @OnClick
    private fun onClick(v: View) {
        when(v.id){
            R.id.back -> activity?.finish()
            R.id.submit ->{
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q){
                    if (XXPermissions.isGrantedPermission(requireActivity(), PermissionLists.getWriteExternalStoragePermission())){
                        save()
                    }else{
                        PermissionTools.get((ActivityUtils.getTopActivity() ?: Utils.getApp()))
                            .permission(PermissionLists.getWriteExternalStoragePermission())
                            .permission(PermissionLists.getReadExternalStoragePermission())
                            .request{ grantedList, deniedList ->
                                if (deniedList.isEmpty()){
                                    save()
                                }
                            }
                    }
                    return
                }
                save()
            }
            R.id.play ->{
                // The button icon is not changed here; onIsPlayingChanged updates it once the
                // state actually flips.
                if (player.isPlaying)  player.handPause()  else player.play()
            }
        }
    }

    fun save(){
        // The target keeps the source file name, so saving the same file again hits the exists
        // check and only shows a toast.
        val target = File(PathUtils.getExternalMoviesPath(),FileUtils.getFileName(path)).absolutePath
        if (FileUtils.isFileExists(target)){
            toast("视频已保存~")
            return
        }
        // On failure the activity stays open, so the user can tap save again.
        if (FileUtils.copy(path, target)) {
            FileUtils.notifySystemToScan(target)
            toast("已保存到相册~")
            activity?.finish()
        }else {
            toast("视频保存失败~")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The source at path is removed whenever the fragment is destroyed, saved or not. A copy
        // made by save lives separately in the movies folder.
        FileUtils.delete(path)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The ad loads only for users outside the whitelist and when appConfigMap holds exactly
        // "Y" under "cpHome".
        if(!NoteZsUtils.isWhiteList() && "Y" == NoteZsUtils.appConfigMap["cpHome"]){
            NoteZsUtils.loadingInterstitialAd(requireActivity())
        }
    }
}
