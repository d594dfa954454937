/*
 * Builds and shows the opt-in dialog for an OptInDialogTask and wires its accept button to an
 * OptInClickListener. Nothing here calls execute(): the task moves on only through the accept
 * click. If no activity is attached, no dialog is shown.
 */
package app.startup.tasks2;

import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import de.talnolor.common.R;

public class OptInDialogRunnable implements Runnable {
    public final OptInDialogTask optInTask;

    public OptInDialogRunnable(OptInDialogTask task) {
        optInTask = task;
    }

    @Override
    public void run() {
        AppCompatActivity context = optInTask.getActivity();
        if (context != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            // Not cancelable, so back presses and outside taps cannot close the dialog without
            // going through its buttons.
            builder.setCancelable(false);
            builder.setTitle(R.string.haf_optin_title);
            AlertDialog dialog = builder.create();

            LayoutInflater inflater = LayoutInflater.from(context);
            View dialogView = inflater.inflate(de.talnolor.android.R.layout.haf_dialog_optin, null);
            // The listener needs the created dialog in order to dismiss it, so create() comes
            // before the view is wired.
            OptInClickListener acceptListener = new OptInClickListener(optInTask, dialog);
            dialogView.findViewById(R.id.accept_button).setOnClickListener(acceptListener);
            TextView messageView = dialogView.findViewById(R.id.dlg_message);
            // LinkMovementMethod makes links inside the message text clickable.
            messageView.setMovementMethod(LinkMovementMethod.getInstance());

            dialog.setView(dialogView);
            dialog.show();
        }
    }
}
