// Stand-in for com.bigtree.wslib's top-level helpers (not served): written from this app's callers.
package com.bigtree.wslib

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.widget.ImageView
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.Utils
import com.lxj.xpopup.impl.LoadingPopupView

private fun Map<String, Any?>.toBundle(): Bundle = bundleOf(*map { it.key to it.value }.toTypedArray())

/** Starts clazz from the top activity (or the app), with map's entries as extras. */
fun start(clazz: Class<out Activity>, map: Map<String, Any?>? = null) {
    ActivityUtils.startActivity(map?.toBundle() ?: Bundle(), clazz)
}

/** A new fragment of this class with map's entries as its arguments. */
fun <T : Fragment> Class<T>.instance(map: Map<String, Any?>? = null): T {
    val f = getDeclaredConstructor().newInstance()
    if (map != null) f.arguments = map.toBundle()
    return f
}

/** Shows msg as a short android Toast; callable from any thread. */
fun toast(msg: CharSequence?) {
    if (msg.isNullOrEmpty()) return
    if (Looper.myLooper() == Looper.getMainLooper()) {
        Toast.makeText(Utils.getApp(), msg, Toast.LENGTH_SHORT).show()
    } else {
        Handler(Looper.getMainLooper()).post { Toast.makeText(Utils.getApp(), msg, Toast.LENGTH_SHORT).show() }
    }
}

/** Shows this string as a short Toast; callable from any thread. */
fun String?.toast() = toast(this as CharSequence?)

/** A loading popup over context's activity with text under its spinner, already shown. */
fun load(context: Context, text: String = ""): LoadingPopupView =
    LoadingPopupView(context).setTitle(text).show() as LoadingPopupView

/** Same as load(this, text). */
@JvmName("loadOn")
fun Context.load(text: String = ""): LoadingPopupView = load(this, text)

/** value dp in px, as Int (rounded) or Float, whichever the caller expects. */
inline fun <reified T : Number> getDp(value: Number): T {
    val px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), Resources.getSystem().displayMetrics)
    return when (T::class) {
        Float::class -> px as T
        Double::class -> px.toDouble() as T
        Long::class -> Math.round(px).toLong() as T
        else -> Math.round(px) as T
    }
}

/**
 * Loads the image at path into this view and sets the view's height from the image's aspect and
 * the view's width, kept within maxRatio x width (0: no limit), minHeight and maxHeight (0: none).
 */
fun ImageView.adapt(path: String, maxRatio: Float = 0f, minHeight: Int = 0, maxHeight: Int = 0) {
    val opts = BitmapFactory.Options().apply { inJustDecodeBounds = true }
    BitmapFactory.decodeFile(path, opts)
    if (opts.outWidth > 0 && opts.outHeight > 0) {
        post {
            val w = width.takeIf { it > 0 } ?: (parent as? android.view.View)?.width ?: 0
            if (w > 0) {
                var h = w * opts.outHeight / opts.outWidth.toFloat()
                if (maxRatio > 0f) h = h.coerceAtMost(w * maxRatio)
                if (maxHeight > 0) h = h.coerceAtMost(maxHeight.toFloat())
                h = h.coerceAtLeast(minHeight.toFloat())
                layoutParams = layoutParams.apply { height = h.toInt() }
            }
        }
    }
    GlideUtils.load(this, path)
}

/** Sets layoutManager, this adapter and (when given) the gap decoration on recyclerView. */
fun <A : RecyclerView.Adapter<*>> A.attach(
    recyclerView: RecyclerView,
    layoutManager: RecyclerView.LayoutManager,
    gap: RecyclerView.ItemDecoration? = null
): A {
    recyclerView.layoutManager = layoutManager
    if (gap != null) recyclerView.addItemDecoration(gap)
    recyclerView.adapter = this
    return this
}

/** seconds as mm:ss, e.g. 75 -> "01:15". */
fun minSecSpan(seconds: Long): String = String.format(java.util.Locale.US, "%02d:%02d", seconds / 60, seconds % 60)

/** This many seconds as mm:ss. */
@JvmName("minSecSpanOf")
fun Long.minSecSpan(): String = minSecSpan(this)
