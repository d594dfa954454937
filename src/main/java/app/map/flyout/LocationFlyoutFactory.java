/*
 * Builds flyout content from a location's content style. It creates a navigation controller from
 * the global controller factory and picks a template view by the style's kind. It then binds the
 * location and the controller to that view and wraps it as flyout content. Without a style, or
 * with a kind that has no view, it returns null.
 */
package app.map.flyout;

import androidx.activity.ComponentActivity;

import app.data.push.StyledTemplate;
import app.nav.ExternalLinkProvider;
import app.navigation.NavigationControllerFactory;
import app.navigation.ViewNavigator;
import app.core.controller.ControllerFactory;
import app.core.navigation.NavigationHolder;

import de.talnolor.data.Location;
import de.talnolor.ui.view.ContentTemplateBookeeView;
import de.talnolor.ui.view.ContentTemplateStationView;
import de.talnolor.ui.view.ContentTemplateView;

public final class LocationFlyoutFactory implements FlyoutContentProvider {

    public final ComponentActivity activity;

    public final Location location;

    public final ViewNavigator viewNavigation;

    public LocationFlyoutFactory(ComponentActivity activity, ViewNavigator viewNavigation, Location location) {
        this.activity = activity;
        this.viewNavigation = viewNavigation;
        this.location = location;
    }

    @Override
    public FlyoutContent createContent() {
        ControllerFactory factory = NavigationHolder.controller;
        // The global factory is cast to NavigationControllerFactory, so any other factory type
        // fails here with a ClassCastException.
        ExternalLinkProvider viewNavigationController = ((NavigationControllerFactory) factory).createNavigationController(activity, viewNavigation);

        StyledTemplate contentStyle = location.getContentStyle();
        StyledTemplate.Kind contentKind = contentStyle != null ? contentStyle.kind : null;

        ContentTemplateView templateView = null;
        if (contentKind != null) {
            // The view is chosen by ordinal: the first declared kind gets the Bookee view, the
            // second gets the station view, and any other kind gets no view.
            switch (contentKind.ordinal()) {
                case 0:
                    templateView = new ContentTemplateBookeeView(activity);
                    break;
                case 1:
                    templateView = new ContentTemplateStationView(activity);
                    break;
            }
        }

        if (templateView != null) {
            templateView.setLocation(location, viewNavigationController);
            return new FlyoutContent(templateView);
        }

        // The controller has already been created even when null is returned.
        return null;
    }
}
