// Stand-in for com.coorchice.library.SuperTextView (not served): written from this app's callers.
// A TextView that paints its own background: a solid fill (the pressed fill while pressed), a
// stroke, and one drawable centred in the view, tinted when a drawable tint is set.
package com.coorchice.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

public class SuperTextView extends AppCompatTextView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int solid = 0;
    private int pressBgColor = 0;
    private float strokeWidth = 0f;
    private int strokeColor = 0;
    private Drawable drawable;
    private int drawableTint = 0;

    public SuperTextView(Context context) {
        this(context, null);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public SuperTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Fill colour of the background. */
    public void setSolid(int color) {
        solid = color;
        invalidate();
    }

    /** Fill colour while the view is pressed (0: keep the solid fill). */
    public void setPressBgColor(int color) {
        pressBgColor = color;
        invalidate();
    }

    /** Stroke width in px. */
    public void setStrokeWidth(int width) {
        strokeWidth = width;
        invalidate();
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
        invalidate();
    }

    /** The drawable drawn in the middle of the view. */
    public void setDrawable(int resId) {
        setDrawable(resId == 0 ? null : ContextCompat.getDrawable(getContext(), resId));
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable == null ? null : drawable.mutate();
        applyTint();
        invalidate();
    }

    /** Tint colour of the drawable (0: none). */
    public void setDrawableTint(int color) {
        drawableTint = color;
        applyTint();
        invalidate();
    }

    public int getDrawableTint() {
        return drawableTint;
    }

    private void applyTint() {
        if (drawable == null) return;
        if (drawableTint == 0) {
            drawable.clearColorFilter();
        } else {
            drawable.setColorFilter(drawableTint, PorterDuff.Mode.SRC_IN);
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (pressBgColor != 0) invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int fill = isPressed() && pressBgColor != 0 ? pressBgColor : solid;
        if (fill != 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(fill);
            canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        }
        if (strokeWidth > 0 && strokeColor != 0) {
            float half = strokeWidth / 2f;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(strokeColor);
            canvas.drawRect(half, half, getWidth() - half, getHeight() - half, paint);
        }
        if (drawable != null) {
            int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : getWidth();
            int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : getHeight();
            float scale = Math.min(1f, Math.min(getWidth() / (float) Math.max(w, 1), getHeight() / (float) Math.max(h, 1)));
            w = (int) (w * scale);
            h = (int) (h * scale);
            int left = (getWidth() - w) / 2;
            int top = (getHeight() - h) / 2;
            drawable.setBounds(left, top, left + w, top + h);
            drawable.draw(canvas);
        }
        super.onDraw(canvas);
    }
}
