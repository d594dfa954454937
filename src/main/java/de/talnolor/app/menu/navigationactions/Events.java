/*
 * Opens the events module on the bottom stack. It does not build a single screen; it registers an
 * EventsConfigurer that fills the container.
 */
package de.talnolor.app.menu.navigationactions;

import androidx.fragment.app.FragmentActivity;

import de.talnolor.android.events.R;
import de.talnolor.app.screennavigation.ScreenNavigation;

/**
 * Navigation action to start the events module on the bottom navigation stack.
 */
public final class Events extends StackNavigationAction {
    public static final Events INSTANCE = new Events();

    public Events() {
        super("events", R.string.haf_nav_title_events, R.drawable.haf_menu_event);
    }

    @Override
    public void populate(FragmentActivity activity, ScreenNavigation screenNavigation) {
        // The configurer is handed the activity and runs later on the container group created for
        // the "bottom" operation.
        screenNavigation.addOperation("bottom", new EventsConfigurer(activity));
    }
}
