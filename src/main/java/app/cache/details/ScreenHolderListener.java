/*
 * Stores a ConnectionGroupNavigator under the TariffMarker interface and adds no behaviour of its
 * own.
 */
package app.cache.details;

import app.tariff.TariffMarker;

public final class ScreenHolderListener implements TariffMarker {
    public final ConnectionGroupNavigator planner;

    public ScreenHolderListener(ConnectionGroupNavigator planner) {
        this.planner = planner;
    }
}
