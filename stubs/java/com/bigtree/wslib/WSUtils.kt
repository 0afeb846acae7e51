// Stand-in for com.bigtree.wslib's WSUtils (not served): written from this app's callers.
package com.bigtree.wslib

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

object WSUtils {
    /**
     * Pads the activity's content at the bottom by the navigation bar's height, so it is not
     * drawn under it. Deferred to after onCreate, so the activity may still set its window up.
     */
    fun applyNavigationBarPadding(activity: Activity) {
        Handler(Looper.getMainLooper()).post {
            if (activity.isFinishing || activity.isDestroyed) return@post
            val content = activity.findViewById<View>(android.R.id.content) ?: return@post
            val base = content.paddingBottom
            ViewCompat.setOnApplyWindowInsetsListener(content) { v, insets ->
                val nav = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
                v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, base + nav)
                insets
            }
            ViewCompat.requestApplyInsets(content)
        }
    }
}
