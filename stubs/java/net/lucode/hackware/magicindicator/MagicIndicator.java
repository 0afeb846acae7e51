// Stand-in for net.lucode.hackware.magicindicator.MagicIndicator (not served): written from this
// app's callers. Only a container: wslib's `line` fills it with its tabs.
package net.lucode.hackware.magicindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MagicIndicator extends FrameLayout {
    public MagicIndicator(Context context) {
        super(context);
    }

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
