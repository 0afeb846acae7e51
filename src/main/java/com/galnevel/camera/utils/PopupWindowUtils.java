/*
 * Shows full-screen confirmation dialogs, and a single tracked loading overlay, as PopupWindows
 * centered over an activity's content. The three shorter showPopupWindow overloads chain into the
 * six-argument one, filling in the default title, confirm and cancel texts along the way. Each
 * popup dims the host window by setting its alpha to 0.7 when shown, and its dismiss listener sets
 * the alpha back to 1, so any path that closes a popup also restores the window. The loading
 * overlay is kept in a static field so dismissLoadPop can close it later from any caller.
 */
package com.galnevel.camera.utils;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galnevel.camera.R;

public class PopupWindowUtils {
    /**
     * Holds the latest loading popup. loading() replaces it, and it is not cleared on dismissal,
     * so it keeps pointing at the last one shown.
     */
    private static PopupWindow loadPopupWindow;

    public interface OnClickListener {
        //点击确定
        void confirm();

        //点击取消
        void cancel();
    }

    /**
     * Same as OnClickListener, plus a popupWindow method that hands the PopupWindow instance to
     * the listener.
     */
    public interface OnClickListener2 {
        //弹窗的实例
        void popupWindow(PopupWindow popupWindow);

        //点击确定
        void confirm();

        //点击取消
        void cancel();
    }

    public static void showPopupWindow(Context context, String hintContent, OnClickListener mOnClickListener) {
        showPopupWindow(context, "提示", hintContent, mOnClickListener);
    }

    public static void showPopupWindow(Context context, String hintTitle, String hintContent, OnClickListener mOnClickListener) {
        showPopupWindow(context, hintTitle, hintContent, "确定", mOnClickListener);
    }

    public static void showPopupWindow(Context context, String hintTitle, String hintContent, String ok, OnClickListener mOnClickListener) {
        showPopupWindow(context, hintTitle, hintContent, "取消", ok, mOnClickListener);
    }

    /**
     * The context must be an Activity, because it is cast to one further down; any other context
     * throws ClassCastException.
     */
    public static void showPopupWindow(Context context, String hintTitle, String hintContent, String no, String ok, OnClickListener mOnClickListener) {
        View contentView = android.view.View.inflate(context, R.layout.item_popupwindow, null);
        // 设置按钮的点击事件
        TextView hintTitleTextView = contentView.findViewById(R.id.hintTitleTextView);
        TextView hintContentTextView = contentView.findViewById(R.id.hintContentTextView);
        TextView noTextView = contentView.findViewById(R.id.no);
        TextView okTextView = contentView.findViewById(R.id.ok);
        hintTitleTextView.setText(hintTitle);
        hintContentTextView.setText(hintContent);
        noTextView.setText(no);
        okTextView.setText(ok);
        final PopupWindow popupWindow = new PopupWindow(contentView, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));

        okTextView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // Dismissing first runs the dismiss listener, which restores the window alpha,
                // before the listener's confirm code runs. The cancel button follows the same
                // order.
                popupWindow.dismiss();
                mOnClickListener.confirm();
            }
        });
        noTextView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                popupWindow.dismiss();
                mOnClickListener.cancel();
            }
        });
        Activity activity = (Activity) context;
        // 设置背景色
        final WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // The alpha of the whole activity window is lowered rather than a separate scrim being
        // drawn. The same lp object is captured by the dismiss listener to set the alpha back.
        lp.alpha = 0.7f;
        activity.getWindow().setAttributes(lp);
        // 当弹出PopupWindow时背景变暗，当PopupWindow消失时背景恢复明亮
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The alpha is reset to 1, not to its value before showing, so a window that was
                // already dimmed ends fully opaque.
                lp.alpha = 1f;
                ((Activity) context).getWindow().setAttributes(lp);
            }
        });

        // 取得activity最底层的View作为parent
        android.view.View fatherView = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);

        // 设置PopupWindow的位置为屏幕中央
        popupWindow.showAtLocation(fatherView, Gravity.CENTER, 0, 0);
    }

    /**
     * Only one loading popup is tracked. Calling this again dismisses the one still showing and
     * replaces loadPopupWindow.
     */
    public static void loading(Activity activity) {
        // Closing the previous overlay first fires its dismiss listener, which resets the alpha
        // before this call dims the window again.
        dismissLoadPop();
        View contentView = android.view.View.inflate(activity, R.layout.item_load, null);
        contentView.findViewById(R.id.load_state_rl).setVisibility(View.VISIBLE);
        loadPopupWindow = new PopupWindow(contentView, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        loadPopupWindow.setBackgroundDrawable(new ColorDrawable(0));

        // 设置背景色
        final WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.7f;
        activity.getWindow().setAttributes(lp);
        loadPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
            }
        });
        // 取得activity最底层的View作为parent
        android.view.View fatherView = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);

        // 设置PopupWindow的位置为屏幕中央
        loadPopupWindow.showAtLocation(fatherView, Gravity.CENTER, 0, 0);
    }

    public static void dismissLoadPop() {
        if (loadPopupWindow != null)
            loadPopupWindow.dismiss();
    }
}
