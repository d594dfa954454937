/*
 * Stack navigation action that builds a WebViewScreen for a traffic-situation page. createScreen
 * reads a URL template from the shared config store and resolves it with UrlBuilder against the
 * activity. It then puts the resolved URL, the menu title and a flag asking for a refresh button
 * into the fragment's arguments bundle.
 */
package de.talnolor.app.menu.navigationactions;

import android.os.Bundle;

import app.navigation.TalnolorConfig;
import app.net.UrlBuilder;
import app.ui.base.ScreenFragment;
import app.ui.base.WebViewScreen;

import de.talnolor.common.R;

import androidx.fragment.app.FragmentActivity;

import androidx.core.os.BundleKt;

import kotlin.Pair;

import kotlin.jvm.internal.Intrinsics;

public final class VaesttrafikTrafficSituation extends DefaultStackNavigationAction {

    public static final VaesttrafikTrafficSituation INSTANCE = new VaesttrafikTrafficSituation();

    public VaesttrafikTrafficSituation() {
        super("trafficSituation", R.string.haf_vaesttrafik_nav_title_traffic_situation,
                de.talnolor.android.R.drawable.haf_menu_trafficstatus);
    }

    @Override
    public ScreenFragment createScreen(FragmentActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");

        String sharedUrl = TalnolorConfig.instance.store.getString("TRAFFIC_SITUATION_URL", null);
        // The store is read with a null default, and checkNotNull throws if TRAFFIC_SITUATION_URL
        // was never written, so that key must be stored before this screen is created.
        Intrinsics.checkNotNull(sharedUrl);

        Bundle bundle = BundleKt.bundleOf(new Pair<>("de.talnolor.framework.WebViewScreen.URL", UrlBuilder.resolveUrlTemplate(activity, sharedUrl)));
        bundle.putString("de.talnolor.framework.WebViewScreen.TITLE",
                activity.getString(R.string.haf_vaesttrafik_nav_title_traffic_situation));
        bundle.putBoolean("de.talnolor.framework.WebViewScreen.SHOW_REFRESH_BUTTON", true);

        WebViewScreen screen = new WebViewScreen();
        screen.setArguments(bundle);
        Intrinsics.checkNotNullExpressionValue(screen, "WebViewScreen.Builder(\n \u2026Button()\n        .build()");
        return screen;
    }
}
