/*
 * Menu navigation action that launches an activity by explicit class name inside the app's own
 * package. The view navigator is not used.
 */
package de.talnolor.app.menu.navigationactions;

import android.content.Intent;

import androidx.activity.ComponentActivity;

import app.navigation.ViewNavigator;

import de.talnolor.common.R;

import kotlin.jvm.internal.Intrinsics;

/**
 * Nav action for opening the update manager
 *
 */
public final class UpdateManager extends DefaultNavigationAction {

    public static final UpdateManager INSTANCE = new UpdateManager();

    public UpdateManager() {
        super("updatemanager", R.string.haf_nav_title_updater, de.talnolor.android.R.drawable.haf_menu_updatemanager);
    }

    @Override
    public void execute(ComponentActivity activity, ViewNavigator screenNavigation) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(screenNavigation, "screenNavigation");

        Intent downloadIntent = new Intent();
        // The component is named only by a string, so that class must be declared in this package
        // at runtime; if it is not, startActivity throws ActivityNotFoundException.
        downloadIntent.setClassName(activity.getPackageName(), "de.talnolor.updater.MainActivity");
        downloadIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        activity.startActivity(downloadIntent);
    }
}
