/*
 * Dialog button handler that only dismisses the dialog; the navigator constructor argument is
 * dropped.
 */
package app.cache.details;

import android.content.DialogInterface;

public class DismissOnClickListener implements DialogInterface.OnClickListener
{
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }

    public DismissOnClickListener(ConnectionGroupNavigator host)
    {
    }
}
