/** Replacement for com.aries.ui.view.radius.RadiusEditText (not served): an EditText whose delegate draws a
 *  rounded, stroked background (GradientDrawable) and sizes the left compound drawable. */
package com.aries.ui.view.radius;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.EditText;

public class RadiusEditText extends EditText {
    private final Delegate delegate = new Delegate();

    public RadiusEditText(Context context) {
        super(context);
    }

    public RadiusEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Delegate getDelegate() {
        return delegate;
    }

    /** Sizes in px. */
    public class Delegate {
        private final GradientDrawable background = new GradientDrawable();
        private int strokeWidth, strokeColor, leftWidth = -1, leftHeight = -1;

        public Delegate setTextColor(int color) {
            RadiusEditText.this.setTextColor(color);
            return this;
        }

        public Delegate setRadius(float radius) {
            background.setCornerRadius(radius);
            return applyBackground();
        }

        public Delegate setBackgroundColor(int color) {
            background.setColor(color);
            return applyBackground();
        }

        public Delegate setStrokeColor(int color) {
            strokeColor = color;
            background.setStroke(strokeWidth, strokeColor);
            return applyBackground();
        }

        public Delegate setStrokeWidth(int width) {
            strokeWidth = width;
            background.setStroke(strokeWidth, strokeColor);
            return applyBackground();
        }

        public Delegate setLeftDrawableWidth(int width) {
            leftWidth = width;
            return applyLeft();
        }

        public Delegate setLeftDrawableHeight(int height) {
            leftHeight = height;
            return applyLeft();
        }

        private Delegate applyBackground() {
            setBackground(background);
            return this;
        }

        private Delegate applyLeft() {
            Drawable[] d = getCompoundDrawables();
            if (d[0] != null) {
                d[0].setBounds(0, 0, leftWidth < 0 ? d[0].getIntrinsicWidth() : leftWidth,
                        leftHeight < 0 ? d[0].getIntrinsicHeight() : leftHeight);
                setCompoundDrawables(d[0], d[1], d[2], d[3]);
            }
            return this;
        }
    }
}
