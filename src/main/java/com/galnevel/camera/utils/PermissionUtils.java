/*
 * Checks, requests and interprets the foreground location permissions for an activity. A caller
 * first asks hasLocationPermission; if that returns false, it calls requestLocationPermission,
 * which asks for both permissions under request code 1001. The caller later passes the system's
 * result to handlePermissionResult, which turns the grant array into one call on a
 * PermissionCallback. The request code and permission list are shared public constants, so both
 * steps agree on them.
 */
package com.galnevel.camera.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * 权限申请工具类
 */
public class PermissionUtils {

    // 请求码
    public static final int REQUEST_LOCATION_PERMISSION = 1001;

    // 权限列表
    public static final String[] LOCATION_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    /**
     * 检查是否拥有定位权限
     */
    public static boolean hasLocationPermission(Activity activity) {
        // Both permissions must be granted, and the first missing one ends the check with false,
        // so holding only coarse location still returns false.
        for (String permission : LOCATION_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        // Android 10+ 会查询后台定位权限，但结果不影响返回值
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContextCompat.checkSelfPermission(activity,
                    android.Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        }

        return true;
    }

    /**
     * 请求定位权限
     */
    public static void requestLocationPermission(Activity activity) {
        ActivityCompat.requestPermissions(
                activity,
                LOCATION_PERMISSIONS,
                REQUEST_LOCATION_PERMISSION
        );
    }

    /**
     * 处理权限请求结果
     */
    public static boolean handlePermissionResult(int requestCode,
                                                 int[] grantResults,
                                                 PermissionCallback callback) {
        // A return of true means the result belonged to this request and the callback was called
        // exactly once. False leaves other request codes for the caller to handle and does not
        // touch the callback.
        if (requestCode == REQUEST_LOCATION_PERMISSION) {
            // An empty grantResults array means the request was cancelled, which counts as denied.
            if (grantResults.length == 0) {
                callback.onPermissionDenied();
                return true;
            }
            // One non-granted entry is enough for onPermissionDenied, so granting coarse but not
            // fine location is reported as a denial.
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    callback.onPermissionDenied();
                    return true;
                }
            }
            callback.onPermissionGranted();
            return true;
        }
        return false;
    }

    /**
     * 权限回调接口
     */
    public interface PermissionCallback {
        void onPermissionGranted();
        void onPermissionDenied();
    }
}
