/*
 * Hosts one fragment chosen by an integer type. The companion start packs the type and any extra
 * values into a map and launches this activity. initView then reads type, may load an interstitial
 * ad, builds the matching fragment with arguments copied from the launching intent, and adds it to
 * R.id.frameLayout. onResume sets FLAG_SECURE on the window while Constants.isScreenRecording is
 * true, which keeps the screen out of screenshots and recordings.
 */
package com.galnevel.camera.ui

import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import androidx.collection.ArrayMap
import com.bigtree.wslib.R
import com.bigtree.wslib.RouterArg
import com.bigtree.wslib.start
import com.bigtree.wslib.ui.BaseFragment
import com.bigtree.wslib.ui.FLActivity
import com.blankj.utilcode.util.FragmentUtils
import com.galnevel.camera.ads.Constants
import com.galnevel.camera.ads.NoteZsUtils
import com.galnevel.camera.model.PhotoTask
import com.galnevel.camera.ui.frag.MineFrag
import com.galnevel.camera.ui.frag.ToolsFormatFrag
import com.galnevel.camera.ui.frag.ToolsMaskFrag
import com.galnevel.camera.ui.frag.ToolsPhotoFrag
import com.galnevel.camera.ui.frag.ToolsPinTuFrag
import com.galnevel.camera.ui.frag.ToolsResultsFrag
import com.galnevel.camera.ui.frag.ToolsSpecialFrag
import com.galnevel.camera.ui.frag.ToolsVideoFrag
import com.galnevel.camera.ui.frag.WorkFrag
import com.galnevel.camera.ui.frag.WorkVideoFrag

/*
* 首页加载fragment
* */
class HomeAct : FLActivity() {

    /**
     * Type codes passed to start; each maps to one fragment in initView, and MINE or any unlisted
     * value falls back to MineFrag.
     */
    companion object {

        const val MINE = 0
        const val TYPE_RESULTS = 1
        const val TYPE_MASK = 2
        const val TYPE_FORMAT = 3
        const val TYPE_PHOTO = 4 //水印结果
        const val TYPE_VIDEO = 5 //视频结果
        const val TYPE_PINTU = 6 //拼图
        const val TYPE_SPECIAL = 7 //特效处理
        const val TYPE_WORK = 8 //作品
        const val TYPE_WORKVIDEO = 9 //作品视频

        /**
         * type is written first and map is copied over it, so a "type" entry inside map overrides
         * the argument; for example start(TYPE_PHOTO, mapOf("path" to p)) launches with {type=4,
         * path=p}.
         */
        fun start(type: Int,map: Map<String,Any>?=null) {
            val data= ArrayMap<String, Any>()
            data["type"] = type
            if (map!=null){
                data.putAll(map)
            }
            start(HomeAct::class.java,data)
        }
    }

    /**
     * Defaults to MINE; start stores the requested code under the "type" key, which matches this
     * field's name.
     */
    @RouterArg
    private var type = MINE

    override fun initView() {
        super.initView()
        // The ad loads only when the user is not whitelisted and the "cpHome" config value is
        // exactly "Y"; a missing key compares unequal, so no ad loads.
        if (!NoteZsUtils.isWhiteList()&&"Y" == NoteZsUtils.appConfigMap["cpHome"]){
            NoteZsUtils.loadingInterstitialAd(this)
        }
        // Each branch copies only the extras its fragment reads from arguments, taken from the
        // intent that started this activity.
        val frag: BaseFragment<*> = when (type) {
            TYPE_RESULTS -> ToolsResultsFrag().apply {
                arguments = Bundle().apply {
                    // The typed getParcelableExtra exists only from API 33, so older versions use
                    // the generic form. The non-null cast makes a missing task fail here instead
                    // of reaching ToolsResultsFrag.
                    putParcelable("task",(if (Build.VERSION.SDK_INT >= 33) {
                        intent.getParcelableExtra("task", PhotoTask::class.java)
                    } else {
                        intent.getParcelableExtra<PhotoTask>("task")
                    }) as PhotoTask)
                }
            }

            // A missing "path" extra is stored as a null string, not left out of the Bundle.
            TYPE_PHOTO ->  ToolsPhotoFrag().apply {
                    arguments = Bundle().apply {
                        putString("path", intent.getStringExtra("path"))
                    }
                }

            TYPE_VIDEO ->  ToolsVideoFrag().apply {
                    arguments = Bundle().apply {
                        putString("path", intent.getStringExtra("path"))
                    }
                }

            TYPE_MASK ->  ToolsMaskFrag().apply {
                    arguments = Bundle().apply {
                        putString("path", intent.getStringExtra("path"))
                    }
                }

            TYPE_FORMAT ->  ToolsFormatFrag().apply {
                    arguments = Bundle().apply {
                        putString("path", intent.getStringExtra("path"))
                    }
                }

            TYPE_PINTU ->  {
                ToolsPinTuFrag().apply {
                    // Without a "medias" extra the fragment gets no arguments Bundle at all.
                    if(intent.hasExtra("medias")){
                        arguments=Bundle().apply {
                            putStringArray("medias",intent.getStringArrayExtra("medias"))
                        }
                    }
                }
            }

            TYPE_SPECIAL ->  ToolsSpecialFrag().apply {
                    arguments = Bundle().apply {
                        putString("path", intent.getStringExtra("path"))
                    }
                }

            TYPE_WORK ->  WorkFrag().apply {
                arguments = Bundle().apply {
                    // A missing "task" extra is passed on as null; WorkFrag then toasts "数据错误~".
                    putParcelable("task", if (Build.VERSION.SDK_INT >= 33) {
                        intent.getParcelableExtra("task", PhotoTask::class.java)
                    } else {
                        intent.getParcelableExtra<PhotoTask>("task")
                    })
                }
            }

            // Uses the same non-null cast as TYPE_RESULTS, unlike TYPE_WORK, so a missing task
            // stops here.
            TYPE_WORKVIDEO ->  WorkVideoFrag().apply {
                arguments = Bundle().apply {
                    putParcelable("task",(if (Build.VERSION.SDK_INT >= 33) {
                        intent.getParcelableExtra("task", PhotoTask::class.java)
                    } else {
                        intent.getParcelableExtra<PhotoTask>("task")
                    }) as PhotoTask)
                }
            }

            else ->  MineFrag()

        }
        // The final false adds the fragment visible rather than hidden.
        FragmentUtils.add(supportFragmentManager, frag, R.id.frameLayout, false)
    }

    override fun onResume() {
        super.onResume()
        // The flag is only ever set here, never cleared, so once recording is detected the window
        // stays secure while this activity lives.
        if (Constants.isScreenRecording) {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            )
        }
    }
}
