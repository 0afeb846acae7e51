// Stand-in for com.lxj.xpopup's photoview.PhotoView (not served): written from this app's callers,
// which use it only as an ImageView (no pinch zoom here).
package com.lxj.xpopup.photoview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {
    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
