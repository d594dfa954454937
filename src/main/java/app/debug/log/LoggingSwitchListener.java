package app.debug.log;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

/**
 * A listener for the logging switch.
 *
 * <p>This listener is attached to the logging switch in the LogsFragment.
 * When the switch is toggled, it saves the new state of the switch to the
 * shared preferences.
 */
public final class LoggingSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final SharedPreferences preferences;

    /**
     * Called when the switch is toggled.
     *
     * @param buttonView the button view for the switch
     * @param isChecked  true if the switch is checked
     */
    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SharedPreferences prefs = preferences;
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(prefs, "preferences");
        SharedPreferences.Editor editor = prefs.edit();
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(editor, "editor");
        // The key must match the one LogsFragment reads when it sets up the switch.
        editor.putBoolean("logging_enabled", isChecked);
        // apply() writes to disk asynchronously and reports no failure to the caller.
        editor.apply();
    }

    /**
     * @param preferences shared preferences
     */
    public LoggingSwitchListener(SharedPreferences preferences) {
        this.preferences = preferences;
    }
}
