/*
 * Works out a walk circle's radius in meters, taking the meter radius when it is nonzero and
 * otherwise converting the minute radius using a configured walking speed.
 */
package de.talnolor.maps.pojo;

import app.navigation.SettingsHolder;
import app.config.HafConfig;

import java.util.Objects;

public final class WalkCircleKt {
    public static final float calculateRadius(WalkCircle walkCircle) {
        // A meter radius of exactly 0 is read as unset; e.g. meterRadius 0 and minuteRadius 10
        // with the default speed gives 500 m.
        return walkCircle.getMeterRadius() == 0.0f ? minutesToMeter(walkCircle.getMinuteRadius()) : walkCircle.getMeterRadius();
    }

    private static final float minutesToMeter(float minutes) {
        SettingsHolder settingsHolder = SettingsHolder.instance;
        float walkSpeed = 3.0f;
        HafConfig hafConfig = settingsHolder.store;
        Objects.requireNonNull(hafConfig);
        try {
            // A missing or non-numeric setting makes parsing throw, which is swallowed so the 3
            // km/h default stays.
            walkSpeed = Float.parseFloat(hafConfig.getString("MAP_WALK_CIRCLE_CONVERSION_WALK_SPEED", null));
        } catch (Exception ignored) {
        }
        // walk speed in km/h, converted to meters per minute
        return walkSpeed * 1000 / 60 * minutes;
    }
}
