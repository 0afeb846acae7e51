// Stand-in for com.zszmsdk's commonView.ZszmLoadingDialog (not served): written from this app's callers.
package com.zszmsdk.commonView;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/** A plain non-cancelable dialog holding a spinning ProgressBar; show() and dismiss() come from Dialog. */
public class ZszmLoadingDialog extends Dialog {
    public ZszmLoadingDialog(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
        setCancelable(false);
    }
}
