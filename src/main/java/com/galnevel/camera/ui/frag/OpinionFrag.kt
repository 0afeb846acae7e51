/*
 * Collects a feedback text and a contact entry and sends them as one message through
 * CustomerWebService. A submit tap reaches onClick through clickIds; onClick rejects empty fields,
 * hides the keyboard, shows a loading dialog and calls commit. commit builds the message and
 * passes a listener. Both listener paths dismiss the shared dialog, and only success closes the
 * activity.
 */
package com.galnevel.camera.ui.frag

import android.app.Activity
import android.view.Gravity
import android.view.View
import com.bigtree.wslib.OnClick
import com.bigtree.wslib.Router
import com.bigtree.wslib.ui.BaseFragment
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ObjectUtils
import com.blankj.utilcode.util.ToastUtils
import com.galnevel.camera.R
import com.galnevel.camera.databinding.FragOpinionBinding
import com.galnevel.camera.utils.StoreUtils
import com.zszmsdk.ZszmSdk
import com.zszmsdk.ZszmSdkListener
import com.zszmsdk.commonView.ZszmLoadingDialog
import com.zszmsdk.webservice.CustomerWebService

@Router(event = "意见反馈", path = "")
class OpinionFrag : BaseFragment<FragOpinionBinding>() {

    /**
     * Shared between onClick, which creates and shows it, and the asynchronous callbacks set up in
     * commit, which dismiss it.
     */
    var loadingDialog: ZszmLoadingDialog? = null
    override fun initView() {
        super.initView()
    }

    /**
     * Only the submit id is listed, so onClick receives only submit taps.
     */
    override fun clickIds(): IntArray {
        return intArrayOf(R.id.submit)
    }

    @OnClick
    @Throws(InterruptedException::class)
    private fun onClick(v: View) {
        val phone = viewBind.phone.text.toString()
        val content = viewBind.input.text.toString()

        // Content is checked before the phone, so when both are empty only the content prompt
        // appears.
        if (viewBind.input.text.isNullOrEmpty()){
            ToastUtils.make().setMode("dark").setGravity(Gravity.CENTER,0,0)
                .show("请输入反馈内容~")
            return
        }
        if (viewBind.phone.text.isNullOrEmpty()){
            ToastUtils.make().setMode("dark").setGravity(Gravity.CENTER,0,0)
                .show("请输入联系方式~")
            return
        }

        KeyboardUtils.hideSoftInput(activity as Activity)
        // loadingDialog is assigned before commit runs, which is what the callbacks'
        // loadingDialog!! relies on.
        loadingDialog = ZszmLoadingDialog(requireActivity())
        loadingDialog!!.show()
        commit(phone,content)

    }

    /**
     * 反馈提交
     */
    @Throws(InterruptedException::class)
    fun commit(
        connectMobile: String,connectContent: String
    ) {

        // The fragment carries its own leading comma, so when StoreUtils.userAppId is empty the
        // message simply ends after the device code and a space.
        val userAppId = if (ObjectUtils.isNotEmpty(StoreUtils.userAppId))
            ",用户ID:"+StoreUtils.userAppId
        else ""
        val deviceCode = ZszmSdk.getInstance().getAppProfile().getdDeviceCode()
        // Fields go in a fixed order: member flag as 是 or 否, contact, feedback text, device code,
        // then the optional user id fragment.
        val content =
            "vip:" + (if (StoreUtils.synIsMember) "是" else "否") +
                    ", 联系方式:" + connectMobile +
                    ", 反馈内容:" + connectContent +
                    ", 设备号:" + deviceCode +" "+userAppId

        CustomerWebService.customerAdvisePush(
            StoreUtils.userAppId,
            content,
            object : ZszmSdkListener<Boolean> {
                override fun onSuccess(success: Boolean) {
                    // The isShowing check avoids dismissing a dialog that is no longer showing.
                    if (loadingDialog!!.isShowing) loadingDialog?.dismiss()
                    ToastUtils.make().setMode("dark").setGravity(Gravity.CENTER,0,0)
                        .show("反馈信息提交成功")
                    // Only success closes the screen; after a failure the typed fields stay in
                    // place and can be resent.
                    activity?.finish()
                }

                override fun onFail(errCode: String, errMessage: String) {
                    if (loadingDialog!!.isShowing) loadingDialog?.dismiss()
                    // The server's error code and message are both shown in the short toast.
                    ToastUtils.showShort("反馈失败,错误码" + errCode + "," + errMessage)
                }

            })
    }

}
