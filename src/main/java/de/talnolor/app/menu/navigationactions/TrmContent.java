/*
 * Menu navigation action that, when run, passes the activity to callCampaignsActivity on the
 * service held in TrmServiceLocator.service. The screen navigator is only null-checked, and
 * INSTANCE offers one shared action.
 */
package de.talnolor.app.menu.navigationactions;

import androidx.activity.ComponentActivity;

import app.navigation.ViewNavigator;
import app.trm.TrmServiceLocator;

import de.talnolor.common.R;

import kotlin.jvm.internal.Intrinsics;

public final class TrmContent extends DefaultNavigationAction {

    public static final TrmContent INSTANCE = new TrmContent();

    public TrmContent() {
        super("trm_content", R.string.haf_nav_title_trm_content, 0, 4, null);
    }

    @Override
    public void execute(ComponentActivity activity, ViewNavigator screenNavigation) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(screenNavigation, "screenNavigation");

        TrmServiceLocator.service.callCampaignsActivity(activity);
    }
}
