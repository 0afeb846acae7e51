/*
 * MainActivity is the home screen. It shows a horizontal strip of saved photo or video tasks read
 * from AppDatabase, with buttons that open a picker or the camera and route the result to HomeAct.
 * initWorkRecycler runs from initView, from each tab click and from every onResume. On each run it
 * queries the DAO on MyApplication.appScope, deletes rows whose path is blank or whose file no
 * longer exists, then re-queries and submits the list on the main thread. initData installs a back
 * handler that needs two presses within one second.
 */
package com.galnevel.camera.ui

import android.content.Intent
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.bigtree.wslib.PicSelector
import com.bigtree.wslib.Router
import com.bigtree.wslib.attach
import com.bigtree.wslib.getDp
import com.bigtree.wslib.load
import com.bigtree.wslib.ui.BVQuickAdapter
import com.bigtree.wslib.ui.BaseActivity
import com.bigtree.wslib.widget.helper.GapDecoration
import com.bumptech.glide.Glide
import com.galnevel.camera.MyApplication
import com.galnevel.camera.R
import com.galnevel.camera.ads.Constants
import com.galnevel.camera.ads.NoteZsUtils
import com.galnevel.camera.databinding.ActivityMainBinding
import com.galnevel.camera.databinding.ItemWorkBinding
import com.galnevel.camera.model.AppDatabase
import com.galnevel.camera.model.PhotoTask
import com.galnevel.camera.ui.activity.CameraActivity
import com.zszmsdkAds.ZszmAdNativeWrapper
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Router(event = "router_main", path = "")
class MainActivity : BaseActivity<ActivityMainBinding>() {
    /**
     * Chooses which DAO list initWorkRecycler loads and which tab is styled as selected. Only the
     * photoTv and videoTv clicks change it.
     */
    var isVideo = false
    /**
     * Time of the last back press that showed the toast. Starting at 0 makes the first press
     * always show the toast, because now minus 0 is far above 1000.
     */
    private var lastTime = 0L
    /**
     * Built on first access, which is the submitList call inside initWorkRecycler. Each row is
     * 150dp high and matches the parent's width.
     */
    private val adapter by lazy {
        BVQuickAdapter<PhotoTask, ItemWorkBinding>({
            ItemWorkBinding.inflate(it)
        }, { lp ->
            lp.height = getDp(150)
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp
        }) { vb, _, it ->
            if (it.isVideo == 0) {
                Glide.with(this).asBitmap().load(it.path)
                    .centerCrop()
                    .placeholder(R.drawable.default_album_photo)
                    .error(R.drawable.default_album_photo).into(vb.image)
            } else {
                Glide.with(this).load(it.path)
                    .centerCrop()
                    .placeholder(R.drawable.ic_default_video_placeholder)
                    .error(R.drawable.ic_default_video_placeholder).into(vb.image)
            }
        }.apply {
            // Attaches the adapter to the recycler with a horizontal layout. Each item gets 8dp on
            // the left and right, so neighbours sit 16dp apart.
            attach(
                viewBind.recyclerView,
                LinearLayoutManager(this@MainActivity, RecyclerView.HORIZONTAL, false),
                gap = GapDecoration(getDp(8f)) { rect, _ ->
                    rect.left = getDp(8f)
                    rect.right = getDp(8f)
                }
            )
            // Photo items open TYPE_WORK and video items TYPE_WORKVIDEO, passing the whole task.
            setOnItemClickListener { _, _, p ->
                if (getItem(p).isVideo == 0) {
                    HomeAct.start(HomeAct.TYPE_WORK, mapOf("task" to getItem(p)))
                } else {
                    HomeAct.start(HomeAct.TYPE_WORKVIDEO, mapOf("task" to getItem(p)))
                }
            }
        }
    }

