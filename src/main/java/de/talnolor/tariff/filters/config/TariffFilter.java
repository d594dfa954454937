package de.talnolor.tariff.filters.config;

import com.google.gson.annotations.SerializedName;

import de.talnolor.proguard.KeepFields;

import java.util.List;

@KeepFields
public class TariffFilter {

    /**
     * How the tariff screen shows a filter: SWITCH as radio buttons side by side (one per option),
     * SELECTION as a button that opens the list of options.
     */
    public enum Appearance {
        SWITCH,
        SELECTION
    }

    private Appearance appearance;
    private String category;
    /**
     * The JSON key is "default", which is a Java keyword and can't name a field, so the value
     * lives in defaultOption.
     */
    @SerializedName("default")
    private String defaultOption;
    private List<String> options;
    private boolean persistent = false;

    public Appearance getAppearance() {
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
