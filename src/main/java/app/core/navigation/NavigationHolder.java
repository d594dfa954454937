package app.core.navigation;

import app.core.controller.ControllerFactory;

/**
 * Holds the controller factory that the application sets up in TalnolorApplication.initialize.
 */
public final class NavigationHolder {

    public static ControllerFactory controller;

    private NavigationHolder() {
    }
}