    private val picSelector by lazy {
        PicSelector(this).selectSave(false)
    }
    private val loadingPopup by lazy { load(this, "加载中...") }
    override fun initView() {
        super.initView()
        NoteZsUtils.enterMainViewActive(this)
        ZszmAdNativeWrapper.getInstance().preLoadingAdUnion(this@MainActivity, false, true, false)

        // The interstitial loads only for non-whitelisted users whose config maps "cpMain" to
        // exactly "Y". A missing key yields null, so no ad loads.
        if (!NoteZsUtils.isWhiteList() && "Y" == NoteZsUtils.appConfigMap["cpMain"]) {
            NoteZsUtils.loadingInterstitialAd(this@MainActivity, "首页")
        }

        setSupportActionBar(viewBind.toolbar)
        viewBind.collapsingToolbar.title = " "
        // First fill of the list; onResume calls this again, so on launch the query runs twice.
        initWorkRecycler()
        viewBind.apply {
            mineIv.setOnClickListener {
                HomeAct.start(HomeAct.MINE)
            }
            cameraCardview.setOnClickListener {
                ActivityUtils.startActivity(CameraActivity::class.java)
            }

            llBtn1.apply {
                setOnClickListener {
                    // All single-pick buttons share one selector. Each click replaces its
                    // listener, so the result goes to the button pressed last. The TYPE_* constants
                    // tell HomeAct which screen to open.
                    picSelector.setUrlListener { _, m ->
                        HomeAct.start(
                            HomeAct.TYPE_MASK,
                            mapOf("path" to m.first().realPath)
                        )
                    }.gallery(1)
                }
            }

            llBtn2.apply {
                setOnClickListener {
                    picSelector.setUrlListener { _, m ->
                        HomeAct.start(
                            HomeAct.TYPE_FORMAT,
                            mapOf("path" to m.first().realPath)
                        )
                    }.gallery(1)
                }
            }

            // Like the other single-pick buttons, this uses only the first picked item, but it
            // passes a second argument of 2 to gallery.
            llBtn3.setOnClickListener {
                picSelector.setUrlListener { _, m ->
                    HomeAct.start(HomeAct.TYPE_VIDEO, mapOf("path" to m.first().realPath))
                }.gallery(1, 2)
            }

            llBtn4.apply {
                setOnClickListener {
                    picSelector.setUrlListener { _, m ->
                        HomeAct.start(
                            HomeAct.TYPE_PHOTO,
                            mapOf("path" to m.first().realPath)
                        )
                    }.gallery(1)
                }
            }

            llBtn5.apply {
                setOnClickListener {
                    // This uses its own selector with no upper limit on the count. All chosen
                    // paths go to HomeAct as a "medias" array with TYPE_PINTU.
                    PicSelector(this@MainActivity).selectSave(false)
                        .setUrlListener { _, m ->
                            val paths = m.map { it.realPath }.toTypedArray()
                            // Builds the Intent by hand rather than through HomeAct.start, so the
                            // paths travel as a String array extra under "medias" beside the
                            // "type" extra.
                            val intent = Intent(this@MainActivity, HomeAct::class.java)
                            intent.putExtra("medias", paths)
                            intent.putExtra("type", HomeAct.TYPE_PINTU)
                            startActivity(intent)
                        }.gallery(Int.MAX_VALUE, 1)

                }
            }

            llBtn6.apply {
                setOnClickListener {
                    picSelector.setUrlListener { _, m ->
                        HomeAct.start(HomeAct.TYPE_SPECIAL, mapOf("path" to m.first().realPath))
                    }.gallery(1)
                }
            }
            photoTv.apply {
                setOnClickListener {
                    // Switching tabs only flips the flag and reruns the full load-and-clean cycle.
                    isVideo = false
                    initWorkRecycler()
                }
            }
            videoTv.apply {
                setOnClickListener {
                    isVideo = true
                    initWorkRecycler()
                }
            }
        }
    }

    private fun initWorkRecycler() {
        // The selected tab gets white text on the ic_main_works_bg background, and the other gets
        // black text on transparent. With isVideo false, photoTv is white and videoTv is black.
        viewBind.photoTv.setTextColor(getColor(if (isVideo) R.color.black else R.color.white))
        viewBind.photoTv.setBackgroundResource(if (isVideo) R.color.transparent else R.mipmap.ic_main_works_bg)
        viewBind.videoTv.setTextColor(getColor(if (isVideo) R.color.white else R.color.black))
        viewBind.videoTv.setBackgroundResource(if (isVideo) R.mipmap.ic_main_works_bg else R.color.transparent)
        // The list is queried again after the check rather than reusing datas, so the rows it
        // deleted are left out.
        MyApplication.appScope.launch {
            try {
                // The branch is taken from isVideo as read when the coroutine runs. Later it is
                // read again for the second query and the log.
                val datas = if (isVideo) {
                    AppDatabase.instance().photoDao().getListVideo()
                } else {
                    AppDatabase.instance().photoDao().getListPhoto()
                }
                checkAndDeleteInvalidPhotos(datas)
                // submitList must run on the main thread, which also creates and attaches the lazy
                // adapter on first use.
                withContext(Dispatchers.Main){
                    adapter.submitList(
                        if (isVideo) AppDatabase.instance().photoDao().getListVideo()
                        else AppDatabase.instance().photoDao().getListPhoto()
                    )
                }
                LogUtils.i("datas:${datas.size}   isVideo:${isVideo}")
            }catch (e: Exception){
                e.printStackTrace()

                LogUtils.i("e:${e}   isVideo:${isVideo}")
                withContext(Dispatchers.Main){
                    adapter.submitList(emptyList())
                }
            }
        }
    }

    // 检查路径并删除无效数据
    suspend fun checkAndDeleteInvalidPhotos(list: List<PhotoTask>) {
        // Rows are handled one at a time and each delete finishes before the next check. A path of
        // "" is deleted without touching the filesystem, and "/a.jpg" with no such file is deleted
        // after exists() returns false.
        for (photo in list) {
            val path = photo.path
            // 处理空路径
            if (path.isBlank()) {
                deletePhotoTask(photo)
                continue
            }
            // 检查文件是否存在，若不存在则删除
            if (!File(path).exists()) {
                deletePhotoTask(photo)
            }
        }
    }

    // 在 IO 线程删除数据库记录
    private suspend fun deletePhotoTask(photoTask: PhotoTask) {
        // Each deletion is awaited, so the row is gone when this returns.
        withContext(Dispatchers.IO) {
            AppDatabase.instance().photoDao().delete(photoTask)
        }
    }

    override fun initData() {
        super.initData()
        // The callback is enabled from the start and tied to this activity's lifecycle, so it
        // replaces the default back behaviour while the activity is alive.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Example: a press at 5000 ms shows the toast and sets lastTime to 5000. A press
                // at 5800 gives 800, under 1000, so the task goes to the background without
                // finishing. A press at 6200 instead shows the toast again and resets lastTime.
                if (TimeUtils.getNowMills() - lastTime < 1000) {
                    moveTaskToBack(true)
                } else {
                    ToastUtils.showShort("再按一次退出！")
                    // Only a press that shows the toast updates lastTime, so the one-second window
                    // always starts from the latest toast.
                    lastTime = TimeUtils.getNowMills()
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume picks up tasks added, or files removed, while another screen
        // was in front.
        initWorkRecycler()
        // FLAG_SECURE is only ever set here and never cleared, so once Constants.isScreenRecording
        // is true on a resume, the window stays secure.
        if (Constants.isScreenRecording){
            window.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            )
        }
    }
}
