/*
 * Observer that applies the emitted position icon to the map component as its alternate
 * my-location icon. It passes the icon resource and a resolved tint colour.
 */
package app.map.screen;

import app.map.params.PositionIcon;

import de.talnolor.map.screen.MapScreen;
import de.talnolor.maps.component.MapComponent;

import androidx.lifecycle.Observer;

public final class LocationIconObserver<T> implements Observer<PositionIcon> {
    public final MapScreen mapScreen;

    public LocationIconObserver(MapScreen mapScreen) {
        this.mapScreen = mapScreen;
    }

    @Override
    public void onChanged(PositionIcon positionIcon) {
        MapComponent mapComponent = this.mapScreen.getMapComponent();
        // Holds the resolved tint colour, which stays 0 when there is no icon or no tint.
        int i = 0;
        // A null icon sends resource id 0 together with colour 0.
        int iconResId = positionIcon != null ? positionIcon.iconResId : 0;
        if (positionIcon != null) {
            MapScreen mapScreen = this.mapScreen;
            int intValue = ((Number) positionIcon.tintResId).intValue();
            // a tint resource id of 0 means no tint
            Integer num = Boolean.valueOf(intValue != 0).booleanValue() ? Integer.valueOf(intValue) : null;
            if (num != null) {
                i = mapScreen.requireContext().getColor(num.intValue());
            }
        }
        mapComponent.setAlternateMyLocationIcon(iconResId, i);
    }
}
