/*
 * Reads values from the config loaded for the application through HafConfig's typed getters,
 * checking keys that are shipped and the fallback to the caller's default for keys that are
 * missing or unparsable.
 */
package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The app's config comes from res/raw/haf_config_merge through AppUtils.loadProperties. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HafConfigTest {

    @Test
    public void readsShippedConfig() {
        HafConfig config = new HafConfig(RuntimeEnvironment.getApplication());

        assertEquals("AID", config.getString("HCI_AUTH_TYPE", null));
        // The default "home" would come back if the key were missing, so getting "connection"
        // shows the value was read from the shipped file.
        assertEquals("connection", config.getString("MAIN_STACK", "home"));
        assertEquals(1, config.getInt("HCI_ENABLED", 0));
    }

    @Test
    public void missingOrMalformedValuesGiveTheDefault() {
        HafConfig config = new HafConfig(RuntimeEnvironment.getApplication());

        assertNull(config.getString("NO_SUCH_KEY", null));
        // A missing key yields exactly the default passed in: null for the string getter, 7 here
        // for the int getter.
        assertEquals(7, config.getInt("NO_SUCH_KEY", 7));
        // A non-numeric value such as the auth type reads as the default.
        assertEquals(-1, config.getInt("HCI_AUTH_TYPE", -1));
    }
}
