package app.crashlytics;

import android.content.Context;

/**
 * The crash report sender, an optional plug-in loaded by name (de.talnolor.crashlytics.CrashlyticsUtils):
 * whether crash reports are sent, and whether the user has been asked.
 */
public interface CrashlyticsHelper {
    /** True once the user has decided whether crash reports are sent. */
    boolean hasDecision();

    void setSendEnabled(Context context, boolean enabled);

    void setPromptShown(boolean shown);
}
