// Stand-in for com.bigtree.wslib's widget.TitleView (not served): written from this app's callers.
package com.bigtree.wslib.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.bigtree.wslib.R

/** A settings row: its title (attr `title`) on the left, a sub-title (attr `subTitle`) on the right. */
class TitleView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val titleView = TextView(context)
    private val subTitleView = TextView(context)

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.TitleView)
        val title = a.getString(R.styleable.TitleView_title)
        val sub = a.getString(R.styleable.TitleView_subTitle)
        a.recycle()
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val dp = resources.displayMetrics.density
        if (minimumHeight == 0) minimumHeight = (50 * dp).toInt()
        if (paddingLeft == 0 && paddingRight == 0) setPadding((16 * dp).toInt(), paddingTop, (16 * dp).toInt(), paddingBottom)
        titleView.text = title
        titleView.setTextColor(0xff333333.toInt())
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        subTitleView.setTextColor(0xff999999.toInt())
        subTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
        addView(titleView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(subTitleView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        subTitle(sub)
    }

    /** Shows text on the right of the row. */
    fun subTitle(text: CharSequence?) {
        subTitleView.text = text
    }
}
