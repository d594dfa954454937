package app.ui.base;

import de.talnolor.map.viewmodel.MapViewModel;

/**
 * Implemented by screens that accept or reject each MapViewModel separately.
 */
public interface MapListener {
    /***
     * Returns a boolean that signifies whether this MapView can accept a map model or not.
     *
     * @param model Given map model
     * @return Whether the map model can be accepted
     */
    boolean canHandleMapModel(MapViewModel model);

    /** Applies a map model to this fragment.
     *
     * @param model Given map model
     */
    void applyMapModel(MapViewModel model);
}
