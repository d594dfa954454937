package de.talnolor.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.graphics.Rect;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A panel that the user drags up and down over a map (the map planner's request panel). Its
 * translationY is the drag position; on release it snaps to the nearest of its anchor points and
 * tells the snap listener which anchor it took. A stickied view (the map's buttons) is moved so
 * that it stays just above the panel. With move handles set, a drag starts only on one of them;
 * the expand indicator turns with the panel's expanded state.
 */
public class DragableLinearLayout extends LinearLayout {

    /** Told the anchor index each time the panel has snapped to an anchor point. */
    public interface ViewSnapListener {
        void onSnap(View view, int position);
    }

    /** What a drag of the panel is done for (its state). */
    public interface DragListener {
    }

    public final List<Float> anchorPoints = new ArrayList<>();
    public ViewSnapListener snapListener;
    public View stickiedView;
    public final int touchSlop;
    public float downRawY;
    public float downTranslationY;
    public boolean dragging;
    public boolean handleTouched = true;
    public final List<View> moveHandles = new ArrayList<>();
    public ImageView expandIndicator;
    public boolean expanded;

    public DragableLinearLayout(Context context) {
        this(context, null);
    }

    public DragableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAnchorPoints(List<Float> anchors) {
        anchorPoints.clear();
        anchorPoints.addAll(anchors);
    }

    public void setOnSnapListener(ViewSnapListener listener) {
        snapListener = listener;
    }

    public void setStickiedView(View view) {
        stickiedView = view;
        updateStickiedView();
    }

    public void setMoveHandles(List<View> handles) {
        moveHandles.clear();
        moveHandles.addAll(handles);
    }

    public void setExpandIndicator(ImageView indicator) {
        expandIndicator = indicator;
        setExpanded(expanded);
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        if (expandIndicator != null) {
            expandIndicator.setRotation(expanded ? 180f : 0f);
        }
    }

    /** Whether the touch at these screen coordinates is on a move handle (or no handles are set). */
    public final boolean isOnMoveHandle(float rawX, float rawY) {
        if (moveHandles.isEmpty()) {
            return true;
        }
        Rect bounds = new Rect();
        for (View handle : moveHandles) {
            if (handle.isShown() && handle.getGlobalVisibleRect(bounds) && bounds.contains((int) rawX, (int) rawY)) {
                return true;
            }
        }
        return false;
    }

    /** Brings the stickied view in line with the current position after the anchors changed. */
    public void updateAnchors() {
        updateStickiedView();
    }

    @Override
    public void setTranslationY(float translationY) {
        super.setTranslationY(translationY);
        updateStickiedView();
    }

    public final void updateStickiedView() {
        if (stickiedView != null && stickiedView.getHeight() > 0) {
            float panelTop = getTop() + getTranslationY();
            stickiedView.setTranslationY(Math.min(0f, panelTop - stickiedView.getBottom()));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawY = event.getRawY();
                downTranslationY = getTranslationY();
                dragging = false;
                handleTouched = isOnMoveHandle(event.getRawX(), event.getRawY());
                break;
            case MotionEvent.ACTION_MOVE:
                if (handleTouched && !anchorPoints.isEmpty() && Math.abs(event.getRawY() - downRawY) > touchSlop) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawY = event.getRawY();
                downTranslationY = getTranslationY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (handleTouched) {
                    dragging = true;
                    setTranslationY(Math.max(0f, downTranslationY + event.getRawY() - downRawY));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    snapToNearestAnchor();
                }
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** Moves the panel to the anchor nearest to where it was let go, then tells the listener. */
    public void snapToNearestAnchor() {
        if (anchorPoints.isEmpty()) {
            return;
        }
        int nearest = 0;
        for (int i = 1; i < anchorPoints.size(); i++) {
            if (Math.abs(anchorPoints.get(i) - getTranslationY()) < Math.abs(anchorPoints.get(nearest) - getTranslationY())) {
                nearest = i;
            }
        }
        final int anchor = nearest;
        ValueAnimator animator = ValueAnimator.ofFloat(getTranslationY(), anchorPoints.get(anchor));
        animator.addUpdateListener(animation -> setTranslationY((Float) animation.getAnimatedValue()));
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                if (snapListener != null) {
                    snapListener.onSnap(DragableLinearLayout.this, anchor);
                }
            }
        });
        animator.start();
    }
}
