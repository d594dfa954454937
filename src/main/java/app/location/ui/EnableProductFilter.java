/*
 * Runnable that turns on the station table's product filter by posting true to the shared view
 * model's productFilterEnabled LiveData.
 */
package app.location.ui;

import de.talnolor.location.LocationScreen;

public final class EnableProductFilter implements Runnable {

   public final LocationScreen screen;


   public EnableProductFilter(LocationScreen screen) {
      this.screen = screen;
   }

   @Override
   public final void run() {
      this.screen.stationTableViewModel.stationTableHandler.productFilterEnabled.postValue(Boolean.valueOf(true));
   }
}
