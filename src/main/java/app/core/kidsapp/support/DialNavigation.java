package app.core.kidsapp.support;

import app.navigation.ScreenNavigation2;

/**
 * The screen navigation the dial edit screen opens its item and avatar editors in.
 */
public class DialNavigation {
    public final ScreenNavigation2 navigator;

    public DialNavigation(ScreenNavigation2 navigator) {
        this.navigator = navigator;
    }
}
