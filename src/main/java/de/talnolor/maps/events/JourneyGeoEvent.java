package de.talnolor.maps.events;

import de.talnolor.data.MatchingJourney;

/**
 * A tap on a live map vehicle, at the vehicle's position.
 */
public class JourneyGeoEvent extends GeoEvent {
    public final MatchingJourney journey;

    public JourneyGeoEvent(MatchingJourney journey) {
        super(journey.getPosition());
        this.journey = journey;
    }

    public MatchingJourney getJourney() {
        return journey;
    }
}
