/*
 * Lazily creates and caches the view models and helpers used by connection search screens. Each
 * getter builds its object on the first call and returns that same instance afterwards. The dial
 * request view model is built from the stored AppContext's Context wrapped in a ContextProvider.
 * The fields are public, so an assignment made directly to them replaces the cached instance that
 * the getters return.
 */
package app.connection.search;

import android.content.Context;

import app.connection.details.ConnectionViewModel;
import app.connection.search.kids.navigation.NavigationHelper;
import app.core.kidsapp.support.MapHelper;
import app.connections.overview.ConnectionsViewModel;
import app.core.context.ContextSource;
import app.dial.request.ContextProvider;
import app.dial.request.DialRequestViewModel;

public class SearchComponents {
    public NavigationHelper viewModelHolder;
    public ConnectionViewModel listHelper;
    public ConnectionsViewModel store;
    public DialRequestViewModel dialRequestViewModel;
    public MapHelper mapHelper;
    public final AppContext appContext;

    public SearchComponents(AppContext appContext) {
        this.appContext = appContext;
    }

    public ConnectionViewModel getListHelper() {
        if (this.listHelper == null) {
            this.listHelper = new ConnectionViewModel();
        }
        return this.listHelper;
    }

    public NavigationHelper getViewModelHolder() {
        if (this.viewModelHolder == null) {
            this.viewModelHolder = new NavigationHelper();
        }
        return this.viewModelHolder;
    }

    public ConnectionsViewModel getStore() {
        if (this.store == null) {
            this.store = new ConnectionsViewModel();
        }
        return this.store;
    }

    /**
     * appContext must be non-null on the first call, because its context is read only here, when
     * the view model is first built.
     */
    public DialRequestViewModel getDialRequestViewModel() {
        if (this.dialRequestViewModel == null) {
            Context context = this.appContext.context;
            ContextSource contextSource = new ContextProvider(context);
            this.dialRequestViewModel = new DialRequestViewModel(contextSource);
        }
        return this.dialRequestViewModel;
    }
}
