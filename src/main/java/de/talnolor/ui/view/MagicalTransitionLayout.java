package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds two layouts of the same content, its first two children (LAYOUT_ONE, LAYOUT_TWO), and
 * shows one of them at a time, fading from one to the other when the state changes.
 */
public class MagicalTransitionLayout extends FrameLayout {

    public static final int LAYOUT_ONE = 0;
    public static final int LAYOUT_TWO = 1;

    public int shownLayout = LAYOUT_ONE;

    public MagicalTransitionLayout(Context context) {
        super(context);
    }

    public MagicalTransitionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public View getLayout(int layout) {
        return getChildAt(layout);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        getLayout(LAYOUT_TWO).setVisibility(GONE);
    }

    /**
     * Shows the given layout (LAYOUT_ONE or LAYOUT_TWO) and hides the other.
     */
    public void showLayout(int layout) {
        if (layout == shownLayout) {
            return;
        }
        View hidden = getLayout(shownLayout);
        View shown = getLayout(layout);
        shownLayout = layout;
        hidden.setVisibility(GONE);
        shown.setAlpha(0f);
        shown.setVisibility(VISIBLE);
        shown.animate().alpha(1f).setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime)).start();
    }
}
