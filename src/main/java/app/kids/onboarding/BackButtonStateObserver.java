/*
 * Observes the current page position and turns the host's back callback on or off from it.
 */
package app.kids.onboarding;

import androidx.lifecycle.Observer;

public final class BackButtonStateObserver implements Observer {

    public final KidsOnboardingFragment host;

    public BackButtonStateObserver(KidsOnboardingFragment host) {
        this.host = host;
    }

    @Override
    public final void onChanged(final Object obj) {
            final KidsOnboardingFragment host = this.host;
            Integer pos = (Integer)obj;
            // A null position or position 0 disables the callback; 1 or more enables it.
            host.backCallback.setEnabled(pos != null && pos > 0);
    }
}
