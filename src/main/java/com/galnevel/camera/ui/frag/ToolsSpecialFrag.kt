/*
 * Shows the image whose file path arrives in the fragment arguments and offers a horizontal list
 * of GPUImage filter presets. The chosen preset is rendered onto the preview. On submit it saves
 * whatever the preview displays as a JPEG. initView loads the path and builds the list, and the
 * adapter callback stores specialType and redraws the preview. The submit click checks specialType
 * and storage permission, then openSP. openSP may show a reward video before toolsPhoto, which
 * saves the file, records a PhotoTask and finishes the activity.
 */
package com.galnevel.camera.ui.frag

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.bigtree.wslib.GlideUtils
import com.bigtree.wslib.OnClick
import com.bigtree.wslib.PermissionTools
import com.bigtree.wslib.Router
import com.bigtree.wslib.RouterArg
import com.bigtree.wslib.load
import com.bigtree.wslib.toast
import com.bigtree.wslib.ui.BaseFragment
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.PathUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.Utils
import com.hjq.permissions.XXPermissions
import com.hjq.permissions.permission.PermissionLists
import com.galnevel.camera.Config
import com.galnevel.camera.MyApplication
import com.galnevel.camera.R
import com.galnevel.camera.ads.NoteZsUtils
import com.galnevel.camera.databinding.FragToolsSpecialBinding
import com.galnevel.camera.model.AppDatabase
import com.galnevel.camera.model.FilterItem
import com.galnevel.camera.model.PhotoTask
import com.galnevel.camera.model.TaskState
import com.zszmsdk.ZszmSdkListener
import com.zszmsdkAds.AdsResultSlot
import com.zszmsdkAds.AdsResultSlotItem
import com.zszmsdkAds.OnAdResultListener
import com.zszmsdkAds.ZszmAdNativeWrapper
import java.io.File
import jp.co.cyberagent.android.gpuimage.GPUImage
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFalseColorFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageKuwaharaFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePixelationFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Router(event = "特效滤镜", path = "")
class ToolsSpecialFrag : BaseFragment<FragToolsSpecialBinding>() {
    private var isRewards = false

    /**
     * 加载弹窗
     */
    private val load by lazy {
        // Built lazily with mContext on first use in toolsPhoto, then the same dialog is reused
        // for later saves.
        mContext.load("保存中...")
    }

    /**
     * initView overwrites this from the "path" argument, so after initView it holds a string,
     * empty when the argument is missing or blank.
     */
    @RouterArg
    private var path: String? = null

    /**
     * Builds a new list on each call. Each item pairs a label and thumbnail resource with a lambda
     * that creates its filter. The first item uses resource 0 and an empty group and stands for
     * the original image.
     */
    fun getFilterList(): List<FilterItem> {
        return listOf(
            // 基础效果
            FilterItem("无", 0) {
                // 恢复原图
                GPUImageFilterGroup()
            },
            
            // 流行滤镜
            FilterItem("日系清新风", R.mipmap.rxqxf) {
                // Saturation 1.0 leaves colour unchanged, so 0.7 mutes it. Brightness 0.0 is
                // neutral, so 0.1 lifts it slightly. The group runs them in the order added.
                GPUImageFilterGroup().apply {
                    // 降低饱和度
                    addFilter(GPUImageSaturationFilter().apply {
                        setSaturation(0.7f)
                    })
                    // 增加亮度
                    addFilter(GPUImageBrightnessFilter().apply {
                        setBrightness(0.1f)
                    })
                }
            },
            
            FilterItem("电影青橙调", R.mipmap.dyqcd) {
                // Maps each pixel's luminance between the two colours: dark areas tend to the
                // first (blue-leaning) and bright areas to the second (orange).
                GPUImageFalseColorFilter().apply {
                    // 青橙色调的典型值
                    setFirstColor(floatArrayOf(0.0f, 0.2f, 0.6f))
                    setSecondColor(floatArrayOf(1.0f, 0.5f, 0.0f))
                }
            },
            
            FilterItem("柔光梦幻风", R.mipmap.rhmlf) {
                // Blur size scales the sampling distance, so 1.2 spreads the blur slightly beyond
                // the default.
                GPUImageGaussianBlurFilter().apply {
                    // 轻微的模糊以创造梦幻感
                    setBlurSize(1.2f)
                }
            },
            
            FilterItem("黑白高级风", R.mipmap.hbgjf) {
                GPUImageGrayscaleFilter()
            },
            
            FilterItem("赛博故障风", R.mipmap.sbgzf) {
                // Pixel sets the block size, so 3.0 gives small mosaic blocks.
                GPUImagePixelationFilter().apply {
                    // 像素化模拟故障效果
                    setPixel(3.0f)
                }
            },
            
            FilterItem("莫兰迪灰调", R.mipmap.mldhd) {
                // Saturation 0.4 drains most colour and contrast 0.8 flattens tones, applied in
                // that order.
                GPUImageFilterGroup().apply {
                    addFilter(GPUImageSaturationFilter().apply {
                        setSaturation(0.4f)
                    })
                    addFilter(GPUImageContrastFilter().apply {
                        setContrast(0.8f)
                    })
                }
            },
            
            FilterItem("水彩艺术风", R.mipmap.scys) {
                // Radius 3 sets the smoothing window; larger radii paint more heavily and cost
                // more per pixel.
                GPUImageKuwaharaFilter().apply {
                    setRadius(3)
                }
            },
            
            FilterItem("HDR黑金风", R.mipmap.hdrhjf) {
                // Contrast is boosted to 1.8 before the grayscale step, so the strong contrast
                // carries into the monochrome result.
                GPUImageFilterGroup().apply {
                    addFilter(GPUImageContrastFilter().apply {
                        setContrast(1.8f)
                    })
                    addFilter(GPUImageGrayscaleFilter())
                }
            }
        )
    }


