/*
 * Opens the on-time info page when run. It resolves the configured INFO_URL template against the
 * activity and builds a web view screen with the on-time label and the given title. It then
 * replaces the current screen with it under the OnTime navigation entry.
 */
package app.navigation;

import app.core.line.LineWebViewScreen;
import app.net.UrlBuilder;

import de.talnolor.app.menu.navigationactions.OnTime;
import de.talnolor.common.R;

public final class ShowOnTimeInfoRunnable implements Runnable {
    public final MainBaseActivity activity;
    public final String title;

    public ShowOnTimeInfoRunnable(MainBaseActivity activity, String title) {
        this.activity = activity;
        this.title = title;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MainBaseActivity mainActivity = this.activity;
        String title = this.title;
        String resolveUrlTemplate = UrlBuilder.resolveUrlTemplate(mainActivity, TalnolorConfig.instance.store.getString("INFO_URL", ""));
        String string = mainActivity.getString(R.string.haf_livemap_ontime);
        LineWebViewScreen infoScreen = LineWebViewScreen.create(resolveUrlTemplate, string, title);
        mainActivity.navigation.replaceScreen(infoScreen, OnTime.INSTANCE, 12);
    }
}
