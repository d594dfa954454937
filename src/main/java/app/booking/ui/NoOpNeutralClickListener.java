/*
 * Dialog click listener that does nothing and is shared as one instance; the button press alone
 * closes the dialog.
 */
package app.booking.ui;

import android.content.DialogInterface;

public final class NoOpNeutralClickListener implements DialogInterface.OnClickListener {

    public static final NoOpNeutralClickListener INSTANCE = new NoOpNeutralClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
