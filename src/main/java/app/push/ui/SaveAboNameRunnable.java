/*
 * Background task that renames the user's own push channel and then closes the channel list
 * screen. It loads the channel for the registered user id, writes the new name into its JSON,
 * updates it, stores the result and saves it, then hides the keyboard and the screen on the UI
 * thread.
 */
package app.push.ui;

import app.connection.json.PushChannelJson;
import app.coroutine.util.CoroutineUtils;
import app.data.push.PushChannel;
import app.talnolor.util.AboDatabase;
import app.net.PushManager;
import app.push.ui.PushChannelListFragment.SaveChannelClickListener;

import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.notification.registration.PushRegistrationHandler;
import de.talnolor.utils.AppUtils;

public final class SaveAboNameRunnable implements Runnable {
    public final SaveChannelClickListener listener;
    public final String name;

    public SaveAboNameRunnable(SaveChannelClickListener saveChannelClickListener, String str) {
        this.listener = saveChannelClickListener;
        this.name = str;
    }

    @Override
    public final void run() {
        SaveChannelClickListener saveChannelClickListener = this.listener;
        String str = this.name;
        PushChannel push_abo = PushManager.loadChannel(PushRegistrationHandler.getInstance().getUserId(saveChannelClickListener.screen.getContext()));
        // When no channel is found nothing is renamed, yet the screen still closes below.
        if (push_abo != null) {
            try {
                AboDatabase.putIconByKey(((PushChannelJson) push_abo).json, "name", str);
                // The channel returned by updateChannel replaces the loaded one, so storage and
                // save both get the updated object.
                push_abo = PushManager.updateChannel(saveChannelClickListener.screen.getContext(), PushRegistrationHandler.getInstance().getUserId(saveChannelClickListener.screen.getContext()), push_abo, true);
                PushManager.saveChannelToStorage(PushRegistrationHandler.getInstance().getUserId(saveChannelClickListener.screen.getContext()), push_abo);
                PushManager.saveChannel(saveChannelClickListener.screen.getContext(), push_abo);
            } catch (Exception exception) {
                // Any failure in these steps shows its message on the UI thread and returns,
                // leaving the keyboard and the screen as they are.
                AppUtils.runOnUiThread(() -> CoroutineUtils.showMessage(saveChannelClickListener.screen.getContext(), exception.getMessage()));
                return;
            }
        }
        // Run off the main thread (PushChannelListFragment): the screen is left on it
        AppUtils.runOnUiThread(() -> {
            AppUtils.hideKeyboard(saveChannelClickListener.screen.getContext(), saveChannelClickListener.screen.ownChannelField);
            ((ScreenNavigation) saveChannelClickListener.screen.getViewNavigator()).hide();
        });
    }
}
