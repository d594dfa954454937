package app.overview.model;

import android.content.Context;

import de.talnolor.data.Location;

/**
 * A location shown with its options button (LocationView shows the button for this model).
 */
public class OptionsLocationViewModel extends LocationViewModel {
    public OptionsLocationViewModel(Context context, Location location) {
        super(context, location);
    }
}
