package app.locationsearch;

import java.io.Serializable;

/**
 * What one location search offers: its title and hint, the text it starts with, the fixed entries
 * shown before anything is typed, and the sources it leaves out. Handed to LocationSearchFragment
 * in its arguments.
 */
public class LocationSearchConfig implements Serializable {
    public String title;
    public String hint;
    public String initialText;
    public String type;
    public boolean fullscreen;
    public boolean submitOnEnter;
    public boolean stationOnly;

    public boolean hideHistory;
    public boolean hideCurrentLocation;
    public boolean hideFavorites;
    public boolean hideStations;

    public boolean showCurrentPosition = true;
    public boolean showNearby;
    public boolean showNearbyJourneys;
    public boolean showMapSelect;
    public boolean showPoiNearby;
    public boolean showCalendar;

    /** Whether the search shows its text input (the tariff search sets it). */
    public boolean showInput;
    /** The backend's location filter for the search (the tariff search's sFltr/zFltr), or null. */
    public String filter;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.initialText = text;
    }

    public void setStationOnly(boolean stationOnly) {
        this.stationOnly = stationOnly;
    }

    public void setShowCurrentLocation(boolean show) {
        this.showCurrentPosition = show;
        this.hideCurrentLocation = !show;
    }

    public void setAllowCurrentLocation(boolean allow) {
        setShowCurrentLocation(allow);
    }
}
