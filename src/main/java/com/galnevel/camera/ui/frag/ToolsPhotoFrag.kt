/*
 * Lets the user pick one of six output aspect ratios for an image file passed in as "path", then
 * saves a resized copy into the public DCIM folder. initView loads the preview and selects the
 * first ratio, and each ratio button updates ratioType and redraws the highlights through
 * setState. Depending on a whitelist check and a remote config flag, submit may first show a
 * reward video ad; an ad error, an ad close, an empty slot or a load failure all continue into
 * toolsPhoto. toolsPhoto decodes and scales the image on a plain thread, saveBitmapToGallery
 * writes the JPEG, records it in the database and requests a media scan, and the result returns to
 * the UI thread to show a toast, dismiss the loading dialog and, on success, finish the activity.
 */
package com.galnevel.camera.ui.frag

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Environment
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.bigtree.wslib.GlideUtils
import com.bigtree.wslib.OnClick
import com.bigtree.wslib.Router
import com.bigtree.wslib.RouterArg
import com.bigtree.wslib.ui.BaseFragment
import com.galnevel.camera.MyApplication
import com.galnevel.camera.R
import com.galnevel.camera.ads.NoteZsUtils
import com.galnevel.camera.databinding.FragToolsPhotoBinding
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
import java.io.FileOutputStream
import kotlinx.coroutines.launch

/**
 * Screen for choosing an aspect ratio and saving the resized photo; the router annotation carries
 * the event label and an empty path.
 */
@Router(event = "图片比例", path = "")
class ToolsPhotoFrag : BaseFragment<FragToolsPhotoBinding>() {

    @RouterArg
    private var path: String? = null

    private var isRewards: Boolean = false
    /**
     * Index 0..5 matching the ratio1..ratio6 buttons; the background thread in toolsPhoto reads it
     * when it computes the output size.
     */
    private var ratioType = 0
    /**
     * A new dialog is created on each toolsPhoto call, and every exit path there dismisses it on
     * the UI thread.
     */
    lateinit var loadingDialog: ZszmLoadingDialog
    override fun initView() {
        super.initView()

        // A missing or blank argument becomes "", so path is non-null from here on, which the !!
        // on the next line relies on; toolsPhoto rejects the empty value later.
        path = arguments?.getString("path")?.takeIf { it.isNotBlank() } ?: ""
        GlideUtils.load(viewBind.preview, path!!)
        ratioType = 0
        setState(ratioType)
    }

    @OnClick
    private fun onClick(v: View) {
        when (v.id) {
            R.id.ratio1 -> {
                ratioType = 0
                setState(ratioType)
            }

            R.id.ratio2 -> {
                ratioType = 1
                setState(ratioType)
            }

            R.id.ratio3 -> {
                ratioType = 2
                setState(ratioType)
            }

            R.id.ratio4 -> {
                ratioType = 3
                setState(ratioType)
            }

            R.id.ratio5 -> {
                ratioType = 4
                setState(ratioType)
            }

            R.id.ratio6 -> {
                ratioType = 5
                setState(ratioType)
            }

            R.id.submit -> {
                // The ad runs only when the user is not whitelisted and the config key holds
                // exactly "Y"; any other value goes straight to processing.
                if (!NoteZsUtils.isWhiteList() && "Y" == NoteZsUtils.appConfigMap["spQQMYLJXJ"]) {
                    ZszmAdNativeWrapper.getInstance().loadingAdsSlot("JL", object : ZszmSdkListener<AdsResultSlot?> {
                        override fun onSuccess(resultSlot: AdsResultSlot?) {
                            // A null or empty slot means no ad to show, so processing starts at
                            // once.
                            if (resultSlot != null && !resultSlot.getSlotItems().isEmpty()) {
                                ZszmAdNativeWrapper.getInstance().showAggregationLoadRewardVideoAd(requireActivity(), resultSlot, object : OnAdResultListener {
                                    // Both the error and the close callback continue to save, so
                                    // the photo is produced whether or not adsRewards was ever
                                    // called.
                                    override fun onError(code: Int, message: String?) {
                                        toolsPhoto()
                                    }

                                    override fun onAdClose() {
                                        toolsPhoto()
                                    }

                                    override fun onAdShow() {

                                    }

                                    override fun adsRewards() {

                                    }

                                    override fun onAdLoadFinish(slotItem: AdsResultSlotItem?) {

                                    }
                                })
                            } else {
                                toolsPhoto()
                            }
                        }

                        override fun onFail(reason: String?, detail: String?) {
                            toolsPhoto()
                        }
                    })
                } else {
                    toolsPhoto()
                }
            }
        }
    }

