/*
 * A ScrollView that tracks how far a gesture has moved on each axis and stops intercepting it once
 * horizontal travel outweighs a scaled-down vertical travel, so the children keep those touches.
 */
package world.tech.info.nmc.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class TouchHumbleScrollView extends ScrollView {

    public TouchHumbleScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Running totals since the last ACTION_DOWN plus the previous pointer position. They carry
     * state between successive calls for one gesture.
     */
    private float xDistance, yDistance, lastX, lastY;

    // Leaves mostly horizontal gestures to the child views.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xDistance = yDistance = 0f;
                lastX = ev.getX();
                lastY = ev.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                final float curX = ev.getX();
                final float curY = ev.getY();
                xDistance += Math.abs(curX - lastX);
                // Dividing vertical travel by 3 favours the children. Example: a move of 10 px
                // right and 25 px down gives x=10 and y≈8.33, so the gesture goes to the children.
                yDistance += Math.abs(curY - lastY) / 3;
                lastX = curX;
                lastY = curY;

                if (xDistance > yDistance) {
                    return false;
                }
        }
        // Down events, and moves where vertical travel still dominates, fall through to the
        // ScrollView's own intercept logic.
        return super.onInterceptTouchEvent(ev);
    }
}
