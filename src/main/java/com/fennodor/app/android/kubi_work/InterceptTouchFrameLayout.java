/*
 * A FrameLayout that hands touch interception and touch handling to a pluggable TouchInterceptor.
 * A no-op interceptor is the default, so the layout acts like a plain FrameLayout until one is
 * set. It also records the disallow-intercept flag its children request, passes it to the
 * interceptor and uses it to veto interception.
 */
package com.fennodor.app.android.kubi_work;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class InterceptTouchFrameLayout extends FrameLayout {

    private final NoOpTouchInterceptor defaultInterceptor = new NoOpTouchInterceptor();

    /**
     * Holds the last value passed to requestDisallowInterceptTouchEvent; it starts false and
     * changes only through that method.
     */
    private Boolean disallowIntercept = false;

    private TouchInterceptor interceptor = defaultInterceptor;

    public InterceptTouchFrameLayout(Context context) {
        super(context);
    }

    public InterceptTouchFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public InterceptTouchFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Since && binds tighter than ||, this yields (interceptor wants it and no child
        // disallowed it) or the FrameLayout default. The interceptor is asked first, so it sees
        // every event even while interception is disallowed.
        return interceptor.shouldIntercept(this, ev, disallowIntercept) && !disallowIntercept
                || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The interceptor gets the first chance to consume the event; FrameLayout handling runs
        // only when it returns false.
        return interceptor.handleTouch(this, event) || super.onTouchEvent(event);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
        // Super still passes the request up the parent chain; the local copy is what
        // onInterceptTouchEvent checks.
        this.disallowIntercept = disallowIntercept;
    }

    public void setOnInterceptTouchEventListener(TouchInterceptor interceptor) {
        // Passing null restores the no-op default, so interceptor is never null in the touch
        // methods.
        if (interceptor != null) {
            this.interceptor = interceptor;
        } else {
            this.interceptor = defaultInterceptor;
        }
    }

    public interface TouchInterceptor {
        boolean shouldIntercept(InterceptTouchFrameLayout v, MotionEvent event, Boolean disAllow);

        boolean handleTouch(InterceptTouchFrameLayout v, MotionEvent event);
    }

    private class NoOpTouchInterceptor implements TouchInterceptor {
        @Override
        public boolean shouldIntercept(InterceptTouchFrameLayout v, MotionEvent event, Boolean disAllow) {
            return false;
        }

        @Override
        public boolean handleTouch(InterceptTouchFrameLayout v, MotionEvent event) {
            return false;
        }
    }
}
