package app.config;

import android.content.Context;

import de.talnolor.utils.AppUtils;

import java.io.Serializable;
import java.util.Properties;

public class HafConfig implements Serializable {

    public final Properties properties;

    /**
     * Construction fails with IllegalStateException when loading returns null, so properties is
     * never null afterwards.
     */
    public HafConfig(Context context) {
        properties = AppUtils.loadProperties(context, "haf_config_merge");
        if (properties == null) {
            throw new IllegalStateException("reading haf_config_merge failed");
        }
    }

    /**
     * get an integer, using the given default value if there is no entry for
     * the given key, or the parsing of the existing entry fails
     *
     * @param key       the key identifying the setting
     * @param dftValue  the default value
     * @return          the numeric setting or the default value
     */
    public int getInt(String key, int dftValue) {
        try {
            // A missing key passes null to parseInt, which throws. That case and text such as
            // "12a" both return dftValue.
            return Integer.parseInt(getString(key, null));
        } catch (Exception e) {
            return dftValue;
        }
    }

    /**
     * get a string, using the given default value if there is no entry for
     * the given key
     *
     * @param key       the key identifying the setting
     * @param dftValue  the default value
     * @return          the setting or the default value
     */
    public String getString(String key, String dftValue) {
        // containsKey lets a key that is present return its stored value rather than dftValue.
        return properties.containsKey(key) ? properties.getProperty(key) : dftValue;
    }
}
