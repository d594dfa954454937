/*
 * Handles a tap on an entry of the more screen by dispatching on the ordinal of the item's action
 * type. Ordinal 0 opens an in-app screen named by the action target. When no screen matches, it
 * shows a tutorial, imprint or what's-new dialog instead. Ordinal 1 builds a URL from config or a
 * string resource, fills in device and app placeholders, and opens it in the external browser or
 * an in-app web view. Ordinal 2 opens an external URL looked up in config.
 */
package app.screen;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import app.navigation.TalnolorConfig;
import app.coroutine.util.CoroutineUtils;
import app.ui.dialog.TutorialDialog;
import app.ui.dialog.WhatsNewDialog;
import app.map.expand.NetworkMapFragment;
import app.navigation.ViewNavigator;
import app.net.UrlBuilder;
import app.ui.base.ScreenFragment;
import app.ui.base.WebViewScreen;

import de.talnolor.android.R;
import de.talnolor.app.MainConfig;
import de.talnolor.app.menu.navigationactions.Info;
import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.data.more.MoreScreenItem;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.BuildConfigStringGetter;

import kotlin.jvm.internal.Intrinsics;

import androidx.core.os.BundleKt;

import kotlin.Pair;

import java.util.Objects;

public final class MoreItemClickListener implements View.OnClickListener {
    public final MoreScreenItem item;
    public final MoreScreenFragment screen;

