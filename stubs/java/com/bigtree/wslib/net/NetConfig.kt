// Stand-in for com.bigtree.wslib's net.NetConfig (not served): written from this app's callers.
package com.bigtree.wslib.net

import com.bigtree.wslib.BaseConfig

object NetConfig {
    /** The app's config; RetrofitUtils takes its base address from instance.url(). */
    lateinit var instance: BaseConfig
}
