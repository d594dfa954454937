/*
 * Top-level entry tagged "privacy" that opens a WebViewScreen. The screen's URL comes from the
 * privacy link string resource, and the screen carries the privacy title and the dark mode extra.
 */
package de.talnolor.app.menu.navigationactions;

import android.os.Bundle;

import app.net.UrlBuilder;
import app.ui.base.ScreenFragment;
import app.ui.base.WebViewScreen;

import de.talnolor.common.R;

import androidx.fragment.app.FragmentActivity;

public final class Privacy extends DefaultStackNavigationAction {

    public static final Privacy INSTANCE = new Privacy();

    public Privacy() {
        super("privacy", R.string.haf_nav_title_privacy, de.talnolor.android.R.drawable.haf_menu_privacy);
    }

    @Override
    public ScreenFragment createScreen(FragmentActivity activity) {
        String link = activity.getResources().getString(R.string.haf_privacy_link_url);
        Bundle arguments = new Bundle();
        // The resource value is passed through resolveUrlTemplate with the activity before
        // becoming the URL argument, so it is resolved at each screen creation.
        arguments.putString("de.talnolor.framework.WebViewScreen.URL", UrlBuilder.resolveUrlTemplate(activity, link));
        arguments.putString("de.talnolor.framework.WebViewScreen.TITLE", activity.getResources().getString(R.string.haf_nav_title_privacy));
        arguments.putBoolean("de.talnolor.framework.WebViewScreen.EXTRA_ENABLE_DARK_MODE", true);
        WebViewScreen screen = new WebViewScreen();
        // Arguments are set before the fragment is returned, since Android accepts setArguments
        // only before its state is saved.
        screen.setArguments(arguments);
        return screen;
    }

    @Override
    public boolean isTopLevel() {
        return true;
    }

}
