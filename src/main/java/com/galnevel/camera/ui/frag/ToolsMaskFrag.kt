/*
 * Lets the user show a picked image, upload it for background cutout, then save the returned PNG
 * as a finished photo task and open the results screen. A tap on submit may first show a rewarded
 * ad, but every ad outcome ends in toolsMask, so ads never block the task. toolsMask runs on the
 * application scope and reads the shared path, which comes from the fragment arguments or from the
 * gallery picker. Because that work can outlive the fragment, every popup change and the
 * navigation first check canUseUi.
 */
package com.galnevel.camera.ui.frag

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.bigtree.wslib.OnClick
import com.bigtree.wslib.PicSelector
import com.bigtree.wslib.Router
import com.bigtree.wslib.RouterArg
import com.bigtree.wslib.adapt
import com.bigtree.wslib.load
import com.bigtree.wslib.net.JUtils
import com.bigtree.wslib.net.PartUtils
import com.bigtree.wslib.toast
import com.bigtree.wslib.ui.BaseFragment
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.TimeUtils
import com.lxj.xpopup.impl.LoadingPopupView
import com.galnevel.camera.MyApplication
import com.galnevel.camera.R
import com.galnevel.camera.ads.NoteZsUtils
import com.galnevel.camera.databinding.FragToolsMaskBinding
import com.galnevel.camera.model.AppDatabase
import com.galnevel.camera.model.Api
import com.galnevel.camera.model.PhotoTask
import com.galnevel.camera.model.PhotoUtils
import com.galnevel.camera.model.TaskState
import com.galnevel.camera.ui.HomeAct
import com.zszmsdk.ZszmSdkListener
import com.zszmsdkAds.AdsResultSlot
import com.zszmsdkAds.AdsResultSlotItem
import com.zszmsdkAds.OnAdResultListener
import com.zszmsdkAds.ZszmAdNativeWrapper
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Router(event = "照片抠图工具", path = "")
class ToolsMaskFrag : BaseFragment<FragToolsMaskBinding>() {
    override fun initView() {
        super.initView()
        // orEmpty makes a missing argument an empty string, and ifBlank turns whitespace-only text
        // such as "  " into "" as well, so path is never null after this line.
        path = arguments?.getString("path").orEmpty().run {
            ifBlank { "" }
        }
        // path!! cannot throw here because the line above always assigns a string.
        viewBind.pic.adapt(path!!,1.5f, 0, SizeUtils.dp2px(400f))
    }

    override fun initData() {
        super.initData()
    }

