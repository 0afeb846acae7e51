/*
 * Shows one saved photo task's image and lets the user either delete its database record or copy
 * the image file into the public Pictures folder. initView reads the task from the fragment
 * arguments, and both button handlers depend on that field being set. When the view is torn down,
 * an interstitial ad may be shown, depending on a whitelist check and a remote config flag.
 */
package com.galnevel.camera.ui.frag

import androidx.fragment.app.FragmentActivity
import com.bigtree.wslib.Router
import com.bigtree.wslib.RouterArg
import com.bigtree.wslib.adapt
import com.bigtree.wslib.toast
import com.bigtree.wslib.ui.BaseFragment
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.PathUtils
import com.blankj.utilcode.util.SizeUtils
import com.galnevel.camera.MyApplication
import com.galnevel.camera.ads.NoteZsUtils
import com.galnevel.camera.databinding.FragWorkBinding
import com.galnevel.camera.model.AppDatabase
import com.galnevel.camera.model.PhotoTask
import java.io.File
import kotlinx.coroutines.launch

@Router(event = "我的作品", path = "")
class WorkFrag : BaseFragment<FragWorkBinding>() {

    @RouterArg
    var task: PhotoTask? = null

    override fun initView() {
        super.initView()

        // The task is taken from the "task" parcelable argument, replacing whatever the @RouterArg
        // field held. If it is missing, an error toast shows and setup stops, so neither button
        // gets a listener.
        task = arguments?.getParcelable("task")
        if (task == null) {
            toast("数据错误~")
            return
        }
        viewBind.pic.adapt(
            task?.path.toString(), 1.5f, 0, SizeUtils.dp2px(400f)
        )

        viewBind.deleteTv.setOnClickListener {

            // The delete runs in the application-wide scope, so it is not cancelled when this
            // fragment goes away. Only the database record is deleted here, and no file call is
            // made.
            MyApplication.appScope.launch {
                AppDatabase.instance().photoDao().delete(task!!)
                toast("图片已删除~")
                activity?.finish()
            }

        }

        viewBind.submit.setOnClickListener {

            savePhoto()

        }

    }

    /**
     * The target is the Pictures directory plus the source's own file name. For example, a source
     * at /data/x/IMG_7.jpg is saved as <Pictures>/IMG_7.jpg.
     */
    fun savePhoto() {

        val src = File(task?.path.toString())
        if (!src.exists()) {
            toast("文件不存在，无法保存~")
            return
        }

        val dir = PathUtils.getExternalPicturesPath()
        val destFile = File(dir, FileUtils.getFileName(task?.path.toString()))
        // A file with the same name already in Pictures (a work the tools saved there) counts as
        // saved; nothing is copied.
        if (destFile.exists() || FileUtils.copy(src, destFile)) {
            // The media scan runs both after a fresh copy and when a file was already present, so
            // the gallery picks up the file either way.
            FileUtils.notifySystemToScan(destFile)
            toast("$destFile 保存成功~")
            activity?.finish()
        } else {
            toast("保存失败~")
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
            NoteZsUtils.loadingInterstitialAd(requireActivity())
        }
    }

}
