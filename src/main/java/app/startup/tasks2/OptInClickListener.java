/*
 * Handles the accept button of the opt-in dialog: it records the configured dialog id as
 * confirmed, closes the dialog and lets the OptInDialogTask continue.
 */
package app.startup.tasks2;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.navigation.TalnolorConfig;
import app.net.PushManager;
import app.storage.ReminderMap;

public class OptInClickListener implements View.OnClickListener {
    public final OptInDialogTask optInTask;
    public final AlertDialog dialog;

    public OptInClickListener(OptInDialogTask task, AlertDialog dialog) {
        optInTask = task;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // remember the confirmed dialog id
        ReminderMap sharedStorage = (ReminderMap) PushManager.getSharedStorage("DIALOG_ID_STORAGE");
        // Kept as a string; OptInDialogTask parses it back with Integer.parseInt and shows the
        // dialog again only for a larger configured id. With no configured id, "0" is stored.
        String confirmedId = "" + TalnolorConfig.getInstance().store.getInt("SIMPLE_OPT_IN_DIALOG_ID", 0);
        sharedStorage.preferences.edit().putString("LAST_CONFIRMED_ID", confirmedId).apply();
        dialog.dismiss();
        optInTask.execute();
    }
}
