// Stand-in for com.bigtree.wslib's ui.popup.Alert (not served): written from this app's callers.
package com.bigtree.wslib.ui.popup

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import com.coorchice.library.SuperTextView
import com.lxj.xpopup.core.BasePopupView

/**
 * A centred message popup: title, content, and cancel / confirm buttons. Either button closes it
 * and then calls its callback.
 */
class Alert private constructor(context: Context) : BasePopupView(context) {

    /** The views of an Alert. */
    class AlertBinding(
        private val root: LinearLayout,
        val title: SuperTextView,
        val content: SuperTextView,
        val cancel: SuperTextView,
        val confirm: SuperTextView
    ) : ViewBinding {
        override fun getRoot(): View = root
    }

    companion object {
        /** Applied to every Alert's views before the caller's bind. */
        var style: ((AlertBinding) -> Unit)? = null

        /**
         * Shows an Alert with title (hidden when null or empty) and content. bind(alert, views)
         * may change the views before it shows; cancel / confirm get the clicked button.
         */
        fun show(
            context: Context,
            title: CharSequence?,
            content: CharSequence?,
            cancel: ((View) -> Unit)? = null,
            bind: ((Alert, AlertBinding) -> Unit)? = null,
            confirm: ((View) -> Unit)? = null
        ): Alert {
            val alert = Alert(context)
            val vb = alert.build()
            vb.title.text = title
            vb.title.visibility = if (title.isNullOrEmpty()) View.GONE else View.VISIBLE
            vb.content.text = content
            vb.cancel.setOnClickListener { alert.dismiss(); cancel?.invoke(it) }
            vb.confirm.setOnClickListener { alert.dismiss(); confirm?.invoke(it) }
            style?.invoke(vb)
            bind?.invoke(alert, vb)
            alert.show()
            return alert
        }
    }

    private fun dp(v: Float) = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, resources.displayMetrics).toInt()

    private fun build(): AlertBinding {
        val c = context
        val root = LinearLayout(c).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(dp(20f), dp(20f), dp(20f), dp(16f))
            background = GradientDrawable().apply { setColor(0xffffffff.toInt()); cornerRadius = dp(12f).toFloat() }
        }
        val title = SuperTextView(c).apply {
            setTextColor(0xff333333.toInt())
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
            typeface = Typeface.DEFAULT_BOLD
            gravity = Gravity.CENTER
        }
        val content = SuperTextView(c).apply {
            setTextColor(0xff666666.toInt())
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
            gravity = Gravity.CENTER
            setPadding(0, dp(12f), 0, dp(20f))
        }
        fun button(text: String, solid: Int, press: Int, textColor: Int) = SuperTextView(c).apply {
            this.text = text
            setSolid(solid)
            setPressBgColor(press)
            setTextColor(textColor)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
            gravity = Gravity.CENTER
        }
        val cancel = button("取消", 0xffeeeeee.toInt(), 0xffdddddd.toInt(), 0xff333333.toInt())
        val confirm = button("确定", 0xff4a7bf7.toInt(), 0xff3a66d6.toInt(), 0xffffffff.toInt())
        val buttons = LinearLayout(c).apply { orientation = LinearLayout.HORIZONTAL }
        buttons.addView(cancel, LinearLayout.LayoutParams(0, dp(40f), 1f).apply { marginEnd = dp(6f) })
        buttons.addView(confirm, LinearLayout.LayoutParams(0, dp(40f), 1f).apply { marginStart = dp(6f) })
        root.addView(title)
        root.addView(content)
        root.addView(buttons)
        popupInfo.popupWidth = dp(280f)
        getPopupImplView().addView(root)
        return AlertBinding(root, title, content, cancel, confirm)
    }
}
