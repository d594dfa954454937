package app.events;

import app.navigation.ScreenNavigation2;

import kotlin.jvm.functions.Function0;

public final class EventDetailsFactory implements Function0<ScreenNavigation2.ScreenState> {

    public final EventDetailsFragment fragment;

    public EventDetailsFactory(EventDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final ScreenNavigation2.ScreenState invoke() {
        // Each call builds a new ShowView state, but always around the same fragment instance.
        return new ScreenNavigation2.ScreenState.ShowView(fragment);
    }
}
