package com.fennodor.app.android.utils;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.plusstidhome.app.android.R;

/**
 * LinearLayout whose background, if it has one, is tinted green_primary at construction in every
 * constructor.
 */
public class GreenLinearLayout extends LinearLayout {

    public GreenLinearLayout(Context context) {
        super(context);
        applyTint();
    }

    /**
     * MULTIPLY keeps the background's shape and shading while tinting it; a layout without a
     * background is left untinted.
     */
    private void applyTint() {
        if (getBackground() != null) {
            getBackground().setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(getContext(), R.color.green_primary), PorterDuff.Mode.MULTIPLY));
        }
    }

    public GreenLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTint();
    }

    public GreenLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyTint();
    }
}
