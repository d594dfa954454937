/*
 * Fills a container group for the event details flow. The details fragment goes to the main slot
 * and the event map screen to the details slot, each wrapped in a factory that produces a
 * show-view state.
 */
package app.events;

import app.nav.container.ContainerGroup;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class EventScreenInitializer implements Function1<ContainerGroup, Unit> {

    public final EventDetailsFragment fragment;
    public final EventMapScreen screen;

    public EventScreenInitializer(EventDetailsFragment fragment, EventMapScreen screen) {
        this.fragment = fragment;
        this.screen = screen;
    }

    @Override
    public final Unit invoke(ContainerGroup group) {
        group.addMain(new EventDetailsFactory(fragment));
        group.addDetails(new EventOverviewFactory(screen));
        return Unit.INSTANCE;
    }
}
