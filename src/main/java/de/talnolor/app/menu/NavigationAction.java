package de.talnolor.app.menu;

import androidx.activity.ComponentActivity;

import app.navigation.ViewNavigator;

/**
 * An entry of the app's menus: its tag is the public id (menu deep links, MAIN_STACK, the drawer and
 * bottom bar selection); executing it opens what the entry stands for.
 */
public interface NavigationAction {
    String getTag();

    int getTitle();

    int getIcon();

    boolean getHasBadge();

    void execute(ComponentActivity activity, ViewNavigator screenNavigation);
}
