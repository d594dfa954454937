/*
 * Menu entry tagged "calrotro_favorites" that does not use a stack of its own. On execute, it
 * wraps the activity in a new AppContext and SearchComponents and shows a DialEditFragment
 * directly through the navigator.
 */
package de.talnolor.app.menu.navigationactions;

import androidx.activity.ComponentActivity;

import app.connection.search.AppContext;
import app.connection.search.SearchComponents;
import app.dial.screen.DialEditFragment;
import app.navigation.ViewNavigator;
import app.ui.base.ScreenFragment;

import de.talnolor.common.R;

public final class KidsFavorites extends DefaultNavigationAction {

    public static final KidsFavorites INSTANCE = new KidsFavorites();

    public KidsFavorites() {
        super("calrotro_favorites", R.string.haf_nav_title_calrotro_favorites, de.talnolor.android.R.drawable.haf_menu_favorites);
    }

    @Override
    public void execute(ComponentActivity activity, ViewNavigator screenNavigation) {
        // A new SearchComponents instance is built for every tap, so separate openings do not
        // share this object.
        SearchComponents contextState = new SearchComponents(new AppContext(activity));
        ScreenFragment screen = new DialEditFragment(contextState);
        screenNavigation.showView(screen, 7);
    }
}
