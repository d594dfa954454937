/*
 * Observes the selected-products count and shows it in the UI. The overview options receive the
 * count, and the filter menu icon switches between its active and plain drawables. The options
 * menu is then invalidated so the icon change is picked up.
 */
package app.location.ui;

import de.talnolor.android.R;
import de.talnolor.location.LocationScreen;

import java.util.Objects;

import androidx.lifecycle.Observer;

public final class FilterStateObserver implements Observer {

   public final LocationScreen screen;


   public FilterStateObserver(LocationScreen screen) {
      this.screen = screen;
   }

   @Override
   public final void onChanged(Object value) {
      boolean filterActive = true;
      LocationScreen locationScreen = this.screen;
      Integer products = (Integer)value;
      Objects.requireNonNull(locationScreen);
      int selectedProducts = 0;
      // Null is treated as zero, meaning no products are selected.
      if(products != null) {
         selectedProducts = products.intValue();
      }

      locationScreen.overviewOptions.setSelectedProducts(selectedProducts);
      // Any nonzero count, even a negative one, keeps the active icon. For example, 3 shows the
      // active drawable and 0 shows the plain one.
      if(selectedProducts == 0) {
         filterActive = false;
      }

      if(filterActive) {
         locationScreen.filterMenuItem.setIconResId(R.drawable.haf_action_stationtable_filter_active);
      } else {
         locationScreen.filterMenuItem.setIconResId(R.drawable.haf_action_stationtable_filter);
      }

      locationScreen.requireActivity().invalidateOptionsMenu();
   }
}
