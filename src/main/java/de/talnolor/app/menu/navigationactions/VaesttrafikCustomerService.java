/*
 * Menu navigation action that reads a URL from a string resource and opens it with an ACTION_VIEW
 * intent. Whatever app on the device handles that link receives it.
 */
package de.talnolor.app.menu.navigationactions;

import android.content.Intent;
import android.net.Uri;

import androidx.activity.ComponentActivity;

import app.navigation.ViewNavigator;

import de.talnolor.common.R;

import kotlin.jvm.internal.Intrinsics;

public final class VaesttrafikCustomerService extends DefaultNavigationAction {

    public static final VaesttrafikCustomerService INSTANCE = new VaesttrafikCustomerService();

    public VaesttrafikCustomerService() {
        super("customer_service", R.string.haf_vaesttrafik_nav_title_customer_service,
                de.talnolor.android.R.drawable.haf_menu_link);
    }

    @Override
    public void execute(ComponentActivity activity, ViewNavigator screenNavigation) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(screenNavigation, "screenNavigation");

        String url = activity.getString(R.string.haf_vaesttrafik_nav_url_customer_service);
        Intrinsics.checkNotNullExpressionValue(url, "activity.getString(R.str\u2026nav_url_customer_service)");

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Uri.parse takes the resource text as it is, without validating it, so the link opened is
        // exactly the configured string.
        intent.setData(Uri.parse(url));
        activity.startActivity(intent);
    }
}
