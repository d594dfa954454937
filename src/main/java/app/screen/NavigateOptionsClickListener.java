/*
 * Handles OK in the navigate options dialog. It saves the state of each offered checkbox, warns
 * when options are switched on for an expired connection, and passes the choices to the dialog's
 * listener. When push is requested for a connection that has not expired, applying the choices
 * waits for the user's push consent.
 */
package app.screen;

import android.content.DialogInterface;
import android.widget.Toast;

import app.cache.details.PushSettingsCallback;
import app.coroutine.util.CoroutineUtils;
import app.net.PushManager;
import de.talnolor.common.R;
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

public class NavigateOptionsClickListener implements DialogInterface.OnClickListener {
    public final boolean pushChecked;
    public final boolean reminderChecked;
    public final NavigateOptionsDialog owner;

    public NavigateOptionsClickListener(NavigateOptionsDialog owner, boolean pushChecked,
            boolean reminderChecked) {
        this.owner = owner;
        this.pushChecked = pushChecked;
        this.reminderChecked = reminderChecked;
    }

    @Override
    public void onClick(DialogInterface dialog, int option) {
        boolean bEnablePush = false;
        // Only an offered checkbox is read and saved. An option that is not offered stays false
        // here, and its stored value is left untouched.
        if (owner.pushCheckBox != null && pushChecked) {
            bEnablePush = owner.pushCheckBox.isChecked();
            owner.settings.put("NavigateOptionPush", bEnablePush + "");
        }

        boolean bEnableReminder = false;
        if (owner.reminderCheckBox != null && reminderChecked) {
            bEnableReminder = owner.reminderCheckBox.isChecked();
            owner.settings.put("NavigateOptionReminder", bEnableReminder + "");
        }

        // The listener is cast to PushSettingsCallback, which gives access to the connection
        // details screen and to applyPushOptions.
        if (owner.listener != null) {
            PushSettingsCallback listener = (PushSettingsCallback) owner.listener;
            ConnectionDetailsScreen screen = listener.owner.screen;
            boolean isExpired = screen.isConnectionExpired(screen.connection);
            // The toast is only a warning. The options are still applied below, even for an
            // expired connection.
            if (((bEnablePush || bEnableReminder) && isExpired)) {
                CoroutineUtils.showToast(
                        listener.owner.screen.getContext(),
                        R.string.haf_navigation_reminder_expiration_message,
                        Toast.LENGTH_SHORT
                );
            }

            // The copies are effectively final so the lambda can capture them. The lambda runs
            // only through runIfUserHasAgreed.
            if (bEnablePush && !isExpired) {
                final boolean bPush = bEnablePush;
                final boolean bReminder = bEnableReminder;

                PushManager.runIfUserHasAgreed(
                        listener.owner.screen.requireContext(),
                        () -> listener.applyPushOptions(bPush, bReminder)
                );
            } else {
                // Everything else is applied at once. For example, reminder only, push off, or any
                // choice on an expired connection.
                listener.applyPushOptions(bEnablePush, bEnableReminder);
            }
        }
    }
}
