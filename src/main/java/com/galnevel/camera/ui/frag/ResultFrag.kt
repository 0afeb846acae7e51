/*
 * Shows a captured photo from the routed path and saves the on-screen preview as a JPEG in the
 * pictures folder. Leaving the screen may trigger an interstitial ad. initView sizes the bottom
 * bar to the space left under a full-width 4:3 area, then restyles the screen once Glide delivers
 * the image. A submit tap on API 29 and lower passes a storage-permission gate before save; newer
 * versions call save directly. save renders previewRoot rather than copying the source, so the
 * JPEG holds what the view draws.
 */
package com.galnevel.camera.ui.frag

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.bigtree.wslib.GlideUtils
import com.bigtree.wslib.OnClick
import com.bigtree.wslib.PermissionTools
import com.bigtree.wslib.Router
import com.bigtree.wslib.RouterArg
import com.bigtree.wslib.toast
import com.bigtree.wslib.ui.BaseFragment
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.PathUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.Utils
import com.hjq.permissions.XXPermissions
import com.hjq.permissions.permission.PermissionLists
import com.galnevel.camera.Config
import com.galnevel.camera.R
import com.galnevel.camera.ads.NoteZsUtils
import com.galnevel.camera.databinding.FragResultBinding
import java.io.File

@Router(event = "结果预览", path = "")
class ResultFrag : BaseFragment<FragResultBinding>() {
    /**
     * Every file in this list is deleted in onDestroy.
     */
    private val cache = ArrayList<File>()

    /**
     * Filled by the router; a null value makes initView finish the activity before any layout
     * work.
     */
    @RouterArg
    private var path: String ?=null

    override fun initView() {
        super.initView()
        BarUtils.transparentStatusBar(requireActivity())
        BarUtils.setStatusBarLightMode(requireActivity(),false)
        if (path == null) {
            toast("数据出错~")
            activity?.finish()
            return
        }

        // Screen height minus the status bar, a 55dp band and a 4:3 area at full width. For
        // example, a 1080x2400 screen with an 80px status bar and 165px for 55dp gives
        // 2400-80-165-1440 = 715px.
        viewBind.bottom.layoutParams = viewBind.bottom.layoutParams.apply {
            height = ScreenUtils.getScreenHeight() - BarUtils.getStatusBarHeight() - SizeUtils.dp2px(55F) - (ScreenUtils.getScreenWidth() * 4 / 3F).toInt()
        }
        GlideUtils.loadListener(viewBind.preview,path){
            it ?: return@loadListener
            // A 3:4 portrait image gives 0.75 and stays above this threshold. Narrower images take
            // the translucent bar with a white back label and icon.
            if (it.intrinsicWidth / it.intrinsicHeight.toFloat() < 0.73170733F){
                viewBind.bottom.setBackgroundColor(0x7F000000)
                viewBind.back.setTextColor(Color.WHITE)
                viewBind.back.drawableTint = Color.WHITE
                // Unsets previewRoot's bottomToTop constraint, so its bottom is no longer tied to
                // another view's top.
                viewBind.previewRoot.layoutParams = viewBind.previewRoot.layoutParams.apply {
                    this as ConstraintLayout.LayoutParams
                    this.bottomToTop = ConstraintLayout.LayoutParams.UNSET
                }
            }
        }
    }

    override fun clickIds(): IntArray {
        return intArrayOf(R.id.back,R.id.submit)
    }

    @OnClick
    private fun onClick(v: View) {
        when(v.id){
            R.id.back -> activity?.finish()
            R.id.submit ->{
                // Only on API 29 and lower is the write permission checked. If it is granted, save
                // runs at once. Otherwise read and write are requested, and save runs only when
                // none were denied.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q){
                    if (XXPermissions.isGrantedPermission(requireActivity(), PermissionLists.getWriteExternalStoragePermission())){
                        save()
                    }else{
                        PermissionTools.get((ActivityUtils.getTopActivity() ?: Utils.getApp()))
                            .permission(PermissionLists.getWriteExternalStoragePermission())
                            .permission(PermissionLists.getReadExternalStoragePermission())
                            .request{ grantedList, deniedList ->
                                if (deniedList.isEmpty()) {
                                    save()
                                }
                            }
                    }
                    // Keeps the unconditional save below from running before or besides the
                    // permission result.
                    return
                }
                save()
            }
        }
    }

    fun save(){
        // Captures whatever previewRoot currently draws, including the bar styling from initView
        // if it lies inside that view.
        val bitmap = ImageUtils.view2Bitmap(viewBind.previewRoot)
        // The millisecond timestamp gives each save a new name unless two saves fall in the same
        // millisecond.
        val photo = File(PathUtils.getExternalPicturesPath(),"photo${TimeUtils.getNowMills()}.jpg")
        if (ImageUtils.save(bitmap, photo, Bitmap.CompressFormat.JPEG)){
            // The source is copied only when Config.saveOriginal is set. A failed copy is not
            // reported, because the toast reflects only the JPEG result.
            if (Config.saveOriginal && path != null){
                val file = File(PathUtils.getExternalPicturesPath(), FileUtils.getFileName(path!!))
                if (FileUtils.copy(File(path!!), file)) FileUtils.notifySystemToScan(file)
            }
            // The media scan makes the new JPEG visible to gallery apps.
            FileUtils.notifySystemToScan(photo)
            toast("已保存到相册~")
            activity?.finish()
        }else {
            toast("图片保存失败~")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        cache.forEach {
            FileUtils.delete(it)
        }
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
