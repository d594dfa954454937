/*
 * Turns the outcome of a capability lookup into the static QuickActionState.hasConnections flag.
 * When a screen holder was given, it then pushes that screen's quick action state to its quick
 * action view so the view reflects the flag.
 */
package app.wear;

import app.cache.details.DetailsHolder;

import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;
import de.talnolor.ui.view.QuickactionView;

import java.util.Set;

public class QuickActionCallback implements WearClient.Callback<com.google.android.gms.wearable.CapabilityInfo> {

    public final QuickActionState.ScreenHolder screenHolder;

    public QuickActionCallback(QuickActionState.ScreenHolder screenHolder) {
        this.screenHolder = screenHolder;
    }

    @Override
    public void onResult(com.google.android.gms.wearable.CapabilityInfo result) {
        Set nodes = result.getNodes();
        // A null or empty node set counts as no connected device, which is the same result as
        // onError.
        QuickActionState.hasConnections = nodes != null && !nodes.isEmpty();
        if (screenHolder != null) {
            // The holder must be a DetailsHolder, or this cast throws ClassCastException.
            ConnectionDetailsScreen screen = ((DetailsHolder) screenHolder).screen;
            QuickactionView quickActionView = screen.quickActions;
            if (quickActionView != null) {
                quickActionView.setQuickActionState(screen.quickActionState);
            }
        }
    }

    @Override
    public void onError(int code) {
        QuickActionState.hasConnections = false;
        if (screenHolder != null) {
            ConnectionDetailsScreen screen = ((DetailsHolder) screenHolder).screen;
            QuickactionView quickActionView = screen.quickActions;
            if (quickActionView != null) {
                quickActionView.setQuickActionState(screen.quickActionState);
            }
        }
    }
}
