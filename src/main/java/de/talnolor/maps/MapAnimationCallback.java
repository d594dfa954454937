package de.talnolor.maps;

/**
 * Told when a camera move that a zoom position asked for has ended.
 */
public interface MapAnimationCallback {
    void animationFinished();
}
