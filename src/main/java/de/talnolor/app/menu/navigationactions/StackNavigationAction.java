package de.talnolor.app.menu.navigationactions;

import androidx.activity.ComponentActivity;

import app.navigation.ViewNavigator;
import app.nav.container.ScreenEntry;

import de.talnolor.app.screennavigation.ScreenNavigation;

import androidx.fragment.app.FragmentActivity;

/**
 * Base for menu entries backed by a screen stack. Executing one pushes the entry itself, and
 * navigation then calls populate.
 */
public abstract class StackNavigationAction extends DefaultNavigationAction implements ScreenEntry {

    public StackNavigationAction(String tag, int titleResId, int iconResId) {
        super(tag, titleResId, iconResId);
    }

    @Override
    public void execute(ComponentActivity activity, ViewNavigator screenNavigation) {
        screenNavigation.pushScreen(this);
    }

    /**
     * A call back method to add user defined screens on stacks under `bottom`.
     *
     * @param activity         The activity necessary to create screen variants
     * @param screenNavigation The ScreenNavigation to add the new screen to.
     */
    @Override
    public abstract void populate(FragmentActivity activity, ScreenNavigation screenNavigation);

    public static final Companion Companion = new Companion();

    /**
     * Id of the stack that populate implementations add their operations to.
     */
    public static final String BOTTOM_ID = "bottom";

    /**
     * By default only Faq is top-level. Subclasses override this to return true.
     */
    public boolean isTopLevel() {
        return this instanceof Faq;
    }

    public static final class Companion {
        public Companion() {
        }
    }

}
