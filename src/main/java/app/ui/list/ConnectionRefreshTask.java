/*
 * Asks the repository whether an entry exists for the view's connection on the thread running the
 * task, then hands the result to the view on the UI thread.
 */
package app.ui.list;

import de.talnolor.ui.view.ConnectionView;
import de.talnolor.utils.AppUtils;

import app.push.abo2.AboRepository;

public final class ConnectionRefreshTask implements Runnable
{
    public final ConnectionView view;

    public ConnectionRefreshTask(ConnectionView view)
    {
        this.view = view;
    }

    @Override
    public final void run()
    {
        ConnectionView view = this.view;
        boolean available = AboRepository.getInstance().existsForConnection(view.connection);
        AppUtils.runOnUiThread(() -> view.setAboAvailable(available));
    }
}
