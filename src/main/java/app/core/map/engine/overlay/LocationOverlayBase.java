package app.core.map.engine.overlay;

import app.map.overlay.MapOverlay;
import de.talnolor.positioning.BearingProvider;

/**
 * The own position on the map view while enabled, turned with the compass while its orientation
 * listener is registered with the orientation provider.
 */
public abstract class LocationOverlayBase extends MapOverlay {

    public boolean myLocationEnabled;
    public BearingProvider orientationProvider;
    public BearingProvider.BearingChangeListener orientationListener;

    public abstract void enableMyLocation();

    public abstract void disableMyLocation();

    /** Shows the position without a compass direction again. */
    public abstract void resetOrientation();
}
