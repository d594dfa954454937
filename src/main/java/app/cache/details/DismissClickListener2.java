/*
 * Dialog button listener that dismisses the dialog whichever button is pressed. The one shared
 * instance holds no state and can be reused across dialogs.
 */
package app.cache.details;

import android.content.DialogInterface;

public final class DismissClickListener2 implements DialogInterface.OnClickListener {
    public static final DismissClickListener2 DISMISS_LISTENER = new DismissClickListener2();

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
