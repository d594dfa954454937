/*
 * When request params arrive, opens the overview through the given PushAboActions on the navigator
 * of the listener's fragment; the params themselves are not used.
 */
package app.push.ui;

import app.conn.search.ConnectionRequestParams;
import app.notification.viewmodel.PushAboActions;
import app.ui.base.ScreenFragment;

public final class StopSelectedCallback implements PushAboActions.Callback {

    public final PushSubscriptionsFragment.BaseSectionListener listener;
    public final PushAboActions actions;

    public StopSelectedCallback(PushSubscriptionsFragment.BaseSectionListener baseSectionListener, PushAboActions pushAboActions) {
        this.listener = baseSectionListener;
        this.actions = pushAboActions;
    }

    @Override
    public final void onReqParams(ConnectionRequestParams connectionRequestParams) {
        // The fragment is fetched from the listener when the callback runs, not when the callback
        // is created.
        ScreenFragment fragment = listener.getFragment();
        actions.openOverview(fragment.getViewNavigator());
    }
}
