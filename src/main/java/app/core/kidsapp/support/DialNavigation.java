package app.core.kidsapp.support;

import app.navigation.ViewNavigator;

/**
 * The screen navigation the dial edit screen opens its item and avatar editors in.
 */
public class DialNavigation {
    public final ViewNavigator navigator;

    public DialNavigation(ViewNavigator navigator) {
        this.navigator = navigator;
    }
}
