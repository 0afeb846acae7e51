// Stand-in for com.bigtree.wslib's widget.WActionBar (not served): written from this app's callers.
package com.bigtree.wslib.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import com.bigtree.wslib.R
import com.blankj.utilcode.util.ActivityUtils

/**
 * A title bar: a back arrow on the left that finishes the activity, the title (attr `title`) in
 * the centre, an empty slot on the right. Each slot is a FrameLayout (getContentVp). The
 * companion's style, when set, is applied to every new bar.
 */
class WActionBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    enum class ContentVp { Left, Center, Right }

    companion object {
        /** Applied to each WActionBar when it is created. */
        var style: ((WActionBar) -> Unit)? = null
    }

    private val left = FrameLayout(context)
    private val center = FrameLayout(context)
    private val right = FrameLayout(context)

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.WActionBar)
        val title = a.getString(R.styleable.WActionBar_title)
        a.recycle()
        val dp = resources.displayMetrics.density
        if (minimumHeight == 0) minimumHeight = (48 * dp).toInt()

        val back = ImageView(context).apply {
            setImageDrawable(AppCompatResources.getDrawable(context, androidx.appcompat.R.drawable.abc_ic_ab_back_material))
            setColorFilter(0xff333333.toInt())
            scaleType = ImageView.ScaleType.CENTER
            setOnClickListener { ActivityUtils.getActivityByContext(context)?.finish() }
        }
        left.addView(back, LayoutParams((48 * dp).toInt(), LayoutParams.MATCH_PARENT))
        val titleView = TextView(context).apply {
            text = title
            setTextColor(0xff333333.toInt())
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
            gravity = Gravity.CENTER
            maxLines = 1
        }
        center.addView(titleView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))
        addView(left, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START or Gravity.CENTER_VERTICAL))
        addView(center, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))
        addView(right, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END or Gravity.CENTER_VERTICAL))
        style?.invoke(this)
    }

    /** The FrameLayout of one slot; the Center one holds the title TextView. */
    fun getContentVp(vp: ContentVp): FrameLayout = when (vp) {
        ContentVp.Left -> left
        ContentVp.Center -> center
        ContentVp.Right -> right
    }
}
