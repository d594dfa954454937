/*
 * When PushAboActions reports connection request parameters, opens the overview through the
 * screen's pushActions and navigator.
 */
package app.push.ui;

import app.conn.search.ConnectionRequestParams;
import app.notification.viewmodel.PushAboActions;

public final class ReminderSelectedCallback implements PushAboActions.Callback {
    public final PushMessageListScreen screen;

    @Override
    public final void onReqParams(ConnectionRequestParams connectionRequestParams) {
        PushMessageListScreen pushMessageListScreen = this.screen;
        // The received parameters are not used; only the arrival of the callback matters.
        pushMessageListScreen.pushActions.openOverview(pushMessageListScreen.getViewNavigator());
    }

    public ReminderSelectedCallback(PushMessageListScreen screen) {
        this.screen = screen;
    }
}
