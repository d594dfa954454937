/*
 * Starts loading a subscription from the navigator's request parameters. The place entry that
 * SearchOptionsFactory builds from them decides the path: a stored abo is loaded through
 * AboLoader.loadForPlace, otherwise an AboTask runs on a new thread. Both paths report to a new
 * AboCallback of the navigator.
 */
package app.cache.details;

import android.content.Context;
import android.view.View;

import app.conn.search.ConnectionRequestParams;
import app.history.PlaceEntry;
import app.history.SearchOptionsFactory;
import app.kernel.abo.AboLoader;
import app.kernel.abo.AboTask;

public class SubscribeClickListener implements View.OnClickListener {

    public final ConnectionGroupNavigator screen;

    public SubscribeClickListener(ConnectionGroupNavigator connectionDetailsController) {
        this.screen = connectionDetailsController;
    }

    @Override
    public void onClick(View v) {
        Context context = screen.getContext();
        AboLoader aboLoader = new AboLoader(context);
        PlaceEntry placeEntry = SearchOptionsFactory.create(screen.requestParams);
        // A null entry and an entry without an abo both take the thread path.
        if (placeEntry != null && placeEntry.getAbo() != null) {
            aboLoader.loadForPlace(placeEntry.getAbo(), screen.new AboCallback());
        } else {
            ConnectionRequestParams request = screen.requestParams;
            ConnectionGroupNavigator.AboCallback callback = screen.new AboCallback();
            new Thread(new AboTask(aboLoader, context, request, callback)).start();
        }
        // Both controls are disabled on either path, right after the load is started and while it
        // may still be running.
        screen.externalContentStickyContainer.setEnabled(false);
        screen.historyPanel.setEnabled(false);

    }
}
