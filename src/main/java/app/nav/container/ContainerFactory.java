/*
 * Builds a ShowView around a ShowScreenAction's screen only when invoked, so it can serve as the
 * action passed to ContainerGroup's add methods.
 */
package app.nav.container;

import app.navigation.ViewNavigator.ScreenState.ShowView;

import de.talnolor.app.screennavigation.ShowScreenAction;

import kotlin.jvm.internal.Lambda;

/**
 * Action that builds a new ShowView around the stored handler's screen.
 */
public final class ContainerFactory extends Lambda implements kotlin.jvm.functions.Function0 {
    public final ShowScreenAction navigationHandler;

    @Override
    public Object invoke() {
        // The screen is read on each call, not captured when the factory is constructed.
        return new ShowView(this.navigationHandler.screen);
    }

    public ContainerFactory(ShowScreenAction navigationHandler) {
        super(0);
        this.navigationHandler = navigationHandler;
    }
}
