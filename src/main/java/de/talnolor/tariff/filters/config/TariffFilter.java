package de.talnolor.tariff.filters.config;

import app.core.json.annotations.ConfigKey;

import de.talnolor.proguard.KeepFields;

import java.util.List;

@KeepFields
public class TariffFilter {

    private TariffFilterAppearance appearance;
    private String category;
    /**
     * The JSON key is "default", which is a Java keyword and can't name a field, so the value
     * lives in defaultOption.
     */
    @ConfigKey("default")
    private String defaultOption;
    private List<String> options;
    private boolean persistent = false;

    public TariffFilterAppearance getAppearance() {
        return appearance;
    }

    public String getCategory() {
        return category;
    }

    public String getDefaultOption() {
        return defaultOption;
    }

    public List<String> getOptions() {
        return options;
    }

    public boolean isPersistent() {
        return persistent;
    }
}
