/*
 * Dialog button handler that only closes the dialog; the navigator passed to the constructor is
 * ignored and not kept.
 */
package app.cache.details;

import android.content.DialogInterface;

public class CancelDismissClickListener implements DialogInterface.OnClickListener
{
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }

    public CancelDismissClickListener(ConnectionGroupNavigator host)
    {
    }
}
