/*
 * Runnable that flips the overview options panel between visible and gone.
 */
package app.location.ui;

import android.view.View;

import de.talnolor.location.LocationScreen;

public final class ToggleOptionsVisibility implements Runnable {

   public final LocationScreen screen;


   public ToggleOptionsVisibility(LocationScreen screen) {
      this.screen = screen;
   }

   @Override
   public final void run() {
      // Any state other than VISIBLE, including INVISIBLE, makes the panel visible. The toggle
      // therefore never returns the panel to INVISIBLE.
      if(this.screen.overviewOptions.getVisibility() == View.VISIBLE) {
         this.screen.overviewOptions.setVisibility(View.GONE);
      } else {
         this.screen.overviewOptions.setVisibility(View.VISIBLE);
      }

   }
}
