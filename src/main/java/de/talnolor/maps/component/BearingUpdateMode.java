package de.talnolor.maps.component;

/**
 * How the current position marker takes its bearing: REGULAR from the position updates only,
 * ACTIVE_COMPASS also from the compass. Map components switch on the ordinal.
 */
public enum BearingUpdateMode {
    REGULAR,
    ACTIVE_COMPASS
}
