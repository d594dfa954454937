/*
 * Dialog button listener that only dismisses the dialog it was clicked in; it holds no instance
 * state, so the shared INSTANCE can serve any number of dialogs.
 */
package app.cache.details;

import android.content.DialogInterface;

import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

public final class DismissClickListener
    implements android.content.DialogInterface.OnClickListener
{

    public static final DismissClickListener INSTANCE = new DismissClickListener();

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        int j = ConnectionDetailsScreen.DEFAULT_VALUE;
        dialoginterface.dismiss();
    }

}
