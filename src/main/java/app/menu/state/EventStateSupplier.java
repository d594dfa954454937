/*
 * Kotlin no-argument function that builds the event map screen for the configurer's activity on
 * each call and wraps it in a ShowView state. The screen is created only when the state is
 * requested.
 */
package app.menu.state;

import app.navigation.ViewNavigator;
import app.events.EventMapScreen;

import de.talnolor.app.menu.navigationactions.Events;
import de.talnolor.app.menu.navigationactions.EventsConfigurer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class EventStateSupplier  extends Lambda implements Function0 {
    public final EventsConfigurer event;
    public EventStateSupplier(EventsConfigurer event) {
        super(0);
        this.event = event;
    }

    @Override
    public Object invoke() {
        return new ViewNavigator.ScreenState.ShowView(EventMapScreen.EventScreenFactory.create(event.activity));
    }

}
