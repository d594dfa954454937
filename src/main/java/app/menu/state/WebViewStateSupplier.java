/*
 * Kotlin no-argument function that creates a new web view screen fragment for the configurator's
 * activity on every invocation and returns it in a ShowView state. Separate calls never share a
 * fragment.
 */
package app.menu.state;

import app.navigation.ViewNavigator;
import app.ui.base.ScreenFragment;
import app.coroutine.util.CoroutineUtils;

import de.talnolor.app.menu.navigationactions.Info;
import de.talnolor.app.menu.navigationactions.InfoStackConfigurator;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class WebViewStateSupplier extends Lambda  implements Function0 {
    public final InfoStackConfigurator configurator;

    public WebViewStateSupplier(InfoStackConfigurator configurator) {
        super(0);
        this.configurator = configurator;
    }

    @Override
    public Object invoke() {
        // The fragment is built at invoke time, so the configurator's activity must be set before
        // the state is requested.
        final ScreenFragment fragment = CoroutineUtils.createWebview(configurator.activity);
        return new ViewNavigator.ScreenState.ShowView(fragment);
    }
}
