// Stand-in for com.bigtree.wslib's PermissionTools (not served): written from this app's callers.
package com.bigtree.wslib

import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ActivityUtils

/**
 * Asks for runtime permissions (Manifest.permission names). request calls back at once when all
 * are granted (or when there is no activity to ask through); otherwise it asks through the
 * activity's permission request and calls back with the granted and denied lists.
 */
class PermissionTools private constructor(private val context: Context) {
    private val permissions = LinkedHashSet<String>()

    companion object {
        fun get(context: Context): PermissionTools = PermissionTools(context)
    }

    fun permission(permission: String): PermissionTools {
        permissions.add(permission)
        return this
    }

    fun request(callback: (granted: List<String>, denied: List<String>) -> Unit) {
        val denied = permissions.filter { !isGranted(it) }
        val activity = ActivityUtils.getActivityByContext(context) as? ComponentActivity
        if (denied.isEmpty() || activity == null) {
            callback(permissions.filter { isGranted(it) }, denied)
            return
        }
        val key = "PermissionTools#" + System.nanoTime()
        var launcher: androidx.activity.result.ActivityResultLauncher<Array<String>>? = null
        launcher = activity.activityResultRegistry.register(key, ActivityResultContracts.RequestMultiplePermissions()) { result ->
            launcher?.unregister()
            val ok = permissions.filter { isGranted(it) || result[it] == true }
            callback(ok, permissions.filter { it !in ok })
        }
        launcher.launch(denied.toTypedArray())
    }

    private fun isGranted(permission: String) =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
}
