package de.talnolor.app.menu.navigationactions;

import android.content.res.Resources;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Pair;

import androidx.activity.ComponentActivity;

import app.plandata.PlanDataFiles;
import app.display.RunnableClickableSpan;
import app.navigation.TalnolorConfig;
import app.navigation.ViewNavigator;
import app.nav.container.ScreenEntry;
import app.net.PushManager;
import app.ui.base.ScreenFragment;
import app.coroutine.util.CoroutineUtils;

import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.common.R;
import de.talnolor.utils.AppUtils;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import androidx.fragment.app.FragmentActivity;

public final class Info extends DefaultNavigationAction {

    public static final Info INSTANCE = new Info();

    public Info() {
        super("info", R.string.haf_nav_title_imprint, de.talnolor.android.R.drawable.haf_menu_impressum);
    }

    /**
     * Menu taps always pass false here, so a configured URL leads to pushing InfoStack rather than
     * showing a web view directly.
     */
    @Override
    public void execute(final ComponentActivity activity, ViewNavigator screenNavigation) {
        execute(activity, screenNavigation, false);
    }

    public final void execute(final ComponentActivity activity, ViewNavigator screenNavigation, boolean useWebview) {
        // "NO" is both the default and the sentinel: only when the lookup yields exactly "NO" is
        // the local dialog built.
        String url = TalnolorConfig.instance.store.getString("URL_INFO", "NO");
        if (Intrinsics.areEqual(url, "NO")) {

            // setup String
            Resources resources = activity.getResources();
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
            // The library licence text may be empty; the separator below depends on that.
            String libLicense = (String) AppUtils.HAF_INFO_LIB_LICENSE.getValue();
            //noinspection ConstantConditions
            stringBuilder
                    .append(AppUtils.getAppName())
                    .append("\n\n")
                    .append(resources.getString(R.string.haf_info_version))
                    .append(" ").append(AppUtils.getVersionName(true))
                    .append("\n\n").append(libLicense)
                    .append(TextUtils.isEmpty(libLicense) ? "" : "\n\n")
                    .append(resources.getString(R.string.haf_info_liability))
                    .append("\n\n").append(resources.getString(de.talnolor.android.R.string.haf_info_copyright, AppUtils.getCopyright()))
                    .append("\n\n");

            // The licence list may be null, in which case no licence blocks are appended. Each
            // pair becomes "first:\n" then "second\n\n", for example a pair (A, B) adds
            // "A:\nB\n\n".
            List<Pair<String, String>> licenses = PlanDataFiles.getLicenses(activity);

            StringBuilder licensesStringBuilder = new StringBuilder();

            if (licenses != null) {

                for (Pair<String, String> license : licenses) {

                    licensesStringBuilder.append(license.first + ":\n");
                    licensesStringBuilder.append(license.second + "\n\n");

                }
            }

            stringBuilder.append(licensesStringBuilder.toString());

            String text = resources.getString(de.talnolor.android.R.string.haf_info_licence_info);

            Runnable runnable = () -> PushManager.showLicenses(activity);

            SpannableString spannableString = SpannableString.valueOf(text);
            // The span runs from 0 to the full length, so a tap anywhere on the final line runs
            // the runnable and opens the licence list.
            spannableString.setSpan(new RunnableClickableSpan(runnable), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            stringBuilder.append(spannableString);

            CoroutineUtils.showTextDialog(activity, activity.getResources().getString(R.string.haf_nav_title_imprint), stringBuilder);

        } else {

            if (useWebview) {

                ScreenFragment webView = CoroutineUtils.createWebview(activity);

                screenNavigation.showView(webView, 7);

            } else {
                // Pushing the entry defers the work: InfoStack.populate runs later to fill the
                // bottom stack.
                screenNavigation.pushScreen(InfoStack.INSTANCE);
            }
        }
    }

    public static final class InfoStack implements ScreenEntry {

        public final static InfoStack INSTANCE = new InfoStack();

        @Override
        public String getTag() {
            return tag;
        }

        /**
         * Reuses the tag of Info.INSTANCE, so the stack entry and the menu entry share one tag.
         */
        public final static String tag = Info.INSTANCE.getTag();

        @Override
        public void populate(FragmentActivity activity, ScreenNavigation screenNavigation) {
            // The configurator is registered for the bottom stack and fills it with a web view as
            // main content and an empty details pane.
            InfoStackConfigurator webViewBottomNav = new InfoStackConfigurator(activity);
            screenNavigation.addOperation(StackNavigationAction.BOTTOM_ID, webViewBottomNav);
        }
    }
}
