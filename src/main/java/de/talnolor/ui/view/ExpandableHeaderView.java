package de.talnolor.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.history.ui.ExpandableHeaderAnimationListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A header over content that a tap on the header opens and closes: the first child is the header,
 * the others are the content, which fades in and out while it opens or closes. Starts open.
 */
public class ExpandableHeaderView extends LinearLayout {

    private final List<OnHeaderStateChangeListener> listeners = new ArrayList<>();
    private boolean expanded = true;
    private float openFraction = 1f;
    private ValueAnimator animator;

    public ExpandableHeaderView(Context context) {
        this(context, null);
    }

    public ExpandableHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            getChildAt(0).setOnClickListener(v -> setExpanded(!expanded));
        }
    }

    public boolean isExpanded() {
        return expanded;
    }

    /** Opens or closes the content (animated) and tells the listeners. */
    public void setExpanded(boolean expand) {
        if (expand == expanded) {
            return;
        }
        expanded = expand;
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(openFraction, expand ? 1f : 0f);
        animator.addUpdateListener(new ExpandableHeaderAnimationListener(this));
        animator.start();
        for (OnHeaderStateChangeListener listener : new ArrayList<>(listeners)) {
            if (expand) {
                listener.onExpanded();
            } else {
                listener.onCollapsed();
            }
        }
    }

    /** Shows the content as far as the running animation has opened it. */
    public void refresh() {
        if (animator != null) {
            openFraction = (Float) animator.getAnimatedValue();
        }
        for (int i = 1; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setAlpha(openFraction);
            child.setVisibility(openFraction > 0f ? VISIBLE : GONE);
        }
    }

    public void addOnHeaderStateChangeListener(OnHeaderStateChangeListener listener) {
        listeners.add(listener);
    }

    public interface OnHeaderStateChangeListener {
        void onExpanded();

        void onCollapsed();
    }

    /** Brings the list below the header back to its top when the header opens, so the opened content and the list's start show together. */
    public static class ScrollListener implements OnHeaderStateChangeListener {
        private final RecyclerView list;

        public ScrollListener(RecyclerView list) {
            this.list = list;
        }

        @Override
        public void onExpanded() {
            if (list != null) {
                list.scrollToPosition(0);
            }
        }

        @Override
        public void onCollapsed() {
        }
    }
}
