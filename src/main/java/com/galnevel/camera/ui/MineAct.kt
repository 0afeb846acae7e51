/*
 * Hosts either the opinion screen or the about screen in R.id.frameLayout, picked by the type code
 * that start places under the "type" key. onResume marks the window secure while
 * Constants.isScreenRecording is true.
 */
package com.galnevel.camera.ui

import android.view.WindowManager
import androidx.collection.ArrayMap
import com.bigtree.wslib.R
import com.bigtree.wslib.RouterArg
import com.bigtree.wslib.instance
import com.bigtree.wslib.start
import com.bigtree.wslib.ui.FLActivity
import com.blankj.utilcode.util.FragmentUtils
import com.galnevel.camera.ads.Constants
import com.galnevel.camera.ui.frag.AboutFrag
import com.galnevel.camera.ui.frag.OpinionFrag

/*
* 我的页面加载fragment
* */
class MineAct : FLActivity() {

    companion object {

        const val ABOUT = 0
        const val OPINION = 1

        /**
         * Entries in map are copied after type, so a "type" key in map wins over the argument.
         */
        fun start(type: Int,map: Map<String,Any>?=null) {
            val data= ArrayMap<String, Any>()
            data["type"] = type
            if (map!=null){
                data.putAll(map)
            }
            start(MineAct::class.java,data)
        }
    }

    @RouterArg
    private var type = ABOUT

    override fun initView() {
        super.initView()
        // Only OPINION selects OpinionFrag; ABOUT and any other value show AboutFrag.
        val frag = if (type == OPINION) OpinionFrag::class.java.instance() else AboutFrag::class.java.instance()
        FragmentUtils.add(supportFragmentManager, frag, R.id.frameLayout, false)
    }

    override fun onResume() {
        super.onResume()
        if (Constants.isScreenRecording) {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            )
        }
    }
}
