// Stand-in for com.bigtree.wslib's ui.FLActivity (not served): written from this app's callers.
package com.bigtree.wslib.ui

import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import com.bigtree.wslib.R

/** A BaseActivity whose content is ws_activity_fl: one FrameLayout, id frameLayout, for a fragment. */
open class FLActivity : BaseActivity<ViewBinding>() {
    override fun createViewBind(inflater: LayoutInflater): ViewBinding {
        val root = inflater.inflate(R.layout.ws_activity_fl, null)
        return ViewBinding { root }
    }
}
