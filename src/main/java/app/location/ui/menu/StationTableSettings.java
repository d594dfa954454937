/*
 * Holds the countdown and grouping modes as LiveData, together with the config switches that say
 * whether each mode may be changed. One constructor takes fixed starting values. The other reads
 * defaults from MainConfig, overrides them from a stored two-character mode string, and binds both
 * modes to shared preferences.
 */
package app.location.ui.menu;

import android.content.Context;

import app.binding.PreferenceLiveData;
import app.navigation.SettingsHolder;
import app.net.PushManager;
import app.storage.ReminderMap;

import de.talnolor.app.MainConfig;

public class StationTableSettings
{
    public final androidx.lifecycle.MutableLiveData<Boolean> countdownMode;
    public final androidx.lifecycle.MutableLiveData<Boolean> groupMode;
    /**
     * Set from the GROUPED_DEPARTURES key, with a default of false.
     */
    public boolean groupedEnabled;
    /**
     * Set from the STATIONTABLE_COUNTDOWN_SWITCH key, with a default of true.
     */
    public boolean countdownEnabled;

    /**
     * The LiveData here is not backed by preferences; the values exist only in memory.
     */
    public StationTableSettings(boolean countdownMode, boolean groupMode)
    {
        applyConfig();
        this.countdownMode = new androidx.lifecycle.MutableLiveData<>(countdownMode);
        this.groupMode = new androidx.lifecycle.MutableLiveData<>(groupMode);
    }

    public StationTableSettings(Context context)
    {
        boolean countdown = MainConfig.instance.getBoolean("COUNTDOWN_ON_BY_DEFAULT", false);
        // try to update countdown mode from saved settings. This will override configuration setting
        String mode = ((ReminderMap) PushManager.getSharedStorage("stboardmodus")).preferences.getString("stboardmodus", null);
        // Strings shorter than two characters are ignored, and the config default stays.
        if (mode != null && mode.length() >= 2)
        {
            try
            {
                // The first character 2 turns countdown on: "24" gives true and "13" gives false.
                // A non-digit makes the parse throw, and the exception is swallowed, so the config
                // default stays.
                int caseMode = Integer.parseInt(mode.substring(0, 1));
                countdown = caseMode == 2;
            }
            catch (Exception i)
            {
            }
        }

        // The computed value is passed as the default for the countdownMode preference key.
        countdownMode =
                PreferenceLiveData.forBoolean(context.getSharedPreferences("stboardmodus", Context.MODE_PRIVATE),
                        "countdownMode", countdown);

        boolean grouped = MainConfig.instance.getBoolean("GROUPED_DEPARTURES_BY_DEFAULT", false);
        // The same stored string is read again for the second character.
        mode = ((ReminderMap) PushManager.getSharedStorage("stboardmodus")).preferences.getString("stboardmodus", null);
        if (mode != null && mode.length() >= 2)
        {
            try
            {
                // The second character 4 turns grouping on: "24" gives true and "21" gives false.
                grouped = Integer.parseInt(mode.substring(1, 2)) == 4;
            }
            catch (Exception i)
            {
            }
        }

        groupMode =
                PreferenceLiveData.forBoolean(context.getSharedPreferences("stboardmodus", Context.MODE_PRIVATE),
                        "groupMode", grouped);
        // Called last here, after both LiveData fields are set.
        applyConfig();
    }

    public final void applyConfig()
    {
        SettingsHolder mainConfig = MainConfig.instance;
        // Reads the config again on each call, so calling this later picks up changed values.
        countdownEnabled =
                mainConfig.getBoolean("STATIONTABLE_COUNTDOWN_SWITCH", true);
        groupedEnabled =
                mainConfig.getBoolean("GROUPED_DEPARTURES", false);
    }

}
