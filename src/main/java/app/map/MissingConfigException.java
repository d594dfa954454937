/*
 * Reports a configuration key with no value and names the key in the message.
 */
package app.map;

import app.config.ConfigException;

public class MissingConfigException extends ConfigException {
    public MissingConfigException(String key) {
        super("missing configuration for key: " + key);
    }
}
