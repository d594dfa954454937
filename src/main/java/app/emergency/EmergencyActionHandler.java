/*
 * Gives the contact adapter's buttons a path to GetHelpActivity. It shows a dialog with a fixed
 * not-possible title, the given message resource and an OK button with no action, which only
 * closes it.
 */
package app.emergency;

import androidx.appcompat.app.AlertDialog;

import de.talnolor.common.R;

public class EmergencyActionHandler implements ContactsAdapter.AdapterListener {
    public final GetHelpActivity activity;

    public EmergencyActionHandler(GetHelpActivity getHelpActivity) {
        this.activity = getHelpActivity;
    }

    public final void showMessageDialog(int messageId) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this.activity);
        dialogBuilder.setTitle(R.string.haf_emergency_not_possible);
        dialogBuilder.setMessage(messageId);
        dialogBuilder.setPositiveButton(de.talnolor.android.R.string.haf_ok, null);
        dialogBuilder.show();
    }
}
