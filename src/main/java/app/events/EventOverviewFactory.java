/*
 * Supplies navigation with a screen state that shows the given event map screen; each invocation
 * wraps the same screen instance.
 */
package app.events;

import app.navigation.ViewNavigator;

import kotlin.jvm.functions.Function0;

public final class EventOverviewFactory implements Function0<ViewNavigator.ScreenState> {

    public final EventMapScreen screen;

    public EventOverviewFactory(EventMapScreen screen) {
        this.screen = screen;
    }

    @Override
    public final ViewNavigator.ScreenState invoke() {
        return new ViewNavigator.ScreenState.ShowView(screen);
    }
}
