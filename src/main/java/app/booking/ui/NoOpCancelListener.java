/*
 * Cancel listener that does nothing, so cancelling a dialog only closes it; one stateless instance
 * is shared.
 */
package app.booking.ui;

import android.content.DialogInterface;

public final class NoOpCancelListener implements DialogInterface.OnCancelListener {

    public static final NoOpCancelListener INSTANCE = new NoOpCancelListener();

    @Override
    public final void onCancel(DialogInterface dialog) {
    }
}
