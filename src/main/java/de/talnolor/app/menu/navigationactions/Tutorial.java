/*
 * Menu navigation action that opens a TutorialDialog over the given activity. The view navigator
 * is null-checked and otherwise unused.
 */
package de.talnolor.app.menu.navigationactions;

import androidx.activity.ComponentActivity;

import app.navigation.ViewNavigator;
import app.ui.dialog.TutorialDialog;

import de.talnolor.common.R;

import kotlin.jvm.internal.Intrinsics;

/**
 * Erzeugt den Tutorial Button und oeffnet den entsprechenden Tutorial-Dialog
 */
public final class Tutorial extends DefaultNavigationAction {

    public static final Tutorial INSTANCE = new Tutorial();

    public Tutorial() {
        super("tutorial", R.string.haf_nav_title_tutorial, de.talnolor.android.R.drawable.haf_menu_tutorial);
    }

    @Override
    public void execute(ComponentActivity activity, ViewNavigator screenNavigation) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(screenNavigation, "screenNavigation");

        // A new dialog object is built on every execution, so no dialog state carries over from
        // one run to the next.
        new TutorialDialog(activity).show();
    }
}