    fun toolsPhoto() {
        // The dialog is shown before the path check, so the empty-path branch below has to dismiss
        // it itself.
        loadingDialog = ZszmLoadingDialog(requireActivity())
        loadingDialog.show()
        // 在后台线程进行图片处理
        if (path.isNullOrEmpty()) {
            ZszmToastUtils.showToastCenter("图片路径为空", "DARK")
            loadingDialog.dismiss()
            return
        }

        // Decoding, scaling and writing run off the main thread, and every UI change goes back
        // through runOnUiThread; if the fragment has no activity by then, those blocks are skipped
        // and neither the toast nor the dismiss runs.
        Thread {
            try {
                // Step 1: 读取原图
                val originalBitmap = BitmapFactory.decodeFile(path)
                if (originalBitmap == null) {
                    activity?.runOnUiThread {
                        ZszmToastUtils.showToastCenter("图片加载失败", "DARK")
                        loadingDialog.dismiss()
                    }
                    return@Thread
                }

                // Step 2: 根据 ratioType 计算新宽高
                val (newWidth, newHeight) = when (ratioType) {
                    0 -> Pair(originalBitmap.width, originalBitmap.height) // 原比例
                    1 -> Pair(
                        originalBitmap.width.coerceAtMost(originalBitmap.height),
                        originalBitmap.width.coerceAtMost(originalBitmap.height)
                    ) // 1:1 短边
                    2 -> Pair(originalBitmap.width, originalBitmap.width * 16 / 9) // 9:16 (宽 * 16/9)
                    3 -> Pair(originalBitmap.height * 16 / 9, originalBitmap.height) // 16:9 (高 * 16/9)
                    4 -> Pair(originalBitmap.width, originalBitmap.width * 3 / 4) // 4:3 (宽 * 3/4)
                    5 -> Pair(originalBitmap.height * 3 / 4, originalBitmap.height) // 3:4 (高 * 3/4)
                    else -> Pair(originalBitmap.width, originalBitmap.height)
                }

                // Step 3: 生成尺寸调整后的位图
                val scaledBitmap =
                    Bitmap.createScaledBitmap(originalBitmap, newWidth, newHeight, true)

                // Step 4: 保存到相册
                val saved: Boolean = saveBitmapToGallery(scaledBitmap)

                // Step 5: 主线程通知结果
                activity?.runOnUiThread {
                    // On success the host activity is finished; on failure the screen stays open
                    // so the user can submit again.
                    if (saved) {
                        ZszmToastUtils.showToastCenter("已保存到相册~", "DARK")
                        activity?.finish()
                    } else {
                        ZszmToastUtils.showToastCenter("图片保存失败，请重试~", "DARK")
                    }
                    loadingDialog.dismiss()
                }

            } catch (e: Exception) {
                // Any exception from decoding, scaling or saving ends here and only shows a toast
                // and dismisses the dialog.
                activity?.runOnUiThread {
                    ZszmToastUtils.showToastCenter("图片处理失败，请重试~", "DARK")
                    loadingDialog.dismiss()
                }
            }
        }.start()
    }

    private fun saveBitmapToGallery(bitmap: Bitmap): Boolean {
        try {
            // Output goes to a subfolder of the public DCIM directory. If the folder can't be
            // created, opening the stream throws and the catch returns false.
            val savePath =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).absolutePath + "/QingMeiYanLvJ"
            val dir = File(savePath)
            if (!dir.exists()) dir.mkdirs()
            val fileName = "IMG_${System.currentTimeMillis()}.jpg"
            val file = File(dir, fileName)
            // use closes the stream even if compress throws; the block's value is compress's
            // result, and flush runs only after it.
            val written = FileOutputStream(file).use { fos ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos).also { fos.flush() }
            }
            // A failed JPEG encode returns early, so neither a database record nor a media scan
            // happens.
            if (!written) return false

