// Stand-in for com.bigtree.wslib's net.Logs (not served): written from this app's callers.
package com.bigtree.wslib.net

import android.util.Log
import com.blankj.utilcode.util.AppUtils

object Logs {

    /** True when the app is a debuggable build. */
    val debug: Boolean
        get() = AppUtils.isAppDebug()

    fun i(tag: String, msg: String) {
        Log.i(tag, msg)
    }
}
