/*
 * Base for each onboarding page, holding the host fragment; subclasses supply the view, their
 * enabled state and a step that calls next to move on.
 */
package app.kids.onboarding;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.ui.base.ScreenFragment;

public abstract class OnboardingPage {
    public final ScreenFragment host;

    public OnboardingPage(ScreenFragment host) {
        this.host = host;
    }

    public Context getContext() {
        // requireContext throws when the host is not attached to a context, so this only works
        // while it is.
        return host.requireContext();
    }

    abstract public View createView(ViewGroup container);

    abstract public void performAction(Runnable next);

    abstract public EnabledState getState();
}
