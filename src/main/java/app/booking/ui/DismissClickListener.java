/*
 * Dialog click handler that dismisses the dialog for whichever button was pressed; one shared
 * instance suffices because it holds no state.
 */
package app.booking.ui;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {

    public static final DismissClickListener INSTANCE = new DismissClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
