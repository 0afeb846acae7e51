/*
 * Shows the app name and version from AppUtils. Taps on the icon feed a counter, and every sixth
 * tap shows the device ID from ZszmPropertiesUtils in a long toast.
 */
package com.galnevel.camera.ui.frag

import android.widget.Toast
import com.bigtree.wslib.Router
import com.bigtree.wslib.ui.BaseFragment
import com.blankj.utilcode.util.AppUtils
import com.galnevel.camera.ads.Constants
import com.galnevel.camera.databinding.FragAboutBinding
import com.zszmsdk.ZszmPropertiesUtils
import okhttp3.internal.platform.PlatformRegistry

@Router(event = "关于我们", path = "")
class AboutFrag : BaseFragment<FragAboutBinding>() {
    override fun initView() {
        super.initView()
        getViewBind().name.text = AppUtils.getAppName()
        getViewBind().version.text = "V " + AppUtils.getAppVersionName()
        getViewBind().icon.setOnClickListener {
            // The counter lives in Constants rather than in the fragment and returns to 0 at 6, so
            // a toast appears on each sixth tap.
            Constants.number++
            if (Constants.number == 6) {
                Constants.number = 0
                Toast.makeText(
                    requireActivity(),
                    ZszmPropertiesUtils.getDeviceId(PlatformRegistry.applicationContext).toString(),
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

}
