package app.decor;

import android.app.Activity;
import android.view.Window;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.core.view.WindowCompat;

/**
 * The window decor of the main activity: the system bars' icons are drawn dark on the app's light status
 * bar background and light on a dark one, so that they stay readable.
 */
public final class DecorHelper {
    private DecorHelper() {
    }

    public static void apply(Activity activity) {
        Window window = activity.getWindow();
        int background = ContextCompat.getColor(activity, de.talnolor.R.color.haf_statusbar_background);
        boolean lightBackground = ColorUtils.calculateLuminance(background) > 0.5;
        WindowCompat.getInsetsController(window, window.getDecorView()).setAppearanceLightStatusBars(lightBackground);
    }
}
