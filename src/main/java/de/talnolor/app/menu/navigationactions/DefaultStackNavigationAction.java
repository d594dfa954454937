/*
 * Base for actions that show a single screen on the bottom navigation stack. Subclasses only build
 * the screen in createScreen, and populate registers it with the screen navigation.
 */
package de.talnolor.app.menu.navigationactions;

import androidx.fragment.app.FragmentActivity;

import app.menu.state.StackNavigationLambda;
import app.ui.base.ScreenFragment;

import de.talnolor.app.screennavigation.ScreenNavigation;

public abstract class DefaultStackNavigationAction extends StackNavigationAction {
    public DefaultStackNavigationAction(String tag, int titleRes, int iconRes) {
        super(tag, titleRes, iconRes);
    }

    public abstract ScreenFragment createScreen(FragmentActivity activity);

    @Override
    public void populate(FragmentActivity activity, ScreenNavigation screenNavigation) {
        // createScreen runs on every populate call, so each registration gets a new screen
        // instance.
        ScreenFragment screen = createScreen(activity);
        // The screen is wrapped together with this action and added as an operation on the
        // "bottom" container.
        screenNavigation.addOperation("bottom", new StackNavigationLambda(this, screen));
    }
}
