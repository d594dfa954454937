/*
 * Supplies Google-platform behaviour: it reports Platform.GOOGLE, shows a one-button dialog when
 * no position is found, and opens an app's store page.
 */
package de.talnolor.platform;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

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
        // The positive button has no listener, so tapping it only closes the dialog.
        new AlertDialog.Builder(context)
                .setMessage(R.string.haf_gps_not_found)
                .setPositiveButton(R.string.haf_ok, null)
                .show();
    }

    /** The store app where the device has one, else the store's web page. */
    @Override
    public void openStoreForApp(Context context, String appId, boolean newTask, int flags) {
        // The caller's flags are kept, and newTask adds FLAG_ACTIVITY_NEW_TASK. For example, flags
        // 0 with newTask true gives just that flag.
        int intentFlags = flags | (newTask ? Intent.FLAG_ACTIVITY_NEW_TASK : 0);
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appId)).addFlags(intentFlags));
        } catch (ActivityNotFoundException e) {
            // Reached when no activity handles the market scheme, such as on a device without a
            // store app. The web page intent gets the same flags.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appId)).addFlags(intentFlags));
        }
    }
}
