/*
 * Shows the finished cutout of the PhotoTask passed as "task" and offers two actions. Submit
 * copies the cutout file into Pictures. Upload opens the gallery for a new image, sends it back to
 * the cutout screen and closes this one. The picker is built lazily, on the first upload click.
 */
package com.galnevel.camera.ui.frag

import android.view.View
import com.bigtree.wslib.OnClick
import com.bigtree.wslib.PicSelector
import com.bigtree.wslib.Router
import com.bigtree.wslib.RouterArg
import com.bigtree.wslib.adapt
import com.bigtree.wslib.toast
import com.bigtree.wslib.ui.BaseFragment
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.PathUtils
import com.blankj.utilcode.util.SizeUtils
import com.galnevel.camera.R
import com.galnevel.camera.databinding.FragToolsResultsBinding
import com.galnevel.camera.model.PhotoTask
import com.galnevel.camera.ui.HomeAct
import java.io.File

@Router(event = "抠图结果", path = "")
class ToolsResultsFrag : BaseFragment<FragToolsResultsBinding>() {

    @RouterArg
    var task: PhotoTask? = null

    /**
     * A newly picked image goes back to the cutout tool, and this result screen closes.
     */
    private val selector by lazy {
        PicSelector(this).selectSave(false).setUrlListener { _, medias ->
            HomeAct.start(HomeAct.TYPE_MASK, mapOf("path" to medias.first().realPath))
            activity?.finish()
        }
    }

    override fun initView() {
        super.initView()
        // This replaces the router field with the parcelable from the arguments, which is null
        // when none was passed.
        task = arguments?.getParcelable("task")
        // The task's path is the downloaded cutout PNG.
        viewBind.pic.adapt(task?.path.toString(), 1.5f, 0, SizeUtils.dp2px(400f))
    }

    override fun clickIds(): IntArray = intArrayOf(R.id.submit, R.id.upload)

    @OnClick
    private fun onClick(v: View) {
        when (v.id) {
            R.id.upload -> selector.gallery(1)
            R.id.submit -> save()
        }
    }

    /**
     * Copies the cutout unchanged into Pictures, so its transparent background is kept.
     */
    private fun save() {
        val src = File(task?.path.toString())
        // The source name is kept, so saving the same cutout again targets the same file in
        // Pictures.
        val destFile = File(PathUtils.getExternalPicturesPath(), src.name)
        // The exists check short-circuits, so a missing source goes straight to the failure toast
        // without any copy attempt.
        if (src.exists() && FileUtils.copy(src, destFile)) {
            // The scan makes the copied cutout show up in the gallery.
            FileUtils.notifySystemToScan(destFile)
            toast("已保存到相册~")
        } else {
            toast("图片保存失败~")
        }
    }
}
