/*
 * Lets the user convert one image to JPG or PNG, save the copy under the external pictures
 * directory, and record it as a task in the database. initView shows the image from the "path"
 * argument. Taps on jpg/png set the format field and restyle both buttons through setState. Submit
 * may first go through a rewarded video ad, and every outcome of that flow ends in toolsFormat.
 * toolsFormat re-encodes the image, writes the database row on the application scope, then
 * dismisses the loader and finishes the activity on the main thread.
 */
package com.galnevel.camera.ui.frag

import android.graphics.Bitmap
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.bigtree.wslib.GlideUtils
import com.bigtree.wslib.OnClick
import com.bigtree.wslib.PicSelector
import com.bigtree.wslib.Router
import com.bigtree.wslib.RouterArg
import com.bigtree.wslib.load
import com.bigtree.wslib.toast
import com.bigtree.wslib.ui.BaseFragment
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.PathUtils
import com.blankj.utilcode.util.TimeUtils
import com.lxj.xpopup.impl.LoadingPopupView
import com.galnevel.camera.MyApplication
import com.galnevel.camera.R
import com.galnevel.camera.ads.NoteZsUtils
import com.galnevel.camera.databinding.FragToolsFormatBinding
import com.galnevel.camera.model.AppDatabase
import com.galnevel.camera.model.PhotoTask
import com.galnevel.camera.model.TaskState
import com.zszmsdk.ZszmSdkListener
import com.zszmsdkAds.AdsResultSlot
import com.zszmsdkAds.AdsResultSlotItem
import com.zszmsdkAds.OnAdResultListener
import com.zszmsdkAds.ZszmAdNativeWrapper
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Router(event = "格式转换", path = "")
class ToolsFormatFrag : BaseFragment<FragToolsFormatBinding>() {

