package de.talnolor.app.menu;

import android.app.Activity;
import android.content.Context;

import androidx.activity.ComponentActivity;

import app.nav.container.NavigationProvider;

import de.talnolor.app.screennavigation.ScreenNavigation;

/**
 * Opens the navigation action behind a menu tag in the screen navigation of the main activity.
 */
public class MainNavigationHandler {

    public final ComponentActivity activity;

    public MainNavigationHandler(Activity activity) {
        this.activity = (ComponentActivity) activity;
    }

    /**
     * Executes the action with the given tag; an unknown tag does nothing.
     */
    public void performNavigation(Context context, String tag) {
        NavigationAction action = NavigationActionProvider.getAction(tag);
        if (action != null) {
            action.execute(activity, ((NavigationProvider) activity).getScreenNavigation());
        }
    }

    /**
     * Brings the current stack back to its first screen (the one its action put "bottom").
     */
    public void performNavigationReset(String tag) {
        ScreenNavigation navigation = ((NavigationProvider) activity).getScreenNavigation();
        navigation.popBackStack("bottom", false);
    }
}
