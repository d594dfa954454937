/*
 * Opens the event map as a standalone screen with the event details map title. The button press is
 * recorded before navigating, and the screen view after.
 */
package app.events;

import android.view.View;

import de.talnolor.android.events.R;
import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.tracking.Webbug;

import app.ui.base.ScreenFragment;

public final class EventMapClickListener implements View.OnClickListener {

    public final EventDetailsFragment fragment;

    public EventMapClickListener(EventDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        Webbug.trackEvent("events-detailmap-pressed");
        // A new map screen is created on each click, using the events configuration or the default
        // one.
        ScreenFragment screen = EventMapScreen.create(fragment.requireContext());
        screen.deferCall(R.string.haf_title_event_details_map);
        ((ScreenNavigation) fragment.getViewNavigator()).showView(screen, 7);
        Webbug.trackScreen(fragment.requireActivity(), "events-detailmap");
    }
}