    @OnClick
    private fun onClick(v:View){
        v.id.let {
            if (it == R.id.upload) {
                // The picked image does not come back here; it arrives in the selector's listener,
                // which replaces path and redraws the preview.
                selector.gallery(1)
            } else if (it == R.id.submit) {
                // Unless whitelisted, a rewarded video ad runs before the cutout task
                if (!NoteZsUtils.isWhiteList() && "Y" == NoteZsUtils.appConfigMap["spQQMYLJXJ"]){
                    // Only a slot with at least one item is shown as a reward video; an empty or
                    // null slot goes straight to the task.
                    ZszmAdNativeWrapper.getInstance().loadingAdsSlot("JL",
                        object : ZszmSdkListener<AdsResultSlot> {
                            override fun onSuccess(adsResultSlot: AdsResultSlot?) {
                                if (adsResultSlot != null && adsResultSlot.slotItems.isNotEmpty()){
                                    ZszmAdNativeWrapper.getInstance().showAggregationLoadRewardVideoAd(requireActivity(),adsResultSlot,
                                        object : OnAdResultListener{
                                            override fun onAdLoadFinish(slotItem: AdsResultSlotItem?) {

                                            }

                                            override fun onAdShow() {

                                            }

                                            // The task starts when the ad closes, whether or not
                                            // adsRewards fired, because adsRewards does nothing.
                                            override fun onAdClose() {
                                                toolsMask()
                                            }

                                            override fun adsRewards() {

                                            }

                                            override fun onError(code: Int, message: String?) {
                                                toolsMask()
                                            }
                                        })
                                }else{
                                    // A slot with no items still runs the task.
                                    toolsMask()
                                }
                            }

                            override fun onFail(code: String?, message: String?) {
                                // A failed ad load also falls back to the task.
                                toolsMask()
                            }
                        })
                }else {
                    toolsMask()
                }
            }
        }
    }
    private var isTask = false
    /**
     * Also assigned in initView from the "path" argument.
     */
    @RouterArg
    var path:String? = null
    /**
     * Only these two ids are routed to onClick.
     */
    override fun clickIds(): IntArray? = intArrayOf(R.id.submit,R.id.upload)
    private val selector by lazy {
        // Only the first selected media is used; its realPath becomes the new upload source.
        PicSelector(this).selectSave(false).setUrlListener(){_,medias->
            path = medias.firstOrNull()?.realPath
            viewBind.pic.adapt(path!!)

        }
    }
    /**
     * Shows the loading popup, uploads the image at path, and then either downloads the result or
     * dismisses the popup and shows a toast. Every failure path also resets isTask.
     */
    fun toolsMask(){
        MyApplication.appScope.launch {
            withContext(Dispatchers.Main){
                if(canUseUi()){
                    load.show()
                }
            }
            isTask = true
            try {
                // The file at path is sent as a multipart part named "image_file", so path must
                // point to a readable file by this time.
                val body = Api.get().cutoutTask(
                    image = PartUtils.part("image_file",File(path!!))
                )
                if (body.success){
                    // The string under "image" in the response data is used as the download URL.
                    val url:String = JUtils.parse(body.data, String::class.java,"image")
                    // The millisecond timestamp keeps each saved cutout's file name distinct.
                    val name = "cutout${TimeUtils.getNowMills()}.png"

                    // The first callback handles a failed download and toasts its argument; the
                    // second receives the saved file.
                    PhotoUtils.download(url, name, {
                        // Dismissal goes through lifecycleScope, so it is skipped once the
                        // fragment's lifecycle is destroyed.
                        lifecycleScope.launch(Dispatchers.Main) {
                            if(canUseUi()){
                                load.dismiss()
                            }
                        }
                        it.toast()

                    }, { file ->
                        lifecycleScope.launch(Dispatchers.Main) {
                            if(canUseUi()){
                                load.dismiss()
                            }
                        }
                        isTask = false
                        MyApplication.appScope.launch {
                            // path and descPath both point at the saved cutout, while localPath
                            // keeps the picked input image.
                            val task = PhotoTask(
                                type = 2,
                                id = 0,
                                state = TaskState.STATE_DONE,
                                localPath = path?:"",
                                path = file.absolutePath,
                                descPath = file.absolutePath
                            )
                            // The record is inserted before navigating, so the results screen gets
                            // a task that is already stored.
                            AppDatabase.instance().photoDao().insert(task)
                            withContext(Dispatchers.Main) {
                                if(canUseUi()){
                                    activity?.finish()
                                    // The task object itself is passed to the results screen under
                                    // the key "task".
                                    HomeAct.start(HomeAct.TYPE_RESULTS, mapOf("task" to task))

                                }
                            }
                        }
                    })
                } else {
                    withContext(Dispatchers.Main) {
                        if(canUseUi()){
                            load.dismiss()
                        }
                    }
                    isTask = false
                    // A response with success false shows the server's msg.
                    body.msg.toast()
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    if(canUseUi()){
                        load.dismiss()
                    }
                }
                isTask = false
                // Any exception ends with the generic text.
                "任务出错~".toast()
            }
        }
    }
    /**
     * Returns false when the fragment is detached, not added, or its activity is finishing or
     * destroyed. This guards late callbacks from touching a dead UI.
     */
    private fun canUseUi(): Boolean {
        val activity = activity ?: return false
        return isAdded && !activity.isFinishing && !activity.isDestroyed
    }
    private val load: LoadingPopupView by lazy {
        // Built on first use, so show and dismiss act on one shared popup instance.
        mContext.load()
    }
}
