/*
 * Builds a SettingsHolder over the application's HafConfig and checks its typed getters against
 * the shipped config: booleans, strings, string arrays and longs, each falling back to the given
 * default when the key is missing or unusable. Building a holder also makes it
 * SettingsHolder.instance.
 */
package app.navigation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.config.HafConfig;

/** The typed accessors the app reads its shipped config through. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingsHolderTest {

    /**
     * Each test builds a fresh holder, which replaces SettingsHolder.instance.
     */
    private SettingsHolder holder() {
        return new SettingsHolder(new HafConfig(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void booleansAreZeroOrOneElseTheDefault() {
        SettingsHolder settings = holder();

        // Each default here is the opposite of the expected result, so the value must come from
        // the config.
        assertTrue(settings.getBoolean("HCI_ENABLED", false));
        assertFalse(settings.getBoolean("TRACKING_AVAILABLE", true));
        // A value other than 0 or 1 falls back to the default.
        assertTrue(settings.getBoolean("HCI_AUTH_TYPE", true));
        assertSame(settings, SettingsHolder.instance);
    }

    @Test
    public void stringsListsAndDefaults() {
        SettingsHolder settings = holder();

        assertEquals("connection", settings.getString("MAIN_STACK", "home"));
        assertEquals("home", settings.getString("NO_SUCH_KEY", "home"));
        assertArrayEquals(new String[]{"en"}, settings.getStringArray("LANGS", ""));
        // A missing key with a null default gives an empty array, not null.
        assertArrayEquals(new String[0], settings.getStringArray("NO_SUCH_KEY", null));
        assertEquals(42L, settings.getLong("NO_SUCH_KEY", 42L));
    }
}
