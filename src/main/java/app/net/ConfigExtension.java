package app.net;

import java.util.HashMap;
import java.util.Map;

/**
 * Values filled into URL templates for the placeholders "&lt;KEY&gt;" and "__KEY__" (see
 * UrlBuilder.resolveUrlTemplate).
 */
public final class ConfigExtension {
    public static final ConfigExtension INSTANCE = new ConfigExtension();
    public static final Map<String, String> configExtension = new HashMap<>();

    private ConfigExtension() {
    }

    /**
     * Replaces every occurrence of the placeholder in the text by the value.
     */
    public String replacePlaceholder(String text, String placeholder, String value) {
        return text.replace(placeholder, value);
    }
}