            // The insert runs on the application-wide scope so it outlives this fragment; it is
            // launched, not awaited, so true can be returned before the row exists. The record
            // holds the source path, the output path twice, the done state and the current time.
            MyApplication.appScope.launch {
                val photoTask =
                    PhotoTask(
                        0,
                        7,
                        path ?: "",
                        TaskState.STATE_DONE,
                        file.absolutePath,
                        file.absolutePath,
                        0,
                        System.currentTimeMillis()
                    )
                // 写入数据库记录
                AppDatabase.instance().photoDao().insert(photoTask)
            }

            // 通知系统相册更新
            val uri = Uri.fromFile(file)
            // The media scanner broadcast lets gallery apps pick up the new file.
            MyApplication.app.sendBroadcast(
                Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    uri
                )
            )
            return true // 保存成功
        } catch (e: Exception) {
            e.printStackTrace()
            return false // 保存失败
        }
    }

    /**
     * Exactly one button gets its selected icon and highlight text color for select 0..5, and all
     * the others revert to the plain icon and black; any other value highlights none.
     */
    private fun setState(select: Int) {
        if (select == 0) {
            viewBind.ratio1.setImageResource(R.mipmap.ic_ratio_full_sel)
        } else {
            viewBind.ratio1.setImageResource(R.mipmap.ic_ratio_full)
        }
        // The same ARGB highlight value is used for every selected label.
        viewBind.ratio1Text.setTextColor(if (select == 0) 0xff8375FF.toInt() else Color.BLACK)

        if (select == 1) {
            viewBind.ratio2.setImageResource(R.mipmap.ic_ratio_1_1_sel)
        } else {
            viewBind.ratio2.setImageResource(R.mipmap.ic_ratio_1_1)
        }
        viewBind.ratio2Text.setTextColor(if (select == 1) 0xff8375FF.toInt() else Color.BLACK)


        if (select == 2) {
            viewBind.ratio3.setImageResource(R.mipmap.ic_ratio_9_16_sel)
        } else {
            viewBind.ratio3.setImageResource(R.mipmap.ic_ratio_9_16)
        }
        viewBind.ratio3Text.setTextColor(if (select == 2) 0xff8375FF.toInt() else Color.BLACK)



        if (select == 3) {
            viewBind.ratio4.setImageResource(R.mipmap.ic_ratio_16_9_sel)
        } else {
            viewBind.ratio4.setImageResource(R.mipmap.ic_ratio_16_9)
        }
        viewBind.ratio4Text.setTextColor(if (select == 3) 0xff8375FF.toInt() else Color.BLACK)


        if (select == 4) {
            viewBind.ratio5.setImageResource(R.mipmap.ic_ratio_4_3_sel)
        } else {
            viewBind.ratio5.setImageResource(R.mipmap.ic_ratio_4_3)
        }
        viewBind.ratio5Text.setTextColor(if (select == 4) 0xff8375FF.toInt() else Color.BLACK)


        if (select == 5) {
            viewBind.ratio6.setImageResource(R.mipmap.ic_ratio_3_4_sel)
        } else {
            viewBind.ratio6.setImageResource(R.mipmap.ic_ratio_3_4)
        }
        viewBind.ratio6Text.setTextColor(if (select == 5) 0xff8375FF.toInt() else Color.BLACK)
    }

    /**
     * Each id listed here has a matching branch in onClick.
     */
    override fun clickIds(): IntArray {
        return intArrayOf(
            R.id.submit, R.id.ratio1, R.id.ratio2,
            R.id.ratio3, R.id.ratio4, R.id.ratio5, R.id.ratio6
        )
    }

    //安全检查 Activity
    private fun safeActivity(): FragmentActivity? {
        // Returns null when the fragment is detached or the activity is finishing or destroyed, so
        // callers can skip UI work in those states.
        val act = activity ?: return null
        if (!isAdded || act.isFinishing || act.isDestroyed) return null
        return act
    }
}
