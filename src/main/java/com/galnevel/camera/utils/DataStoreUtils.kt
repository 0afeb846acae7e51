/*
 * Keeps the application context from whatever context init receives.
 */
package com.galnevel.camera.utils

import android.content.Context

object DataStoreUtils {
    private lateinit var appContext: Context

    fun init(context: Context) {
        appContext = context.applicationContext
    }
}
