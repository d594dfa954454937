/*
 * Action handler that closes the overview options panel if it is open.
 */
package app.location.ui;

import android.view.View;

import app.ui.base.ScreenFragment;

import de.talnolor.location.LocationScreen;

public final class HideOptionsIfVisible implements ScreenFragment.ActionHandler {

   public final LocationScreen screen;


   public HideOptionsIfVisible(LocationScreen screen) {
      this.screen = screen;
   }

   @Override
   public final boolean run() {
      boolean handled = false;
      LocationScreen locationScreen = this.screen;
      // Returns true only when the panel was visible (0 equals View.VISIBLE) and has been hidden,
      // so the caller can consume the event. Otherwise false lets it pass on.
      if(locationScreen.overviewOptions.getVisibility() == 0) {
         locationScreen.overviewOptions.setVisibility(View.GONE);
         handled = true;
      }

      return handled;
   }
}
