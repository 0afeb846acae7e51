/*
 * A dialog with a title, a text field prefilled from hint, and confirm and cancel buttons.
 * Constructor values are kept in fields and copied into the views in onCreate. The setters change
 * the field, and also the view once it is bound, then return the dialog so calls can be chained.
 * Confirm passes the trimmed field text to onConfirmListener and then dismisses.
 */
package com.galnevel.camera.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Window
import android.widget.TextView
import com.galnevel.camera.R

class TitleDialog(
    context: Context,
    private var title: String = "标题",
    private var hint: String = "内容",
    private var confirmText: String = "确定",
    private var cancelText: String = "取消",
    private var onConfirmListener: ((String) -> Unit)? = null,
    private var onCancelListener: (() -> Unit)? = null
) : Dialog(context) {

    /**
     * Bound only in initViews during onCreate, so the setters and getInputText check isInitialized
     * before touching them.
     */
    private lateinit var tvTitle: TextView
    private lateinit var  tvInput: TextView
    private lateinit var  btnConfirm: TextView
    private lateinit var  btnCancel: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features must be requested before setContentView adds content, so this line must
        // stay first.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_title)

        // Views are bound first because setupClickListeners uses the buttons it looks up.
        initViews()
        setupClickListeners()
        setDialogStyle()
    }

    private fun initViews() {
        tvTitle = findViewById(R.id.tvTitle)
        tvInput = findViewById(R.id.tv_content)
        btnConfirm = findViewById(R.id.btnConfirm)
        btnCancel = findViewById(R.id.btnCancel)

        tvTitle.text = title
        tvInput.text = hint
        tvInput.hint = hint
        btnConfirm.text = confirmText
        btnCancel.text = cancelText
    }

    private fun setupClickListeners() {
        btnConfirm.setOnClickListener {
            // Surrounding spaces are dropped, so "  abc " reaches the callback as "abc".
            val inputText = tvInput.text.toString().trim()
            onConfirmListener?.invoke(inputText)
            // Dismissed after the callback returns, so the callback runs while the dialog is still
            // showing.
            dismiss()
        }

        btnCancel.setOnClickListener {
            onCancelListener?.invoke()
            dismiss()
        }
    }

    private fun setDialogStyle() {
        window?.apply {
            setBackgroundDrawableResource(R.color.transparent)
        }

        // Back presses and outside touches close the dialog without calling onCancelListener,
        // which only the cancel button invokes.
        setCancelable(true)
        setCanceledOnTouchOutside(true)
    }

    // 设置标题
    fun setTitle(title: String): TitleDialog {
        this.title = title
        // Before onCreate only the field changes, and initViews applies it when the dialog is
        // first shown.
        if (::tvTitle.isInitialized) {
            tvTitle.text = title
        }
        return this
    }

    // 设置输入框提示
    fun setHint(hint: String): TitleDialog {
        this.hint = hint
        if (::tvInput.isInitialized) {
            tvInput.text = hint
            tvInput.hint = hint
        }
        return this
    }

    // 设置确认按钮文字
    fun setConfirmText(text: String): TitleDialog {
        this.confirmText = text
        if (::btnConfirm.isInitialized) {
            btnConfirm.text = text
        }
        return this
    }

    // 设置取消按钮文字
    fun setCancelText(text: String): TitleDialog {
        this.cancelText = text
        if (::btnCancel.isInitialized) {
            btnCancel.text = text
        }
        return this
    }

    // 设置确认回调
    fun setOnConfirmListener(listener: (String) -> Unit): TitleDialog {
        this.onConfirmListener = listener
        return this
    }

    // 设置取消回调
    fun setOnCancelListener(listener: () -> Unit): TitleDialog {
        // Takes a Kotlin function, so it overloads Dialog's own setOnCancelListener rather than
        // replacing it.
        this.onCancelListener = listener
        return this
    }

    // 获取输入的文本
    fun getInputText(): String {
        // Returns an empty string until onCreate has bound the views.
        return if (::tvInput.isInitialized) {
            tvInput.text.toString().trim()
        } else {
            ""
        }
    }
}
