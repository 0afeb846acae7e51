/*
 * Shows a small popup with three aspect-ratio choices, coded 1, 2 and 3, and reports a new choice
 * through a callback. show() builds a 180dp-wide popup through XPopup, centred horizontally and
 * placed just below the status bar. In onCreate each icon shows its selected image when its code
 * equals select. Tapping a different choice invokes action with that code, and every tap closes
 * the popup.
 */
package com.galnevel.camera.ui.dialog

import android.content.Context
import android.widget.ImageView
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.PositionPopupView
import com.lxj.xpopup.enums.DragOrientation
import com.galnevel.camera.R

class RatioDialog(
    context: Context, val select: Int, val action: (Int) -> Unit
) : PositionPopupView(context) {

    companion object {
        fun show(context: Context, select: Int, action: (Int) -> Unit) {
            // offsetX centres the popup: on a 1080px-wide screen where 180dp is 540px, the offset
            // is (1080 - 540) / 2 = 270px. offsetY is the status-bar height plus 60dp.
            XPopup.Builder(context)
                .popupWidth(SizeUtils.dp2px(180f))
                .offsetX((ScreenUtils.getScreenWidth() - SizeUtils.dp2px(180f)) / 2)
                .offsetY(BarUtils.getStatusBarHeight() + SizeUtils.dp2px(60f))
                .hasShadowBg(false)
                .asCustom(RatioDialog(context, select, action))
                .show()
        }
    }


    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.ratio1).apply {
            setImageResource(if (select == 1) R.mipmap.ic_camera_scale_3_4_sel else R.mipmap.ic_camera_scale_3_4)
        }.setOnClickListener {
            // Re-tapping the current choice skips action, so the callback fires only when the
            // ratio actually changes.
            if (select != 1) {
                action.invoke(1)
            }
            // The popup closes on every tap, whether or not action ran.
            dismiss()
        }
        findViewById<ImageView>(R.id.ratio2).apply {
            setImageResource(if (select == 2) R.mipmap.ic_camera_scale_1_1_sel else R.mipmap.ic_camera_scale_1_1)
        }.setOnClickListener {
            if (select != 2) {
                action.invoke(2)
            }
            dismiss()
        }
        findViewById<ImageView>(R.id.ratio3).apply {
            setImageResource(if (select == 3) R.mipmap.ic_camera_scale_9_16_sel else R.mipmap.ic_camera_scale_9_16)
        }.setOnClickListener {
            if (select != 3) {
                action.invoke(3)
            }
            dismiss()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_camera_ratio
    }

    /**
     * The popup can be dragged upward to dismiss it.
     */
    override fun getDragOrientation(): DragOrientation {
        return DragOrientation.DragToUp
    }

}
