// Stand-in for com.zszmsdk's common.ZszmToastUtils (not served): written from this app's callers.
package com.zszmsdk.common;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.blankj.utilcode.util.Utils;

public final class ZszmToastUtils {
    private ZszmToastUtils() {
    }

    /** Shows a short Toast in the middle of the screen; mode ("DARK") keeps the system look. */
    public static void showToastCenter(String message, String mode) {
        Runnable show = () -> {
            Toast toast = Toast.makeText(Utils.getApp(), message, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }
}
