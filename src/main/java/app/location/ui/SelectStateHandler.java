/*
 * Function, callable from Kotlin, that switches the station table mode from a string key. The key
 * is looked up in StationTableMode.byKey, the mode is posted to the shared view model, and the
 * tablet map is refreshed.
 */
package app.location.ui;

import app.ui.base.TabletMapKt;

import de.talnolor.location.LocationScreen;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import androidx.lifecycle.MutableLiveData;

public final class SelectStateHandler implements Function1<String, Unit> {

   public final LocationScreen screen;


   public SelectStateHandler(LocationScreen screen) {
      this.screen = screen;
   }

   @Override
   public final Unit invoke(String key) {
      LocationScreen locationScreen = this.screen;
      MutableLiveData<StationTableMode> modeData = locationScreen.stationTableViewModel.stationTableHandler.mode;
      StationTableMode mode = StationTableMode.byKey.get(key);
      // An unknown key throws IllegalArgumentException carrying that key, before anything is
      // posted or refreshed.
      if(mode == null) {
         throw new IllegalArgumentException(key);
      } else {
         modeData.postValue(mode);
         TabletMapKt.getTabletMapActivity(locationScreen).refresh();
         return Unit.INSTANCE;
      }
   }
}
