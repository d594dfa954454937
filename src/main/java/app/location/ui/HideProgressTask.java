package app.location.ui;

import de.talnolor.location.LocationScreen;

public final class HideProgressTask implements Runnable {
    public final LocationScreen screen;

    public HideProgressTask(LocationScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        // Posts false to the flag that LocationSaveTask sets to true around a save.
        this.screen.stationTableViewModel.stationTableHandler.productFilterEnabled.postValue(false);
    }
}
