/*
 * Onboarding page showing a fixed layout resource with nothing to enter: it inflates the layout
 * once and reuses the view, is always enabled, and performAction calls next at once.
 */
package app.kids.onboarding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ui.base.ScreenFragment;

public class LayoutPage extends OnboardingPage {
    public final int layoutRes;
    public View view;

    public final EnabledState state = new AlwaysEnabledState();

    public LayoutPage(ScreenFragment host, int layoutRes) {
        super(host);
        this.layoutRes = layoutRes;
    }

    public View createView(ViewGroup container) {
        // Keeping the view means the pager gets the same instance back when it creates the item
        // again.
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(layoutRes, container, false);
        }
        return view;
    }

    @Override
    public EnabledState getState() {
        return state;
    }

    @Override
    public void performAction(Runnable next) {
            next.run();
    }
}
