/*
 * Observes request parameters for the new profile screen: each emitted ConnectionRequestParams
 * goes into a ScreenSelector builder, which shows the matching screen through the fragment's view
 * navigator with false as the second argument.
 */
package app.screen;

import java.util.Objects;

import androidx.lifecycle.Observer;

import app.conn.search.ConnectionRequestParams;
import app.connection.search.ScreenSelector;

public final class RequestParamsObserver implements Observer {
    public final NewProfileFragment screen;

    public RequestParamsObserver(NewProfileFragment newProfileFragment) {
        this.screen = newProfileFragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        NewProfileFragment newProfileFragment = this.screen;
        // The cast throws ClassCastException for any other type, while a null value passes the
        // cast unchanged.
        ConnectionRequestParams requestParams = (ConnectionRequestParams) obj;
        Objects.requireNonNull(newProfileFragment);
        ScreenSelector.ScreenSelectorBuilder screenSelectorBuilder = new ScreenSelector.ScreenSelectorBuilder();
        screenSelectorBuilder.requestParams = requestParams;
        screenSelectorBuilder.showInNavigation(newProfileFragment.getViewNavigator(), false);
    }
}
