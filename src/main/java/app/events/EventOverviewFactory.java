package app.events;

import app.navigation.ScreenNavigation2;

import kotlin.jvm.functions.Function0;

public final class EventOverviewFactory implements Function0<ScreenNavigation2.ScreenState> {

    public final EventMapScreen screen;

    public EventOverviewFactory(EventMapScreen screen) {
        this.screen = screen;
    }

    @Override
    public final ScreenNavigation2.ScreenState invoke() {
        // Each call wraps the same map screen instance in a new ShowView state.
        return new ScreenNavigation2.ScreenState.ShowView(screen);
    }
}
