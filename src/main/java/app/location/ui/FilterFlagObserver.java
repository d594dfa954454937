/*
 * Observes a Boolean LiveData and copies it into the screen's overview options. It sets their
 * filterEnabled flag and then calls update() on them.
 */
package app.location.ui;

import de.talnolor.location.LocationScreen;
import de.talnolor.location.stationtable.StationTableOverviewOptions;

import java.util.Objects;

import androidx.lifecycle.Observer;

public final class FilterFlagObserver implements Observer {

   public final LocationScreen screen;


   public FilterFlagObserver(LocationScreen screen) {
      this.screen = screen;
   }

   @Override
   public final void onChanged(Object o) {
      LocationScreen locationScreen = this.screen;
      Boolean enabled = (Boolean)o;
      Objects.requireNonNull(locationScreen);
      // A null value is treated like false, so an unset or cleared flag disables the filter
      // instead of failing.
      if(enabled != null && enabled.booleanValue()) {
         StationTableOverviewOptions options = locationScreen.overviewOptions;
         options.filterEnabled = true;
         options.update();
      } else {
         StationTableOverviewOptions options = locationScreen.overviewOptions;
         options.filterEnabled = false;
         options.update();
      }

   }
}
