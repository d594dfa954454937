package app.cache.details;

import android.content.DialogInterface;

import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

/**
 * Shared listener that only closes the dialog. It holds no state, so use INSTANCE.
 */
public final class DismissClickListener implements DialogInterface.OnClickListener {
    public static final DismissClickListener INSTANCE = new DismissClickListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int requestCode = ConnectionDetailsScreen.REQUEST_CODE;
        dialogInterface.dismiss();
    }
}
