/*
 * Stateless shared listener that stores a switch's checked state as the preference string "1" or
 * "0" under rmsonoffmode.
 */
package app.history.ui;

import android.widget.CompoundButton;

import app.navigation.AppPreferences;

import de.talnolor.app.MainConfig;

public final class OnlineSearchModeListener implements CompoundButton.OnCheckedChangeListener {
    public static final OnlineSearchModeListener INSTANCE = new OnlineSearchModeListener();

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        AppPreferences appPreferences = AppPreferences.getInstance();
        // The value is written only when the configured search method equals 3; otherwise the
        // toggle changes nothing here.
        if (MainConfig.instance.getSearchMethod() == 3) {
            appPreferences.rmsMode.putString("rmsonoffmode", z ? "1" : "0");
        }
    }
}
