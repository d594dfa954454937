package app.util;

import android.content.Context;

import app.navigation.NetworkException;

import de.talnolor.common.R;
import de.talnolor.utils.AppUtils;

/**
 * Texts for the user about a failed download.
 */
public final class ErrorMessageFormatter {

    private ErrorMessageFormatter() {
    }

    /** Says that the device is offline, if it is, else that the server could not answer the request. */
    public static String formatErrorForOutput(Context context, NetworkException exception) {
        return context.getString(AppUtils.isDeviceOnline(context) ? R.string.haf_error_code_CGI_FAIL : R.string.haf_error_code_DEVICE_OFFLINE);
    }
}
