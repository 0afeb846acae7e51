// Stand-in for com.hjq.permissions' XXPermissions (not served): written from this app's callers.
// Only isGrantedPermission is called; it answers from the app's real permission state.
package com.hjq.permissions;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public final class XXPermissions {
    private XXPermissions() {
    }

    /** permission is a Manifest.permission name, as PermissionLists hands it out. */
    public static boolean isGrantedPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
