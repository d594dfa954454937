/*
 * Adapts a Runnable to a dialog click listener: any click runs the action, whichever dialog or
 * button sent it.
 */
package app.navigation;

import android.content.DialogInterface;

public final class RunnableClickListener implements DialogInterface.OnClickListener {
    public final Runnable action;

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        this.action.run();

    }

    public RunnableClickListener(Runnable action) {
        this.action = action;
    }

}
