/*
 * Supplies navigation with a screen state that shows the given event details fragment; each
 * invocation wraps the same fragment instance.
 */
package app.events;

import app.navigation.ViewNavigator;

import kotlin.jvm.functions.Function0;

public final class EventDetailsFactory implements Function0<ViewNavigator.ScreenState> {

    public final EventDetailsFragment fragment;

    public EventDetailsFactory(EventDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final ViewNavigator.ScreenState invoke() {
        return new ViewNavigator.ScreenState.ShowView(fragment);
    }
}
