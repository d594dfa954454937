package de.talnolor.trm;

/**
 * What the location handed to a campaign banner is: none, the departure stop, or the destination.
 */
public enum TrmLocationType {
    NONE,
    DEPARTURE,
    DESTINATION
}
