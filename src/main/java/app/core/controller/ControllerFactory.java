package app.core.controller;

/**
 * The factory of the app's screen controllers that the application registers at start (see
 * NavigationHolder); screens cast it to the implementation they need.
 */
public interface ControllerFactory {
}
