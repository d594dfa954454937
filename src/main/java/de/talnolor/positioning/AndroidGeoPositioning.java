/*
 * Adapts an Android Location to GeoPositioning, reading every value from the wrapped location on
 * each call.
 */
package de.talnolor.positioning;

import android.location.Location;

import app.data.push.CalendarDate;

import de.talnolor.data.GeoPoint;

import java.util.Date;

/**
 * Implementation of GeoPositioning using the Android Location class as backend, thus allowing for
 * information like altitude, time, accuracy, etc.
 */
public class AndroidGeoPositioning extends GeoPositioning {
    public Location location;

    public AndroidGeoPositioning(Location location) {
        this.location = location;
    }

    @Override
    public int getAccuracy() {
        // The float is truncated toward zero when cast to int, so 12.9 m becomes 12.
        return (int) location.getAccuracy();
    }

    @Override
    public AccuracyType getAccuracyType() {
        // Accuracy is reported in meters only when the location has an accuracy value.
        return location.hasAccuracy() ? AccuracyType.METERS : AccuracyType.UNKNOWN;
    }

    @Override
    public int getAltitude() {
        return (int) location.getAltitude();
    }

    @Override
    public AltitudeType getAltitudeType() {
        return location.hasAltitude() ? AltitudeType.METERS_NN : AltitudeType.UNKNOWN;
    }

    @Override
    public int getBearing() {
        // Returns -1 when the location has no bearing, matching the base class's "unknown" value.
        return !location.hasBearing() ? -1 : (int) location.getBearing();
    }

    @Override
    public Location getLocation() {
        return location;
    }

    @Override
    public GeoPoint getPoint() {
        return new GeoPoint(location.getLatitude(), location.getLongitude());
    }

    @Override
    public String getProvider() {
        return location.getProvider();
    }

    @Override
    public float getSpeed() {
        return location.getSpeed();
    }

    @Override
    public CalendarDate getTimestamp() {
        // Location time is in milliseconds since the epoch, which is what Date expects.
        return new CalendarDate(new Date(location.getTime()));
    }
}
