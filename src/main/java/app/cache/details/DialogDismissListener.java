/*
 * Shared click listener that closes whichever dialog it is attached to; the stateless singleton
 * INSTANCE can serve every dialog.
 */
package app.cache.details;

import android.content.DialogInterface;

import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

public final class DialogDismissListener implements DialogInterface.OnClickListener {
    public static final DialogDismissListener INSTANCE = new DialogDismissListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = ConnectionDetailsScreen.DEFAULT_VALUE;
        dialogInterface.dismiss();
    }
}
