/*
 * Makes a sideways drag on the first child move it, fading it as it goes. The intercept and touch
 * handlers both pass events to track, which shares the down point and the dragging flag between
 * them. When the drag ends, release animates the child off the edge or back to zero. Until an end
 * action or resetPosition clears the animating flag, both handlers leave touches alone.
 * resetPosition cancels any running animation and restores the translation, alpha and flag at
 * once.
 */
package de.talnolor.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import app.history.ui.SwipeLayoutResetRunnable;
import app.history.ui.SwipeLayoutSettler;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A row whose content can be swiped off sideways: swiped further than a third of its width it
 * leaves and the listener's onSwipe runs (then the content returns to rest); released earlier it
 * slides back and onSwipeReset runs.
 */
public class HorizontalSwipeLayout extends FrameLayout {

    public interface SwipeListener {
        void onSwipe(View view);

        default void onSwipeReset(HorizontalSwipeLayout layout) {
        }
    }

    public SwipeListener listener;
    /**
     * Set by release. It is cleared in the swipe's end action or in resetPosition, and the
     * slide-back path hands its end to SwipeLayoutResetRunnable. While it is set, neither touch
     * handler tracks anything.
     */
    public final AtomicBoolean animating = new AtomicBoolean();
    public boolean swipeEnabled = true;
    /**
     * A drag starts only once the horizontal movement exceeds this many scaled pixels.
     */
    public final int touchSlop;
    /**
     * Recorded in this view's coordinates on ACTION_DOWN, and every later dx is measured from it.
     */
    public float downX;
    public float downY;
    public boolean dragging;

    public HorizontalSwipeLayout(Context context) {
        this(context, null);
    }

    public HorizontalSwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSwipeListener(SwipeListener listener) {
        this.listener = listener;
    }

    public void setSwipeEnabled(boolean enabled) {
        this.swipeEnabled = enabled;
    }

    /**
     * The content is child 0. Both touch handlers check for null before tracking, but release and
     * track assume a child is there.
     */
    public final View getContent() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Once track returns true here, this layout takes the gesture from the child, and later
        // events arrive at onTouchEvent.
        if (!swipeEnabled || animating.get() || getContent() == null) {
            return false;
        }
        return track(event);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!swipeEnabled || animating.get() || getContent() == null) {
            return super.onTouchEvent(event);
        }
        // Read before track, because on ACTION_UP track resets dragging to false yet returns true.
        boolean wasDragging = dragging;
        if (track(event) || wasDragging) {
            // This is the event on which this view itself first sees the drag begin, so its own
            // pressed state is cancelled.
            if (!wasDragging) {
                // the drag starts: the press that began it is no click
                MotionEvent cancel = MotionEvent.obtain(event);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
            }
            return true;
        }
        // When there is no drag, super still handles clicks. Returning true even so keeps the rest
        // of the gesture, starting from ACTION_DOWN, coming to this view.
        super.onTouchEvent(event);
        return true;
    }

    /**
     * Follows a horizontal drag; returns whether one is going on.
     */
    public final boolean track(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                // The drag must pass the slop and be more horizontal than vertical. With a slop of
                // 16, dx 20 and dy 10 start a drag, while dx 20 and dy 25 leave the vertical
                // scroll to the parent. The check is not repeated until the next ACTION_DOWN.
                if (!dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(event.getY() - downY)) {
                    dragging = true;
                    if (getParent() != null) {
                        // This keeps scrolling parents such as a list from taking the gesture back
                        // mid-drag.
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (dragging) {
                    // The content follows the finger exactly, offset by dx from where it was
                    // pressed.
                    getContent().setTranslationX(dx);
                    updateState();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // Only ACTION_UP may complete a swipe, so a cancelled gesture always slides
                    // back.
                    release(event.getActionMasked() == MotionEvent.ACTION_UP);
                    return true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    public final void release(boolean allowSwipe) {
        View content = getContent();
        float translation = content.getTranslationX();
        animating.set(true);
        // With a width of 900, the content must be past 300 px either way. At -350 it swipes out
        // to the left, and at 250 it slides back.
        if (allowSwipe && Math.abs(translation) > getWidth() / 3f) {
            // signum keeps the direction of the drag, so the content leaves by the side it was
            // moving toward.
            content.animate().translationX(Math.signum(translation) * getWidth()).withEndAction(() -> {
                // The flag is cleared before onSwipe runs, so the listener may already reset or
                // reuse this layout.
                animating.set(false);
                if (listener != null) {
                    listener.onSwipe(this);
                }
                // Posted, so it runs on a later loop pass after onSwipe has returned.
                post(new SwipeLayoutSettler(this));
            });
        } else {
            content.animate().translationX(0).withEndAction(new SwipeLayoutResetRunnable(this));
        }
    }

    /**
     * Puts the content back in its place.
     */
    public void resetPosition() {
        View content = getContent();
        if (content != null) {
            // Cancelling first drops the pending withEndAction, which runs only when an animation
            // ends normally.
            content.animate().cancel();
            content.setTranslationX(0);
            content.setAlpha(1f);
            animating.set(false);
        }
    }

    /**
     * Fades the content the further it is swiped.
     */
    public void updateState() {
        View content = getContent();
        // The width check avoids dividing by zero before layout. With a width of 900, a
        // translation of 450 gives alpha 0.5, and anything at or beyond the width clamps to 0.
        if (content != null && getWidth() > 0) {
            content.setAlpha(1f - Math.min(1f, Math.abs(content.getTranslationX()) / getWidth()));
        }
    }
}
