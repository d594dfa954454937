/*
 * Starts the in-app QR code scanner in simple mode when chosen from the menu, instead of putting a
 * screen on a navigation stack.
 */
package de.talnolor.app.menu.navigationactions;

import android.content.Intent;

import androidx.activity.ComponentActivity;

import app.navigation.ViewNavigator;
import app.core.qrcode.QrScannerMode;

import de.talnolor.common.R;

public final class DepartureQR extends DefaultNavigationAction {
    public static final DepartureQR INSTANCE = new DepartureQR();

    public DepartureQR() {
        super("departure_qrcode", R.string.haf_nav_title_qr, de.talnolor.android.R.drawable.haf_menu_qr);
    }

    @Override
    public void execute(ComponentActivity activity, ViewNavigator screenNavigation) {
        // Setting the package limits the intent to components of this app that handle the QR code
        // action.
        Intent intent = new Intent("de.talnolor.actions.QRCODE").setPackage(activity.getPackageName())
                .putExtra("de.talnolor.extras.QR_SCANNER_MODE", QrScannerMode.SIMPLE);
        // The scan result comes back to the activity's onActivityResult with request code 999,
        // which the handler there must match.
        activity.startActivityForResult(intent, 999);
    }
}
