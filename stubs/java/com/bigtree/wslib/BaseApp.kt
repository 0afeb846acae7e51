// Stand-in for com.bigtree.wslib's BaseApp (not served): written from this app's callers.
package com.bigtree.wslib

import android.app.Application
import com.blankj.utilcode.util.Utils

/** Implemented by the app's Application. */
interface BaseApp {

    /** Called from the Application's constructor, before it has a context. Nothing to set up here. */
    fun initSmart() {}

    /** Initialises utilcodex with [app] and loads the settings of [config]. */
    fun initApp(app: Application, config: BaseConfig) {
        Utils.init(app)
        config.initData()
    }
}
