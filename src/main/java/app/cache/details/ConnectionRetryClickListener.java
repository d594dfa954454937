/*
 * Positive button handler for the subscription warning dialog: it closes the dialog, then asks the
 * navigator to open the connection held by the stored view.
 */
package app.cache.details;

import android.content.DialogInterface;

import de.talnolor.ui.view.ConnectionView;

public class ConnectionRetryClickListener implements DialogInterface.OnClickListener
{
    public final ConnectionGroupNavigator host;
    public final ConnectionView view;

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        this.host.openConnection(this.view);
    }

    public ConnectionRetryClickListener(ConnectionGroupNavigator host, ConnectionView view)
    {
        this.host = host;
        this.view = view;
    }
}
