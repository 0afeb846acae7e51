// Stand-in for com.lxj.xpopup's core.BasePopupView (not served): written from this app's callers.
// The popup is a full-screen layer added over the activity's window (dimmed when hasShadowBg);
// its content (getImplLayoutId, inflated once, then onCreate) sits where popupLayoutParams puts it.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BasePopupView extends FrameLayout {
    public PopupInfo popupInfo = new PopupInfo();
    private final FrameLayout implView;
    private boolean created = false;

    public BasePopupView(Context context) {
        super(context);
        implView = new FrameLayout(context);
        implView.setClickable(true);
        setClickable(true);
        setOnClickListener(v -> {
            if (dismissOnTouchOutside()) dismiss();
        });
    }

    /** Layout of the popup's content; 0 for none. */
    protected int getImplLayoutId() {
        return 0;
    }

    /** Called once, after the content is inflated and before the popup is first shown. */
    protected void onCreate() {
    }

    /** The container that holds the popup's content. */
    public FrameLayout getPopupImplView() {
        return implView;
    }

    /** Where the content sits in the full-screen layer: centred here. */
    protected FrameLayout.LayoutParams popupLayoutParams() {
        int w = popupInfo.popupWidth > 0 ? popupInfo.popupWidth : LayoutParams.WRAP_CONTENT;
        return new FrameLayout.LayoutParams(w, LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER);
    }

    protected boolean dismissOnTouchOutside() {
        return true;
    }

    public boolean isShow() {
        return getParent() != null;
    }

    public BasePopupView show() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(this::show);
            return this;
        }
        if (getParent() != null) return this;
        Activity activity = findActivity(getContext());
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) return this;
        if (!created) {
            created = true;
            if (getImplLayoutId() != 0) {
                LayoutInflater.from(getContext()).inflate(getImplLayoutId(), implView, true);
            }
            addView(implView, popupLayoutParams());
            onCreate();
        }
        setBackgroundColor(popupInfo.hasShadowBg ? 0x80000000 : 0);
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(this, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return this;
    }

    public void dismiss() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(this::dismiss);
            return;
        }
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