    override fun initView() {
        super.initView()
        // 获取参数
        val path = arguments?.getString("path") ?: ""
        this.path = if (path.isNotBlank()) path else ""
        // Shows the unfiltered image first; the non-null assertion holds because path was just
        // assigned.
        GlideUtils.load(viewBind.preview,this.path!!)
        initFilterRecyclerView()
    }

    /**
     * Decodes the full file on each selection and renders the filter off-screen through GPUImage.
     * The original bitmap is recycled only after the filtered result has been taken.
     */
    private fun applyFilterToImage(filter: GPUImageFilter) {
        val originalBitmap = BitmapFactory.decodeFile(path)
        val gpuImage = GPUImage(requireContext())
        gpuImage.setImage(originalBitmap)
        gpuImage.setFilter(filter)
        val filteredBitmap = gpuImage.bitmapWithFilterApplied
        viewBind.preview.setImageBitmap(filteredBitmap)
        originalBitmap.recycle()
    }

    /**
     * 添加特效滤镜
     */
    private fun initFilterRecyclerView() {
        // Horizontal, non-reversed list of filter thumbnails under the preview.
        viewBind.recyclerView.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        // The callback stores specialType before redrawing, so the submit check always sees the
        // latest pick.
        val adapter = FilterAdapter(requireActivity(), getFilterList()) { filter, specialType ->
            this.specialType = specialType
            // Type 0 reloads the file through Glide instead of running the empty filter group.
            if (specialType == 0) {
                // 如果是原图，直接显示原图
                GlideUtils.load(viewBind.preview, path!!)
            } else {
                applyFilterToImage(filter)
            }
        }
        viewBind.recyclerView.adapter = adapter
    }

