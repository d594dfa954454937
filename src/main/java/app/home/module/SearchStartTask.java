/*
 * Opens the connection search result for parameters found by a one-field search, showing them
 * through ScreenSelectorBuilder in the outer view's screen state.
 */
package app.home.module;

import app.kernel.RequestParams;
import app.conn.search.ConnectionRequestParams;
import app.connection.search.ScreenSelector.ScreenSelectorBuilder;

import de.talnolor.home.view.HomeModuleOneFieldSearchView;

public final class SearchStartTask implements Runnable {
    public final RequestParams item;
    public final HomeModuleOneFieldSearchView.SearchRunnable owner;

    public SearchStartTask(HomeModuleOneFieldSearchView.SearchRunnable searchRunnable, RequestParams requestParams) {
        this.owner = searchRunnable;
        this.item = requestParams;
    }

    @Override // java.lang.Runnable
    public final void run() {
        HomeModuleOneFieldSearchView.SearchRunnable searchRunnable = this.owner;
        RequestParams requestParams = this.item;
        ScreenSelectorBuilder screenSelectorBuilder = new ScreenSelectorBuilder();
        // The parameters must be ConnectionRequestParams, or the cast throws ClassCastException,
        // and the selector's configuration is enabled before it is shown.
        screenSelectorBuilder.requestParams = (ConnectionRequestParams) requestParams;
        screenSelectorBuilder.configuration.enabled = true;
        screenSelectorBuilder.showInNavigation(searchRunnable.outer.screenContext.getScreenState(), false);
    }
}
