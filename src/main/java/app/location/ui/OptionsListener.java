/*
 * Overview-options listener that keeps the StationTableSettings given at construction and declares
 * no methods of its own, so its callbacks come from the listener interface.
 */
package app.location.ui;

import app.location.ui.menu.StationTableSettings;

import de.talnolor.location.LocationScreen;
import de.talnolor.location.stationtable.StationTableOverviewOptions;

public class OptionsListener implements StationTableOverviewOptions.Listener {

   public final StationTableSettings productGroupSource;


   public OptionsListener(LocationScreen screen, StationTableSettings productGroupSource) {
      this.productGroupSource = productGroupSource;
   }
}
