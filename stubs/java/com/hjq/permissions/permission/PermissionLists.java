// Stand-in for com.hjq.permissions' permission.PermissionLists (not served): written from this app's callers.
// Each getter hands out the Manifest.permission name, which XXPermissions.isGrantedPermission and
// wslib's PermissionTools.permission take.
package com.hjq.permissions.permission;

import android.Manifest;

public final class PermissionLists {
    private PermissionLists() {
    }

    public static String getCameraPermission() {
        return Manifest.permission.CAMERA;
    }

    public static String getRecordAudioPermission() {
        return Manifest.permission.RECORD_AUDIO;
    }

    public static String getReadExternalStoragePermission() {
        return Manifest.permission.READ_EXTERNAL_STORAGE;
    }

    public static String getWriteExternalStoragePermission() {
        return Manifest.permission.WRITE_EXTERNAL_STORAGE;
    }
}
