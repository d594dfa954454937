package app.wellalin.options;

import android.view.View;

import de.talnolor.ui.view.HorizontalSwipeLayout;

/**
 * Swiping the options line off resets the options, as its reset button does.
 */
public final class SwipeDeleteListener implements HorizontalSwipeLayout.SwipeListener {
    public final WellaLinRequestFragment fragment;

    public SwipeDeleteListener(WellaLinRequestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSwipe(View view) {
        new ClearClickListener(fragment).onClick(view);
    }
}
