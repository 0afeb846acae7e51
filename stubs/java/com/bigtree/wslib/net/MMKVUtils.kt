// Stand-in for com.bigtree.wslib's net.MMKVUtils (not served): written from this app's callers.
// MMKV's native library does not load on this host, so the values live in SharedPreferences.
package com.bigtree.wslib.net

import android.content.Context
import android.content.SharedPreferences
import com.blankj.utilcode.util.Utils

object MMKVUtils {

    private val sp: SharedPreferences
        get() = Utils.getApp().getSharedPreferences("mmkv", Context.MODE_PRIVATE)

    fun bool(key: String, default: Boolean = false): Boolean = sp.getBoolean(key, default)

    fun string(key: String, default: String? = null): String? = sp.getString(key, default)

    fun put(key: String, value: Boolean) {
        sp.edit().putBoolean(key, value).apply()
    }

    fun put(key: String, value: String?) {
        sp.edit().putString(key, value).apply()
    }
}
