/*
 * Dismisses the dialog on any button click; the one shared DISMISS instance can serve every dialog
 * since it holds no state.
 */
package app.cache.details;

import android.content.DialogInterface;

public final class DismissClickListener3 implements DialogInterface.OnClickListener {
    public static final DismissClickListener3 DISMISS = new DismissClickListener3();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
