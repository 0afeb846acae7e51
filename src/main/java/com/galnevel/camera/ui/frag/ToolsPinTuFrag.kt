/*
 * Lists the image paths passed in as "medias" and, on submit, joins them top to bottom into one
 * JPEG in Pictures. initView reads the paths and fills the list. The submit click runs toolsPinTu,
 * which shows the saving dialog and runs join away from the main thread. If join saved a file,
 * toolsPinTu records it in the database. Then, back on the main thread, it dismisses the dialog,
 * shows a toast and closes the activity on success. join decodes every path, scales each image to
 * the width of the first one and draws them in order onto a white canvas.
 */
package com.galnevel.camera.ui.frag

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.bigtree.wslib.OnClick
import com.bigtree.wslib.Router
import com.bigtree.wslib.RouterArg
import com.bigtree.wslib.attach
import com.bigtree.wslib.load
import com.bigtree.wslib.toast
import com.bigtree.wslib.ui.BVQuickAdapter
import com.bigtree.wslib.ui.BaseFragment
import com.bigtree.wslib.widget.helper.GapDecoration
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.PathUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.TimeUtils
import com.bumptech.glide.Glide
import com.galnevel.camera.MyApplication
import com.galnevel.camera.R
import com.galnevel.camera.databinding.FragToolsPintuBinding
import com.galnevel.camera.databinding.ItemWorkBinding
import com.galnevel.camera.model.AppDatabase
import com.galnevel.camera.model.PhotoTask
import com.galnevel.camera.model.TaskState
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Router(event = "拼图", path = "")
class ToolsPinTuFrag : BaseFragment<FragToolsPintuBinding>() {

    @RouterArg
    private var medias: Array<String>? = null

    /**
     * The saving dialog is built on first show, once mContext is available.
     */
    private val load by lazy { mContext.load("保存中...") }

    /**
     * The first access, in initView, also attaches the adapter to viewBind.recyclerView, so the
     * binding must already exist by then.
     */
    private val adapter by lazy {
        BVQuickAdapter<String, ItemWorkBinding>({
            ItemWorkBinding.inflate(it)
        }, { lp ->
            lp.height = SizeUtils.dp2px(200f)
            // Each row is 200dp tall and as wide as the list, and centerCrop fills that box
            // without stretching the image.
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp
        }) { vb, _, it ->
            Glide.with(this).load(it).centerCrop().into(vb.image)
        }.apply {
            attach(
                viewBind.recyclerView,
                LinearLayoutManager(mContext),
                gap = GapDecoration(SizeUtils.dp2px(8f)) { rect, _ ->
                    rect.bottom = SizeUtils.dp2px(8f)
                }
            )
        }
    }

    override fun initView() {
        super.initView()
        // HomeAct sets the arguments only when "medias" was passed, so they may be null.
        medias = arguments?.getStringArray("medias")
        // A missing array becomes an empty list, so the list simply shows nothing.
        adapter.submitList(medias?.toList().orEmpty())
    }

    override fun clickIds(): IntArray = intArrayOf(R.id.submit)

    @OnClick
    private fun onClick(v: View) {
        if (v.id == R.id.submit) toolsPinTu()
    }

    /**
     * 拼图：按顺序竖向拼接，每张缩放到第一张的宽度
     */
    private fun toolsPinTu() {
        // An empty or missing path list is refused with a toast before the dialog is shown.
        val paths = medias?.toList().orEmpty()
        if (paths.isEmpty()) {
            toast("数据出错~")
            return
        }
        load.show()
        // The application scope runs on IO, so the joining and the insert stay off the main thread.
        MyApplication.appScope.launch {
            // Only a file that was really saved is scanned into the gallery and recorded; the
            // first source path is stored alongside it.
            val file = join(paths)
            if (file != null) {
                FileUtils.notifySystemToScan(file)
                AppDatabase.instance().photoDao()
                    .insert(PhotoTask(0, 6, paths.first(), TaskState.STATE_DONE, file.absolutePath, file.absolutePath, 0))
            }
            withContext(Dispatchers.Main) {
                load.dismiss()
                if (file == null) {
                    toast("图片保存失败~")
                } else {
                    toast("已保存到相册~")
                    // activity is null once the fragment is detached, and then nothing is closed.
                    activity?.finish()
                }
            }
        }
    }

    /**
     * Returns the saved Pictures/pintu<ms>.jpg, or null when an image cannot be read or the save
     * fails.
     */
    private fun join(paths: List<String>): File? {
        // Decoding is bounded by 1080 px so a long collage stays within memory.
        val bitmaps = paths.map { ImageUtils.getBitmap(File(it), 1080, 1080) ?: return null }
        val width = bitmaps.first().width
        val scaled = bitmaps.map {
            // The height is kept in proportion by multiplying before dividing. With a first image
            // 1080x720, a 540x960 image becomes 1080 x 960*1080/540 = 1080x1920. The canvas is
            // then 720+1920 = 2640 tall.
            ImageUtils.scale(it, width, it.height * width / it.width, true)
        }
        val result = Bitmap.createBitmap(width, scaled.sumOf { it.height }, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        // JPEG keeps no transparency, so transparent parts become white.
        canvas.drawColor(Color.WHITE)
        var top = 0f
        scaled.forEach {
            // top advances by each drawn height, so the images touch without gaps. Each scaled
            // bitmap is recycled as soon as it has been copied onto the canvas.
            canvas.drawBitmap(it, 0f, top, null)
            top += it.height
            it.recycle()
        }
        // The current time in milliseconds keeps the names of successive collages distinct.
        val file = File(PathUtils.getExternalPicturesPath(), "pintu${TimeUtils.getNowMills()}.jpg")
        // The true flag lets ImageUtils recycle the collage bitmap after writing it.
        val saved = ImageUtils.save(result, file, Bitmap.CompressFormat.JPEG, true)
        return if (saved) file else null
    }
}
