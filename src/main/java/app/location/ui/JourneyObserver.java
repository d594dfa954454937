/*
 * Observer that passes each new Journey from a LiveData to a JourneyDirectionView.
 */
package app.location.ui;

import app.data.push.Journey;
import de.talnolor.location.LocationScreen;
import de.talnolor.ui.view.JourneyDirectionView;

import androidx.lifecycle.Observer;

public final class JourneyObserver implements Observer {

   public final JourneyDirectionView view;


   public JourneyObserver(JourneyDirectionView view) {
      this.view = view;
   }

   @Override
   public final void onChanged(Object s) {
      JourneyDirectionView directionView = this.view;
      Journey journey = (Journey)s;
      int noTab = LocationScreen.NO_TAB;
      // The second argument is always false here. A null journey is handed to the view as it is.
      directionView.setJourney(journey, false);
   }
}
