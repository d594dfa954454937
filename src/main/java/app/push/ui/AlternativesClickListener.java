/*
 * Click handler for the alternatives button of the push message list screen: it asks the screen's
 * push actions to load a connection, passing a callback bound to the same screen.
 */
package app.push.ui;

import android.view.View;

public final class AlternativesClickListener implements View.OnClickListener {
    public final PushMessageListScreen screen;

    public AlternativesClickListener(PushMessageListScreen pushMessageListScreen) {
        this.screen = pushMessageListScreen;
    }

    @Override
    public final void onClick(View view) {
        PushMessageListScreen pushMessageListScreen = this.screen;
        pushMessageListScreen.pushActions.loadConnection(pushMessageListScreen.requireContext(), new ReminderSelectedCallback(pushMessageListScreen));
    }
}
