/*
 * SwipeRefreshLayout that stops intercepting a touch gesture once it has moved sideways past the
 * system touch slop, so horizontally scrolling children keep the gesture. Other gestures fall
 * through to the normal pull-to-refresh handling.
 */
package instagram.status.hd.images.video.downloader.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class OnlyVerticalSwipeRefreshLayout extends SwipeRefreshLayout {
    public int touchSlop;
    public float initialX;
    public boolean isDragging;

    public OnlyVerticalSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Scaled to screen density, so the threshold covers about the same physical distance on
        // every screen.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Records the starting X and clears the flag, so each new touch is judged afresh.
                initialX = MotionEvent.obtain(event).getX();
                isDragging = false;
                break;

            case MotionEvent.ACTION_MOVE:
                // Once the gesture has moved sideways past the slop, leave it to the children
                final float xDiff = Math.abs(event.getX() - initialX);
                // With a slop of 24 px, a move from x=100 to x=130 gives an xDiff of 30, and the
                // rest of the gesture stays with the children even if it turns vertical later.
                if (isDragging || xDiff > touchSlop) {
                    isDragging = true;
                    return false;
                }
        }

        return super.onInterceptTouchEvent(event);
    }

}
