package de.talnolor.app.menu;

import android.app.Activity;
import android.content.Context;
import android.os.Parcelable;
import android.view.View;

/**
 * Supplies a navigation menu (the side drawer or the bottom bar) and keeps its selection in line with
 * the screen shown. Parcelable, so a menu can be handed to the main activity in an intent extra.
 */
public interface NavigationMenuProvider extends Parcelable {

    /**
     * @return the menu view for the given activity, or null when this menu is not shown
     */
    View getNavigationMenu(Activity activity, MenuActionDelegate actionDelegate);

    View getContentView();

    int getDrawerWidth(Context context);

    void prepareMenu(Context context);

    void onItemSelected(Context context, String tag);

    void updateSelectedItem(String tag);

    void applyPendingChanges();

    /**
     * Runs a menu entry in place of the default navigation; false lets the default run.
     */
    interface MenuActionDelegate {
        boolean onMenuAction(Context context, String tag);
    }
}