    public MoreItemClickListener(MoreScreenItem moreScreenItem, MoreScreenFragment moreScreenFragment, LayoutInflater layoutInflater, ViewGroup viewGroup) {
        this.item = moreScreenItem;
        this.screen = moreScreenFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        MoreScreenFragment moreScreenFragment = this.screen;
        MoreScreenItem moreScreenItem = this.item;
        Objects.requireNonNull(moreScreenFragment);
        // The branches depend on the enum's declaration order, so reordering the action type
        // constants changes which branch runs.
        int ordinal = moreScreenItem.getActionType().ordinal();
        ScreenFragment screenFragment = null;
        int screenShown = 0;
        if (ordinal == 0) {
            String actionTarget = moreScreenItem.getActionTarget();
            // A null target skips the screen switch and falls to the dialog checks, none of which
            // match null, so the tap does nothing.
            if (actionTarget != null) {
                switch (actionTarget) {
                    case "networkmaps": {
                        // The network map gets the NETWORKMAP_GROUP_FILTER_NET config value, or
                        // null when it is unset, together with the preview drawable.
                        String string = TalnolorConfig.instance.getString("NETWORKMAP_GROUP_FILTER_NET", null);
                        screenFragment = new NetworkMapFragment(string, true, 0, R.drawable.haf_netzplan_preview);
                        break;
                    }
                    case "appinfo":
                        screenFragment = new AppInfoFragment();
                        break;
                    case "privacy": {
                        // The privacy URL comes from a string resource passed through
                        // resolveUrlTemplate. The title and the dark-mode flag go into the same
                        // WebViewScreen arguments.
                        Bundle bundleOf = BundleKt.bundleOf(new Pair<>("de.talnolor.framework.WebViewScreen.URL", UrlBuilder.resolveUrlTemplate(moreScreenFragment.requireContext(), moreScreenFragment.requireContext().getString(de.talnolor.common.R.string.haf_privacy_link_url))));
                        bundleOf.putString("de.talnolor.framework.WebViewScreen.TITLE", moreScreenFragment.requireContext().getString(de.talnolor.common.R.string.haf_nav_title_privacy));
                        bundleOf.putBoolean("de.talnolor.framework.WebViewScreen.EXTRA_ENABLE_DARK_MODE", true);
                        WebViewScreen webViewScreen = new WebViewScreen();
                        webViewScreen.setArguments(bundleOf);
                        screenFragment = webViewScreen;
                        break;
                    }
                    case "settings":
                        screenFragment = new SettingsFragment();
                        break;
                    // An unknown target leaves screenFragment null, so the dialog checks below run
                    // instead.
                    default:
                        break;
                }
                if (screenFragment != null) {
                    ((ScreenNavigation) moreScreenFragment.getViewNavigator()).showView(screenFragment, 7);
                    screenShown = 1;
                }
                // screenShown becomes 1 only when a screen was shown. That skips the dialog checks.
                if (screenShown == 1) {
                    return;
                }
            }
            // The target is read again here. This point is reached for null targets and for
            // targets with no screen, such as "tutorial".
            String actionTarget2 = moreScreenItem.getActionTarget();
            if (Intrinsics.areEqual(actionTarget2, "tutorial")) {
                new TutorialDialog(moreScreenFragment.getContext()).show();
            } else if (Intrinsics.areEqual(actionTarget2, "imprint")) {
                // The imprint is shown through the Info navigation action with the activity and
                // the view navigator; the checks fail fast if either is null.
                Info info = Info.INSTANCE;
                FragmentActivity requireActivity = moreScreenFragment.requireActivity();
                Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity()");
                ViewNavigator provideTalnolorViewNavigation = moreScreenFragment.getViewNavigator();
                Intrinsics.checkNotNullExpressionValue(provideTalnolorViewNavigation, "provideTalnolorViewNavigation()");
                info.execute(requireActivity, provideTalnolorViewNavigation, true);
            } else if (Intrinsics.areEqual(actionTarget2, "whatsnew")) {
                new WhatsNewDialog(moreScreenFragment.requireActivity()).dialog.show();
            }
        } else if (ordinal == 1) {
            Boolean extBrowser = moreScreenItem.getExtBrowser();
            // A missing extBrowser flag counts as false, so the URL opens in the in-app web view.
            boolean booleanValue = extBrowser != null ? extBrowser.booleanValue() : false;
            Context requireContext = moreScreenFragment.requireContext();
            Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
            Intrinsics.checkNotNullParameter(moreScreenItem, "$this$getTargetUrl");
            Intrinsics.checkNotNullParameter(requireContext, "context");
            String actionTarget3 = moreScreenItem.getActionTarget();
            // The action target is used as a config key. If the target is null or the key has no
            // value, the URL comes from the string resource named by actionTargetRes.
            if (actionTarget3 == null || (actionTarget3 = MainConfig.instance.store.getString(actionTarget3, null)) == null) {
                Resources resources = requireContext.getResources();
                // getIdentifier returns 0 for an unknown name, and getString(0) then throws
                // Resources.NotFoundException.
                actionTarget3 = resources.getString(resources.getIdentifier(moreScreenItem.getActionTargetRes(), "string", requireContext.getPackageName()));
                Intrinsics.checkNotNullExpressionValue(actionTarget3, "getString(getIdentifier(\u2026g\", context.packageName))");
            }
            // After template resolution, each placeholder is replaced literally. The model and app
            // version are URI-encoded, the SDK level is inserted as its number, and flavor and
            // application id go in as returned. For example, "m=<PARAM_MODEL>&v=<PARAM_SYST_VER>"
            // on a "Pixel 7" with SDK 33 becomes "m=Pixel%207&v=33".
            String replace = UrlBuilder.resolveUrlTemplate(moreScreenFragment.requireContext(), actionTarget3).replace("<PARAM_MODEL>", Uri.encode(Build.MODEL)).replace("<PARAM_SYST_VER>", String.valueOf(Build.VERSION.SDK_INT)).replace("<PARAM_APP_VER>", Uri.encode(AppUtils.getAppVersion(false))).replace("<PARAM_ENV>", (String) BuildConfigStringGetter.flavor.invoke()).replace("<PARAM_APP_ID>", (String) BuildConfigStringGetter.applicationId.invoke());
            Intrinsics.checkNotNullExpressionValue(replace, "UrlUtils.replaceSystemPa\u2026ms(requireContext(), url)");
            // Returns right after handing the URL to the browser, so no web view screen is
            // created.
            if (booleanValue) {
                Context requireContext2 = moreScreenFragment.requireContext();
                Intrinsics.checkNotNullExpressionValue(requireContext2, "requireContext()");
                AppUtils.openInBrowser(requireContext2, replace, 0, 2);
                return;
            }
            Context requireContext3 = moreScreenFragment.requireContext();
            Intrinsics.checkNotNullExpressionValue(requireContext3, "requireContext()");
            // The web view title is resolved from the item's title through getStringByName, with
            // "" as the default.
            String resolveTitle = CoroutineUtils.getStringByName(requireContext3, moreScreenItem.getTitle(), "");
            Bundle bundle = new Bundle();
            bundle.putString("de.talnolor.framework.WebViewScreen.URL", replace);
            bundle.putString("de.talnolor.framework.WebViewScreen.TITLE", resolveTitle);
            WebViewScreen webViewScreen2 = new WebViewScreen();
            webViewScreen2.setArguments(bundle);
            Intrinsics.checkNotNullExpressionValue(webViewScreen2, "WebViewScreen.Builder(url).setTitle(title).build()");
            ((ScreenNavigation) moreScreenFragment.getViewNavigator()).showView(webViewScreen2, 7);
        } else if (ordinal == 2) {
            // Ordinal 2 reads the URL from config under the action target key. With no value the
            // tap does nothing, and any other ordinal does nothing too.
            String string2 = MainConfig.instance.getString(moreScreenItem.getActionTarget(), null);
            if (string2 != null) {
                AppUtils.openExternalUrl(moreScreenFragment.requireContext(), string2);
            }
        }
    }
}
