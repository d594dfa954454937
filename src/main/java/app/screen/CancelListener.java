/*
 * Makes cancelling a dialog, whether by back press, outside touch or cancel(), navigate the owning
 * LocationVerifyScreen back.
 */
package app.screen;

import android.content.DialogInterface;

public final class CancelListener implements DialogInterface.OnCancelListener {
    public final LocationVerifyScreen host;

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        this.host.navigateBack();
    }

    public CancelListener(LocationVerifyScreen screen) {
        this.host = screen;
    }
}
