/*
 * Positive-button listener for the location error dialog; pressing the button navigates
 * LocationVerifyScreen back, whatever button index is passed in.
 */
package app.screen;

import android.content.DialogInterface;

public final class DialogOkListener implements DialogInterface.OnClickListener {
    public final LocationVerifyScreen owner;

    public DialogOkListener(LocationVerifyScreen locationVerifyScreen) {
        this.owner = locationVerifyScreen;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.owner.navigateBack();
    }
}
