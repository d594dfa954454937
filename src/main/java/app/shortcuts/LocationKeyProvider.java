/*
 * Derives a key from a station board config: the name of its start location, or null when either
 * the config or its start location is null.
 */
package app.shortcuts;

import app.stationtable.request.WellaLinConfig;

public final class LocationKeyProvider implements KeyProvider {

    public final WellaLinConfig config;

    public LocationKeyProvider(WellaLinConfig config) {
        this.config = config;
    }

    @Override
    public String getKey() {
        var location = config != null ? config.startLocation : null;

        if (location != null) {
            return location.getName();
        } else {
            return null;
        }
    }
}
