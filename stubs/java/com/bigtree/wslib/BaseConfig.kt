// Stand-in for com.bigtree.wslib's BaseConfig (not served): written from this app's callers.
package com.bigtree.wslib

/** The app's settings; the app's Config overrides these members. */
open class BaseConfig {

    var isLogin = false

    /** Loads stored settings; BaseApp.initApp calls it once Utils is ready. */
    open fun initData() {}

    open fun aesKey() = ""

    open fun aesIv() = ""

    open fun channelId() = platformId()

    open fun platformId() = ""

    /** The server's base address (RetrofitUtils' base). */
    open fun url() = ""

    open fun appId() = 0
}
