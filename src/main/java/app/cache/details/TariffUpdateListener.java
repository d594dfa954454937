/*
 * When a tariff update task finishes, the details screen reloads its tariffs; the updated flag is
 * ignored, so the reload happens either way.
 */
package app.cache.details;

import de.talnolor.tariff.TariffUpdateTask;
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

public final class TariffUpdateListener implements TariffUpdateTask.Callback {
    public final ConnectionDetailsScreen screen;

    @Override
    public final void onFinished(boolean updated) {
        this.screen.loadTariffs();
    }

    public TariffUpdateListener(ConnectionDetailsScreen screen) {
        this.screen = screen;
    }
}
