/*
 * Builds a confirmation AlertDialog with two buttons and reports the user's choice to an
 * UpdateListener, along with a code the caller picks. The three int-based constructors turn string
 * resources into text and hand off to the String constructor. That constructor attaches one
 * listener to both buttons and to cancelling. The built dialog is kept in the public dialog field,
 * and the caller has to show it.
 */
package app.screen;

import android.content.Context;
import android.content.DialogInterface;

import app.dialog.CancellableUpdateListener;
import app.dialog.UpdateListener;
import de.talnolor.common.R;

public final class ConfirmDialogBuilder {

    public ConfirmDialogBuilder(final Context context, final UpdateListener listener, String title,
            String message, final int code, String positiveButtonLabel, String negativeButtonLabel) {
        class ButtonListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The positive button reports -1 (BUTTON_POSITIVE), which becomes true, and the
                // negative button (-2) becomes false. The code is passed on unchanged.
                listener.onUpdate(which == -1, code);
            }

            @Override
            public void onCancel(DialogInterface dialog) {
                // On cancel (back, or a tap outside the dialog), a listener that is a
                // CancellableUpdateListener gets cancel(). Any other listener gets false through
                // the neutral button value -3.
                if (listener instanceof CancellableUpdateListener) {
                    ((CancellableUpdateListener) listener).cancel();
                } else {
                    onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
                }
            }
        }
        ButtonListener buttonListener = new ButtonListener();

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(positiveButtonLabel, buttonListener);
        builder.setNegativeButton(negativeButtonLabel, buttonListener);
        builder.setOnCancelListener(buttonListener);
        dialog = builder.create();
    }

    public androidx.appcompat.app.AlertDialog dialog;

    public ConfirmDialogBuilder(Context context, UpdateListener listener, int message, int code) {
        // Uses the warning string as the title and yes and no as the button labels.
        this(context, listener, R.string.haf_warning, message, code, de.talnolor.android.R.string.haf_yes,
                de.talnolor.android.R.string.haf_no);
    }

    public ConfirmDialogBuilder(Context context, UpdateListener listener, int title, int message,
            int code) {
        // Keeps the caller's title but still uses yes and no as the button labels.
        this(context, listener, title, message, code, de.talnolor.android.R.string.haf_yes,
                de.talnolor.android.R.string.haf_no);
    }

    public ConfirmDialogBuilder(Context context, UpdateListener listener, int title, int message,
            int code, int positiveButtonLabel, int negativeButtonLabel) {
        // Every resource id is resolved here, so an unknown id makes getString throw before any
        // dialog exists.
        this(context, listener, context.getString(title), context.getString(message), code,
                context.getString(positiveButtonLabel), context.getString(negativeButtonLabel));
    }

}
