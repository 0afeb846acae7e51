/*
 * Shows a result fragment for the file named by the intent's "path" extra. start launches with a
 * type code. initView may load an interstitial ad, then adds ResultVodFrag for VOD or ResultFrag
 * otherwise into R.id.frameLayout.
 */
package com.galnevel.camera.ui

import android.os.Bundle
import androidx.collection.ArrayMap
import com.bigtree.wslib.R
import com.bigtree.wslib.RouterArg
import com.bigtree.wslib.instance
import com.bigtree.wslib.start
import com.bigtree.wslib.ui.FLActivity
import com.blankj.utilcode.util.FragmentUtils
import com.galnevel.camera.ads.NoteZsUtils
import com.galnevel.camera.ui.frag.ResultFrag
import com.galnevel.camera.ui.frag.ResultVodFrag

class ResultAct : FLActivity() {

    companion object {

        const val WATERMARK = 0
        const val VOD = 1
        /**
         * A non-null map is written to directly and type is set last. So the caller's own map
         * gains a "type" entry, and any earlier "type" value in it is replaced.
         */
        fun start(type: Int, map: MutableMap<String, Any>?) {
            val data = if (map == null) ArrayMap<String, Any>() else map
            data["type"] = type
            start(ResultAct::class.java, data)
        }
    }

    @RouterArg
    private var type = WATERMARK


    override fun initView() {
        super.initView()
        if (!NoteZsUtils.isWhiteList()&&"Y" == NoteZsUtils.appConfigMap["cpHome"]){
            NoteZsUtils.loadingInterstitialAd(this)
        }
        FragmentUtils.add(
            supportFragmentManager, if (type == VOD) ResultVodFrag().apply {
                arguments = Bundle().apply {
                    putString("path", intent.getStringExtra("path"))
                }
            } else ResultFrag::class.java.instance(
                ArrayMap<String, Any?>().apply {
                    this["path"] = intent.getStringExtra("path")
                }
            ), R.id.frameLayout, false
        )
    }

}