    /**
     * Starts at 0, so submit refuses to save until a filtered preset has been chosen.
     */
    private var specialType = 0
    @OnClick
    private fun onClick(v: View) {
        when (v.id) {
            R.id.submit -> {
                if (specialType == 0){
                    toast("请选择滤镜模板~")
                }else{
                    // API 29 and below need write permission before saving to the pictures
                    // directory; newer versions go straight to openSP.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                        //Android 10 及以下需要存储权限
                        if (XXPermissions.isGrantedPermission(
                                requireActivity(),
                                PermissionLists.getWriteExternalStoragePermission()
                            )
                        ) {
                            openSP()
                        } else {
                            // Asks for write and read together. openSP runs only when nothing is
                            // denied, and a denial ends silently with no message.
                            PermissionTools.get(ActivityUtils.getTopActivity() ?: Utils.getApp())
                                .permission(PermissionLists.getWriteExternalStoragePermission())
                                .permission(PermissionLists.getReadExternalStoragePermission())
                                .request { grantedList, deniedList ->
                                    if (deniedList.isEmpty()) {
                                        openSP()
                                    }
                                }
                        }
                    } else {
                        //android 11以上的系统 不需要动态申请权限
                        openSP()
                    }
                }
            }
        }
    }

    fun openSP(){
        // 如果是免广用户或开关没打开，直接执行原来的逻辑
        if (!NoteZsUtils.isWhiteList() && "Y" == NoteZsUtils.appConfigMap["spQQMYLJXJ"]) {
            ZszmAdNativeWrapper.getInstance().loadingAdsSlot("JL", object : ZszmSdkListener<AdsResultSlot> {
                override fun onSuccess(data: AdsResultSlot?) {
                    // With no ad data or no slot items, the save still happens.
                    if (data == null || data.getSlotItems().isEmpty()) {
                        toolsPhoto()
                        return
                    }
                    ZszmAdNativeWrapper.getInstance().showAggregationLoadRewardVideoAd(
                        requireActivity(),
                        data,
                        object : OnAdResultListener {
                            override fun adsRewards() {
                            }

                            // Saving is driven by the ad closing, not by the reward callback
                            // above, which does nothing.
                            override fun onAdClose() { toolsPhoto() }
                            override fun onAdShow() { }
                            // An ad error also falls through to saving, so the user still gets the
                            // image.
                            override fun onError(code: Int, msg: String?) { toolsPhoto() }
                            override fun onAdLoadFinish(item: AdsResultSlotItem?) { }
                        }
                    )
                }

                // Load failure saves directly as well.
                override fun onFail(s: String?, s1: String?) {
                    toolsPhoto()
                    // 广告加载失败时直接执行原来的逻辑
                }
            })
        } else {
            // 如果是白名单用户或开关没打开，直接执行原来的逻辑
            toolsPhoto()
        }
    }

    /**
     * 修图
     */
    fun toolsPhoto(){
        //保存图片
        load.show()
        // Captures the rendered preview view, so the saved JPEG has the view's size and scaling
        // rather than the source resolution.
        val bitmap = ImageUtils.view2Bitmap(viewBind.preview)
        // The millisecond timestamp makes the name unique per save, as in photo<millis>.jpg.
        val file = File(PathUtils.getExternalPicturesPath(), "photo${TimeUtils.getNowMills()}" + ".jpg")
        val result = ImageUtils.save(bitmap, file, Bitmap.CompressFormat.JPEG)
        // The save above runs synchronously, so the dialog closes once it returns.
        load.dismiss()
        if (result) {
            //保存原图到相册
            if (Config.saveOriginal){
                path?.let {
                    val copy = File(PathUtils.getExternalPicturesPath(), FileUtils.getFileName(it))
                    //复制原图后通知相册扫描
                    if (FileUtils.copy(File(it),copy)){
                        FileUtils.notifySystemToScan(copy)
                    }
                }
            }
            // The media scan makes the new JPEG visible in the gallery.
            FileUtils.notifySystemToScan(file)
            // Runs in the application scope so the database insert is not cancelled with the
            // fragment. The toast and finish switch back to the main thread, and activity?. skips
            // finishing if the fragment has detached.
            MyApplication.appScope.launch {
                // localPath keeps the source file, while path and descPath both point at the saved
                // JPEG.
                AppDatabase.instance().photoDao().insert(PhotoTask(type = 8, localPath = path?:"", state = TaskState.STATE_DONE, path = file.absolutePath, descPath = file.absolutePath, isVideo = 0))
                withContext(Dispatchers.Main) {
                    toast("已保存到相册~")
                    activity?.finish()
                }
            }
        } else {
            // On failure the screen stays open so the user can retry.
            toast("图片保存失败~")
        }
    }

    /**
     * 安全的获取activity
     */
    private fun safeActivity(): FragmentActivity? {
        // Returns the activity only while the fragment is added and the activity is neither
        // finishing nor destroyed, otherwise null.
        val currentActivity = activity
        return if (currentActivity != null && isAdded && !currentActivity.isFinishing && !currentActivity.isDestroyed) {
            currentActivity
        } else null
    }


    /**
     * Submit is the only id returned, and onClick handles only that id.
     */
    override fun clickIds(): IntArray {
        return intArrayOf(R.id.submit)
    }
}
