/*
 * Posts runnables to the main looper through one lazily created Handler.
 */
package com.galnevel.camera.utils

import android.os.Handler
import android.os.Looper

object SystemUtils {
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    fun runOnMainThread(runnable: Runnable) {
        mainHandler.post(runnable)
    }
}
