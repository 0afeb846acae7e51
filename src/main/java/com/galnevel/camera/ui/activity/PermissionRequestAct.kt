/*
 * Shows a location-permission panel pinned to the top of the screen and closes it once the user
 * has acted. Tapping openRl hides the popup and shows the top hint. If a stored preference says an
 * earlier denial was permanent, it opens a settings prompt; otherwise it asks the system for fine
 * and coarse location. The result callback records a permanent denial in that preference, so later
 * taps go straight to the settings prompt. Each path ends in finish(): the result callback, the
 * settings and cancel buttons, and the close icon.
 */
package com.galnevel.camera.ui.activity

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.core.app.ActivityCompat

import com.bigtree.wslib.Router
import com.bigtree.wslib.ui.BaseActivity
import com.galnevel.camera.databinding.ActivityPermissionRequestBinding
import com.galnevel.camera.utils.SharedPreferencesUtil

@Router(event = "权限弹窗", path = "")
class PermissionRequestAct : BaseActivity<ActivityPermissionRequestBinding>() {
    companion object {
        private const val REQUEST_CODE_PERMISSION = 100
        /**
         * Preference key for the flag written in onRequestPermissionsResult. Once it is true,
         * openRl no longer calls the system request and only shows the settings prompt.
         */
        private const val KEY_LOCATION_DENIED = "CamerKey"
    }

    private lateinit var permissions: Array<String>
    override fun initView() {
        super.initView()
        overridePendingTransition(0, 0);

        // 获取窗口的 Window 对象
        window.apply {
            // 设置窗口大小为填满屏幕宽度和自适应高度
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

            // 设置窗口位置到屏幕顶部
            val params = attributes
            // With full width and wrap-content height set above, this gravity places the panel as
            // a strip along the top edge, centred horizontally.
            params.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
            attributes = params
        }
        permissions = arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )

        viewBind.openRl.setOnClickListener {
            viewBind.popRl.visibility = View.GONE
            viewBind.TopHint.visibility = View.VISIBLE
            // 检查是否已经被拒绝并选择“不再询问”
            if (SharedPreferencesUtil.getBoolean(KEY_LOCATION_DENIED, false)) {
                // 此处跳转到系统设置页或者显示提示框，说明手动进入设置开启权限
                showGoToSettingsDialog()
            } else {
                // 正常请求权限
                requestPermissions(permissions, REQUEST_CODE_PERMISSION)
            }
        }
        viewBind.closeIv.setOnClickListener {
            finish()
        }
    }

    override fun loadData() {
        super.loadData()
    }



    /**
     * Reveals the noQRl prompt and binds its two buttons, and both of them finish the activity.
     * okRl first opens this app's system details page, using a package URI built from packageName.
     */
    private fun showGoToSettingsDialog() {
        viewBind.noQRl.visibility = View.VISIBLE
        viewBind.okRl.setOnClickListener {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            val uri = Uri.fromParts("package", packageName, null)
            intent.data = uri
            startActivity(intent)
            finish()
        }
        viewBind.cancelRl.setOnClickListener {
            finish()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_CODE_PERMISSION) {
            // 检查是否有权限被拒绝，并检查是否选择“不再询问”
            for (result in grantResults) {
                // The outer break below stops the scan at the first result that is not granted.
                // The permanent-denial check therefore runs at most once per callback.
                if (result != PackageManager.PERMISSION_GRANTED) {
                    // 判断用户是否选择“不再询问”
                    for (permission in permissions) {
                        // Here permissions is the callback parameter, not the field. A permission
                        // counts as permanently denied when it is still not granted and no
                        // rationale would be shown. For example, fine location denied with "don't
                        // ask again" gives not granted and false, so the flag is saved. A first
                        // plain denial returns true for rationale and saves nothing.
                        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED &&
                            !ActivityCompat.shouldShowRequestPermissionRationale(this, permission)
                        ) {
                            // 用户选择了“不再询问”，可以在此处记录或引导用户前往设置页面启用权限
                            SharedPreferencesUtil.setBoolean(KEY_LOCATION_DENIED, true)
                            break
                        }
                    }
                    break
                }
            }
            // The panel closes after any result, granted or denied.
            finish()
        }
    }


}
