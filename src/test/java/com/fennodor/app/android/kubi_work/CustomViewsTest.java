/*
 * Checks two views from the app's utils. InterceptTouchFrameLayout intercepts nothing without a
 * listener and otherwise asks its TouchInterceptor, but answers false once a child disallows
 * interception, while still passing that flag to the listener. GreenLinearLayout inflated from a
 * layout carries a green MULTIPLY filter on its background, and one built in code has no
 * background at all.
 */
package com.fennodor.app.android.kubi_work;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.MotionEvent;

import androidx.core.content.ContextCompat;

import com.fennodor.app.android.utils.GreenLinearLayout;
import com.plusstidhome.app.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * InterceptTouchFrameLayout's interceptor rules and GreenLinearLayout's tint.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomViewsTest {

    /**
     * The application context is enough, since neither view needs an activity.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void interceptorDecidesUnlessAChildDisallows() {
        InterceptTouchFrameLayout layout = new InterceptTouchFrameLayout(context);
        // Arguments are downTime 0, eventTime 0, ACTION_DOWN, x 1, y 1 and meta state 0.
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0);
        assertFalse(layout.onInterceptTouchEvent(down));
        // A one-slot array because the anonymous class can only capture effectively final locals;
        // it records the disallow flag the layout passes.
        Boolean[] seenDisallow = new Boolean[1];
        layout.setOnInterceptTouchEventListener(new InterceptTouchFrameLayout.TouchInterceptor() {
            @Override
            public boolean shouldIntercept(InterceptTouchFrameLayout v, MotionEvent event, Boolean disAllow) {
                seenDisallow[0] = disAllow;
                return true;
            }

            @Override
            public boolean handleTouch(InterceptTouchFrameLayout v, MotionEvent event) {
                return true;
            }
        });
        assertTrue(layout.onInterceptTouchEvent(down));
        assertTrue(layout.onTouchEvent(down));
        // After disallow is set the listener is still called (seenDisallow becomes true), yet the
        // layout returns false.
        layout.requestDisallowInterceptTouchEvent(true);
        assertFalse(layout.onInterceptTouchEvent(down));
        assertTrue(seenDisallow[0]);
        // Resetting the flag first means the last check shows that clearing the listener alone
        // yields false.
        layout.requestDisallowInterceptTouchEvent(false);
        layout.setOnInterceptTouchEventListener(null);
        assertFalse(layout.onInterceptTouchEvent(down));
    }

    @Test
    public void greenLayoutTintsItsBackground() {
        GreenLinearLayout layout = (GreenLinearLayout) android.view.LayoutInflater.from(context)
                .inflate(R.layout.activity_super, null).findViewById(R.id.layout_connection_error_bar);
        // PorterDuffColorFilter equality compares colour and mode, so any other colour or mode
        // fails.
        assertEquals(new PorterDuffColorFilter(ContextCompat.getColor(context, R.color.green_primary),
                PorterDuff.Mode.MULTIPLY), layout.getBackground().getColorFilter());
        assertNull(new GreenLinearLayout(context).getBackground());
    }
}
