/*
 * Reads and writes booleans in SPUtils' default preferences; JvmStatic lets Java call them as
 * static methods.
 */
package com.galnevel.camera.utils

import com.blankj.utilcode.util.SPUtils

object SharedPreferencesUtil {
    @JvmStatic
    fun getBoolean(key: String, defValue: Boolean): Boolean =
        SPUtils.getInstance().getBoolean(key, defValue)

    @JvmStatic
    fun setBoolean(key: String, value: Boolean) {
        SPUtils.getInstance().put(key, value)
    }
}
