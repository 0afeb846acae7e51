/*
 * Persists crop rectangles in a private SharedPreferences file, one set of four float keys per
 * code, and rescales a saved rectangle when the preview size changes. saveRect writes left, top,
 * right and bottom under keys formed by appending the code to a fixed prefix. loadRect reads the
 * same keys back and returns null unless all four are present. clear wipes the whole file, so it
 * removes the rectangles of every code at once, while mapToNewRect is pure arithmetic that touches
 * no storage.
 */
package com.galnevel.camera.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.RectF;

import com.galnevel.camera.MyApplication;

public class QrRectUtils {

    private static final String PREF_NAME = "qr_prefs";
    private static final String KEY_LEFT = "qr_left";
    private static final String KEY_TOP = "qr_top";
    private static final String KEY_RIGHT = "qr_right";
    private static final String KEY_BOTTOM = "qr_bottom";

    /**
     * 保存二维码区域
     */
    public static void saveRect(String code,RectF rect) {
        if (rect == null) return;

        SharedPreferences prefs = MyApplication.app.getApplicationContext()
                .getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

        // Each key is the prefix plus the code, so code A is stored under qr_leftA. apply()
        // updates the in-memory values at once and writes to disk in the background.
        prefs.edit()
                .putFloat(KEY_LEFT+code, rect.left)
                .putFloat(KEY_TOP+code, rect.top)
                .putFloat(KEY_RIGHT+code, rect.right)
                .putFloat(KEY_BOTTOM+code, rect.bottom)
                .apply();
    }

    /**
     * 读取保存的二维码区域，不存在返回 null
     */
    public static RectF loadRect(String code) {
        SharedPreferences prefs = MyApplication.app.getApplicationContext()
                .getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

        // Float.MIN_VALUE, the smallest positive float, marks a missing key, so a stored
        // coordinate exactly equal to it also reads as missing.
        float left = prefs.getFloat(KEY_LEFT+code, Float.MIN_VALUE);
        float top = prefs.getFloat(KEY_TOP+code, Float.MIN_VALUE);
        float right = prefs.getFloat(KEY_RIGHT+code, Float.MIN_VALUE);
        float bottom = prefs.getFloat(KEY_BOTTOM+code, Float.MIN_VALUE);

        // 如果没有保存过，返回 null
        if (left == Float.MIN_VALUE || top == Float.MIN_VALUE || right == Float.MIN_VALUE || bottom == Float.MIN_VALUE) {
            return null;
        }

        return new RectF(left, top, right, bottom);
    }

    /**
     * 清除保存的二维码区域（可选）
     */
    public static void clear(Context context) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .edit()
                .clear()
                .apply();
    }

    /**
     * 将旧屏幕尺寸保存的 RectF 映射到新屏幕尺寸
     *
     * @param oldRect      旧屏幕保存的裁剪区域（像素）
     * @param oldWidth     旧屏幕预览宽度
     * @param oldHeight    旧屏幕预览高度
     * @param newWidth     当前屏幕预览宽度
     * @param newHeight    当前屏幕预览高度
     * @param reservedPx   四周保留的像素
     * @return             映射到当前屏幕的新 RectF
     */
    public static RectF mapToNewRect(RectF oldRect,
                                     int oldWidth, int oldHeight,
                                     int newWidth, int newHeight,
                                     int reservedPx) {
        if (oldRect == null) return null;

        // 四周保留区域
        // The margin is subtracted on both sides. For example, newWidth 1080 with reservedPx 40
        // gives a usable width of 1000.
        int newUsableWidth = newWidth - reservedPx * 2;
        int newUsableHeight = newHeight - reservedPx * 2;

        // 计算缩放比例
        float scaleX = (float) newUsableWidth / oldWidth;
        float scaleY = (float) newUsableHeight / oldHeight;

        // Example: an old preview of 720 by 1280 and a new one of 1080 by 1920, with reservedPx
        // 40, give scaleX = 1000 / 720, about 1.389. An old left of 72 then maps to 100 + 40 =
        // 140.
        float newLeft = oldRect.left * scaleX + reservedPx;
        float newTop = oldRect.top * scaleY + reservedPx;
        float newRight = oldRect.right * scaleX + reservedPx;
        float newBottom = oldRect.bottom * scaleY + reservedPx;

        return new RectF(newLeft, newTop, newRight, newBottom);
    }

    /**
     * dp 转 px
     */
    private static float dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return dp * density;
    }
}
