package de.talnolor.platform;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import de.talnolor.common.R;

/**
 * The platform kit of builds with Google's device services.
 */
public final class PlatformKitImpl implements PlatformKit {

    @Override
    public Platform getPlatform() {
        return Platform.GOOGLE;
    }

    @Override
    public void showLocationServiceErrorDialog(Context context) {
        new AlertDialog.Builder(context)
                .setMessage(R.string.haf_gps_not_found)
                .setPositiveButton(R.string.haf_ok, null)
                .show();
    }
}
