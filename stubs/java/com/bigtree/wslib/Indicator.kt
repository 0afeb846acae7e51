// Stand-in for com.bigtree.wslib's IndicatorConfig and MagicIndicator.line (not served): written
// from this app's callers.
package com.bigtree.wslib

import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import net.lucode.hackware.magicindicator.MagicIndicator

/**
 * Look of the tabs `line` makes: viewPager (optional) is kept in step with the tabs; colors are
 * [normal text, selected text, line] (the line takes the selected text colour when only two are
 * given); scaleItem is the text size in sp; normalWeight the scale of unselected titles; barHeight
 * the line's height in px; isAdjustMode shares the width equally among the tabs; isBoldSel makes
 * the selected title bold.
 */
class IndicatorConfig(
    val viewPager: ViewPager? = null,
    val titles: List<String> = emptyList(),
    val colors: Array<Int> = arrayOf(0xff999999.toInt(), 0xff333333.toInt()),
    val isAdjustMode: Boolean = false,
    val scaleItem: Float = 16f,
    val normalWeight: Float = 1f,
    val barHeight: Float = 0f,
    val isBoldSel: Boolean = false
)

/**
 * Fills this indicator with one clickable tab per title, the first selected, a line under the
 * selected title; picking another tab (by click or through the viewPager) calls onSelect(index).
 */
fun MagicIndicator.line(config: IndicatorConfig, onSelect: (Int) -> Unit) {
    removeAllViews()
    val normal = config.colors.getOrElse(0) { 0xff999999.toInt() }
    val selected = config.colors.getOrElse(1) { normal }
    val lineColor = config.colors.getOrElse(2) { selected }
    val row = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL; gravity = Gravity.CENTER }
    val texts = ArrayList<TextView>()
    val lines = ArrayList<View>()
    var current = -1

    fun select(index: Int, notify: Boolean) {
        if (index == current) return
        current = index
        texts.forEachIndexed { i, t ->
            val sel = i == index
            t.setTextColor(if (sel) selected else normal)
            t.typeface = if (sel && config.isBoldSel) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
            val scale = if (sel) 1f else config.normalWeight
            t.scaleX = scale
            t.scaleY = scale
            lines[i].visibility = if (sel) View.VISIBLE else View.INVISIBLE
        }
        if (config.viewPager != null && config.viewPager.currentItem != index) config.viewPager.currentItem = index
        if (notify) onSelect(index)
    }

    config.titles.forEachIndexed { i, title ->
        val tab = FrameLayout(context)
        val pad = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, resources.displayMetrics).toInt()
        tab.setPadding(pad, 0, pad, 0)
        val text = TextView(context).apply {
            text = title
            setTextSize(TypedValue.COMPLEX_UNIT_SP, config.scaleItem)
            gravity = Gravity.CENTER
        }
        val lineWidth = text.paint.measureText(title).toInt()
        val line = View(context).apply {
            background = GradientDrawable().apply {
                setColor(lineColor)
                cornerRadius = config.barHeight / 2f
            }
        }
        if (config.barHeight > 0f) {
            tab.addView(line, FrameLayout.LayoutParams(lineWidth, config.barHeight.toInt(), Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL))
        }
        tab.addView(text, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER))
        tab.setOnClickListener { select(i, true) }
        texts.add(text)
        lines.add(line)
        row.addView(
            tab,
            if (config.isAdjustMode) LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f)
            else LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT)
        )
    }
    addView(row, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
    config.viewPager?.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) = select(position, true)
    })
    if (texts.isNotEmpty()) select(0, false)
}