    @RouterArg
    private var path: String? = null
    /**
     * Built on first use. Picking an image replaces path with the first result's realPath and
     * refreshes the preview and extension label, so a later submit converts the newly picked
     * image.
     */
    private val selector by lazy {
        PicSelector(this)
            .selectSave(false)
           .setUrlListener { bool, list ->
               path = list.firstOrNull()?.realPath
               GlideUtils.load(viewBind.preview, path!!)
               viewBind.nameTv.text = "当前图片格式为：${FileUtils.getFileExtension(path).lowercase()}"
           }
    }
    /**
     * 0 selects JPG and 1 selects PNG. toolsFormat and setState read the same two values, and it
     * starts at JPG.
     */
    private var format = 0
    private var isRewards = false
    /**
     * One popup is shared by every exit of toolsFormat, and each of those exits dismisses it.
     */
    private val load: LoadingPopupView by lazy { load(mContext) }
    override fun initView() {
        super.initView()
        // The fragment argument overrides any injected value, and a missing argument becomes an
        // empty string.
        path = arguments?.getString("path") ?: ""
        // A whitespace-only path is also reduced to an empty string before it is loaded.
        if (path?.isBlank() == true) path = ""
            GlideUtils.load(viewBind.preview, path!!)
        // Shows the lowercase extension, so "/a/b.JPEG" displays as "jpeg".
        viewBind.nameTv.text = "当前图片格式为：${
            FileUtils.getFileExtension(path).lowercase()
        }"
    }

    @OnClick
    private fun onClick(view: View) {
        when (view.id) {
            //上传
            R.id.upload -> selector.gallery(1)
            R.id.jpg -> {
                // Restyles only when the choice actually changes, and the same applies to the PNG
                // branch.
                if (format != 0) {
                    format = 0
                    setState()
                }
            }

            R.id.png -> {
                if (format != 1) {
                    format = 1
                    setState()
                }
            }

            R.id.submit -> {
                // The ad flow runs only for users outside the whitelist and only when this config
                // value equals "Y". Otherwise conversion starts at once.
                if (!NoteZsUtils.isWhiteList() && NoteZsUtils.appConfigMap["spQQMYLJXJ"] == "Y") {
                    ZszmAdNativeWrapper.getInstance().loadingAdsSlot("JL", object :
                        ZszmSdkListener<AdsResultSlot> {
                        override fun onSuccess(adsResultSlot: AdsResultSlot?) {
                            // With no slot items there is no ad to show, so conversion starts
                            // immediately.
                            if (adsResultSlot?.slotItems.isNullOrEmpty()) {
                                toolsFormat()
                            } else {
                                ZszmAdNativeWrapper.getInstance()
                                    .showAggregationLoadRewardVideoAd(
                                        requireActivity(),
                                        adsResultSlot,
                                        object : OnAdResultListener {
                                            override fun adsRewards() {
                                            }

                                            override fun onAdLoadFinish(slotItem: AdsResultSlotItem?) {
                                            }

                                            override fun onAdShow() {

                                            }

                                            // Conversion starts when the ad closes. It does not
                                            // depend on adsRewards, which does nothing.
                                            override fun onAdClose() {
                                                toolsFormat()
                                            }

                                            // Show errors and load failures also fall through to
                                            // conversion, so submit always reaches toolsFormat.
                                            override fun onError(code: Int, errorMsg: String?) {
                                                toolsFormat()
                                            }

                                        })
                            }
                        }

                        override fun onFail(code: String?, errorMsg: String?) {
                            toolsFormat()
                        }

                    })
                } else {
                    toolsFormat()
                }

            }
        }
    }

    /**
     * 格式转换
     */
    fun toolsFormat() {
        load.show()
        
        // The extension is lowercased before comparing. For a JPG target, both "jpg" and "jpeg"
        // count as already converted, and the loader is dismissed with a toast.
        val oldExt = FileUtils.getFileExtension(path).lowercase()
        if (format == 0 && (oldExt == "jpg" || oldExt == "jpeg")) {
            toast("当前图片已是JPG格式，无需转换~")
            load.dismiss()
            return
        }
        if (format == 1 && oldExt == "png") {
            toast("当前图片已是PNG格式，无需转换~")
            load.dismiss()
            return
        }
        // If the file cannot be decoded into a bitmap, the method stops with an error toast.
        val bitmap = ImageUtils.getBitmap(path)
        if (bitmap == null) {
            toast("图片加载出错~")
            load.dismiss()
            return
        }
        try {
            // The name adds the current millisecond time to "format" with the target extension, as
            // in format<millis>.png, so repeated conversions do not overwrite each other.
            val outFile = File(
                PathUtils.getExternalPicturesPath(),
                "format${TimeUtils.getNowMills()}.${if (format == 0) "jpg" else "png"}"
            )
            val success = ImageUtils.save(
                bitmap,
                outFile,
                if (format == 1) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG
            )

            // The bitmap is freed right after saving because it is not used again, so this call
            // must stay after save.
            bitmap.recycle()
            // Success requires both a true return value and an output file that exists on disk.
            if (!success || !outFile.exists()) {
                toast("格式转换失败~")
                load.dismiss()
                return
            }
            // Asks the media scanner to index the new file so that galleries can list it.
            FileUtils.notifySystemToScan(outFile)
            // The insert runs on the application-wide scope, not the fragment's, and only the UI
            // steps switch back to Main.
            MyApplication.appScope.launch {
                // The source image goes into localPath and the converted file into both path and
                // descPath, with the state set to waiting.
                val task = PhotoTask(
                    type = 4,
                    localPath = path ?: "",
                    isVideo = 0,
                    path = outFile.absolutePath,
                    descPath = outFile.absolutePath,
                    state = TaskState.STATE_WAIT
                )
                AppDatabase.instance().photoDao().insert(task)
                withContext(Dispatchers.Main) {
                    load.dismiss()
                    toast("${outFile.absolutePath}已保存~")
                    activity?.finish()
                }
            }
        } catch (e: Exception) {
            // Exceptions while creating or saving the file end with a failure toast and a
            // dismissed loader.
            e.printStackTrace()
            toast("格式转换失败~")
            load.dismiss()
        }
    }

    private fun setState() {
        // The selected button gets the highlight stroke and fill with white text, and the other
        // gets gray with black text. Both buttons are restyled on every call.
        viewBind.jpg.setStrokeColor(if (format == 0) 0xFF8375FF.toInt() else mContext.getColor(R.color.colorE5E5E5))//边框颜色
        viewBind.jpg.setTextColor(mContext.getColor(if (format == 0) R.color.white else R.color.black))//字体色
        viewBind.jpg.setSolid(if (format == 0) 0xFF8375FF.toInt() else mContext.getColor(R.color.colorE5E5E5))//背景色
        viewBind.png.setStrokeColor(if (format == 1) 0xFF8375FF.toInt() else mContext.getColor(R.color.colorE5E5E5))//边框颜色
        viewBind.png.setTextColor(mContext.getColor(if (format == 1) R.color.white else R.color.black))//字体色
        viewBind.png.setSolid(if (format == 1) 0xFF8375FF.toInt() else mContext.getColor(R.color.colorE5E5E5))//背景色
    }

    private fun safeActivity(): FragmentActivity? =
        activity?.takeIf { isAdded && !it.isFinishing && !it.isDestroyed }

    /**
     * The views whose clicks are routed to onClick.
     */
    override fun clickIds(): IntArray = intArrayOf(R.id.submit, R.id.upload, R.id.jpg, R.id.png)

}
