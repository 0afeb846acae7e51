/*
 * Shows a modal text-input dialog and hands the trimmed text to an optional confirm callback. The
 * title, hint and button labels come from constructor defaults or chained setters. onCreate
 * inflates the layout, binds the five views, copies the stored strings onto them and wires the
 * buttons. Confirm and cancel each run their callback first and then dismiss. Setters always store
 * the value but update a view only once it is bound, so they can be chained before or after
 * show().
 */
package com.galnevel.camera.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.InputType
import android.view.Window
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.galnevel.camera.R

/**
 * 输入提示对话框
 * 用于显示带有输入框的对话框，支持自定义标题、提示文本、按钮文本等
 */
class InputDialog(
    context: Context,
    private var title: String = "标题",
    private var hint: String = "请输入内容",
    private var confirmText: String = "确定",
    private var cancelText: String = "取消",
    private var onConfirmListener: ((String) -> Unit)? = null,
    private var onCancelListener: (() -> Unit)? = null
) : Dialog(context) {

    /**
     * These are bound in initViews during onCreate, so every public method checks isInitialized
     * before touching them.
     */
    private lateinit var tvTitle: TextView
    private lateinit var etInput: EditText
    private lateinit var ivDel: ImageView
    private lateinit var btnConfirm: TextView
    private lateinit var btnCancel: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // The window feature has to be requested before setContentView, because the framework
        // throws if a feature is requested after content has been added.
        setContentView(R.layout.dialog_input)

        // initViews has to run first because setupClickListeners reads the lateinit buttons it
        // assigns.
        initViews()
        setupClickListeners()
        setDialogStyle()
    }

    private fun initViews() {
        tvTitle = findViewById(R.id.tvTitle)
        etInput = findViewById(R.id.etInput)
        ivDel = findViewById(R.id.ivDel)
        btnConfirm = findViewById(R.id.btnConfirm)
        btnCancel = findViewById(R.id.btnCancel)

        // 设置文本内容
        tvTitle.text = title
        etInput.hint = hint
        btnConfirm.text = confirmText
        btnCancel.text = cancelText
        // This is plain single-line text, with no numeric or password variation.
        etInput.inputType = InputType.TYPE_CLASS_TEXT

        // 设置清除按钮点击事件
        ivDel.setOnClickListener {
            // Clearing only empties the field; no callback runs.
            etInput.setText("")
        }
    }

    private fun setupClickListeners() {
        // 确定按钮点击事件
        btnConfirm.setOnClickListener {
            // Trimming turns "  ab  " into "ab" and whitespace-only input into an empty string,
            // and empty input still reaches the listener.
            val inputText = etInput.text.toString().trim()
            onConfirmListener?.invoke(inputText)
            // Dismissing comes after the callback, so the callback can still read the field
            // through getInputText.
            dismiss()
        }

        // 取消按钮点击事件
        btnCancel.setOnClickListener {
            // Only this button runs onCancelListener; a back press or an outside touch cancels
            // through Dialog itself and skips it.
            onCancelListener?.invoke()
            dismiss()
        }
    }

    private fun setDialogStyle() {
        // 设置背景透明
        window?.setBackgroundDrawableResource(R.color.transparent)

        // 设置对话框可取消
        setCancelable(true)
        // A touch outside closes the dialog without running either stored callback.
        setCanceledOnTouchOutside(true)
    }

    /**
     * 设置标题
     */
    fun setTitle(title: String): InputDialog {
        this.title = title
        // Before onCreate only the field changes, and initViews applies it when the dialog is
        // first shown.
        if (::tvTitle.isInitialized) {
            tvTitle.text = title
        }
        return this
    }

    /**
     * 设置输入提示文本
     */
    fun setHint(hint: String): InputDialog {
        this.hint = hint
        if (::etInput.isInitialized) {
            etInput.hint = hint
        }
        return this
    }

    /**
     * 设置确定按钮文本
     */
    fun setConfirmText(text: String): InputDialog {
        this.confirmText = text
        if (::btnConfirm.isInitialized) {
            btnConfirm.text = text
        }
        return this
    }

    /**
     * 设置取消按钮文本
     */
    fun setCancelText(text: String): InputDialog {
        this.cancelText = text
        if (::btnCancel.isInitialized) {
            btnCancel.text = text
        }
        return this
    }

    /**
     * 设置确定按钮点击监听器
     */
    fun setOnConfirmListener(listener: (String) -> Unit): InputDialog {
        this.onConfirmListener = listener
        return this
    }

    /**
     * 设置取消按钮点击监听器
     */
    fun setOnCancelListener(listener: () -> Unit): InputDialog {
        this.onCancelListener = listener
        return this
    }

    /**
     * 获取输入框文本
     */
    fun getInputText(): String {
        // Before the dialog has been shown this is an empty string; afterwards it is the trimmed
        // field text.
        return if (::etInput.isInitialized) {
            etInput.text.toString().trim()
        } else {
            ""
        }
    }

    /**
     * 设置输入框文本
     */
    fun setInputText(text: String): InputDialog {
        // Before onCreate nothing is stored, so text passed in earlier does not appear when the
        // dialog opens.
        if (::etInput.isInitialized) {
            etInput.setText(text)
            // Puts the caret after the new text, for example at index 3 for "abc".
            etInput.setSelection(text.length)
        }
        return this
    }
}
