/*
 * Top-level entry tagged "ontime" that opens a web page addressed by the INFO_URL configuration
 * value. When line push is enabled, it builds a LineWebViewScreen. Otherwise it configures a plain
 * WebViewScreen through URL, title and refresh-button arguments.
 */
package de.talnolor.app.menu.navigationactions;

import android.os.Bundle;

import app.core.line.LineWebViewScreen;
import app.navigation.TalnolorConfig;
import app.net.UrlBuilder;
import app.ui.base.ScreenFragment;
import app.ui.base.WebViewScreen;

import de.talnolor.common.R;

import androidx.fragment.app.FragmentActivity;

public final class OnTime extends DefaultStackNavigationAction {

    public static final OnTime INSTANCE = new OnTime();

    public OnTime() {
        super("ontime", R.string.haf_nav_title_ontime, de.talnolor.android.R.drawable.haf_menu_ontime);
    }

    @Override
    public ScreenFragment createScreen(FragmentActivity activity) {
        final WebViewScreen screen;
        // An absent key gives an empty template, which both branches still pass through
        // resolveUrlTemplate.
        String url = TalnolorConfig.instance.store.getString("INFO_URL", "");
        if (TalnolorConfig.instance.isLinePushEnabled()) {
            screen = LineWebViewScreen.create(UrlBuilder.resolveUrlTemplate(activity, url), activity.getString(R.string.haf_nav_title_ontime), null);
        } else {
            Bundle arguments = new Bundle();
            arguments.putString("de.talnolor.framework.WebViewScreen.URL", UrlBuilder.resolveUrlTemplate(activity, url));
            // The plain branch is titled with the traffic situation string, while the line branch
            // uses the ontime navigation title.
            arguments.putString("de.talnolor.framework.WebViewScreen.TITLE", activity.getString(R.string.haf_traffic_situation));
            arguments.putBoolean("de.talnolor.framework.WebViewScreen.SHOW_REFRESH_BUTTON", true);
            screen = new WebViewScreen();
            // Arguments are attached before the screen is returned; Android allows setArguments
            // only before the fragment's state is saved.
            screen.setArguments(arguments);
        }
        return screen;
    }

    @Override
    public boolean isTopLevel() {
        return true;
    }

}
