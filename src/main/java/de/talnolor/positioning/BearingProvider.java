package de.talnolor.positioning;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import app.location2.request.RequestConstraints;

import de.talnolor.data.GeoPoint;
import de.talnolor.positioning.request.LocationServiceRequest;
import de.talnolor.utils.GeoUtils;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * This class implements a simple service to find out the bearing of the compass relative to
 * an arbitrary geographical point. This class makes use of {@link LocationServiceFactory} to get
 * the current position and has to deal with the sensor event listeners itself.
 */
public class BearingProvider implements ILocationServiceListener {

    public LocationService locationService;
    public CompassSensorListener sensorListener;
    public GeoPoint lastPoint;

    public ArrayList<CompassAccuracyListener> accuracyListeners =
        new ArrayList<CompassAccuracyListener>();
    public int accuracy;

    /**
     * Keyed by reference, so equals() is ignored. Registering the same listener again replaces its
     * registration and resets lastUpdateTime.
     */
    public IdentityHashMap<BearingChangeListener, BearingProvider.ListenerRegistration> bearingListeners = new IdentityHashMap<BearingProvider.BearingChangeListener, BearingProvider.ListenerRegistration>();


    /**
     * Called to notify external listeners of bearing change.
     * @param bearing will be maximum 360
     * @param relativeBearingToTarget 0: bearing target fits bearing compass direction
     * @see CompassAccuracyListener
     */
    public static interface BearingChangeListener {
        public void onBearingChanged(float bearing, float relativeBearingToTarget);
    }

    /**
     * Called to notify external listeners of changes in compass accuracy.
     * @param accuracy
     * @see BearingChangeListener
     */
    public static interface CompassAccuracyListener {
        public void onCompassAccuracyChanged(int accuracy);
    }

    public class ListenerRegistration {
        public BearingChangeListener listener;

        // interval between updates
        public long minIntervalMillis = 0;

        // target to which the compass bearing should be relatively calculated
        // (relativeBearingToTarget 0: compass direction is exactly towards target
        public GeoPoint target;
        public long lastUpdateTime;

        public ListenerRegistration(BearingChangeListener listener, GeoPoint target, long minTimeInterval) {
            this.listener = listener;
            this.target = target;
            // Zero or negative intervals leave 0, meaning every bearing change is delivered.
            if (minTimeInterval > 0) {
                this.minIntervalMillis = minTimeInterval;
            }
        }
    }

    public class CompassSensorListener implements SensorEventListener {
        public final SensorManager mSensorManager;
        public final Sensor accelerometer;
        public final Sensor magnetometer;
        public float[] gravity;
        public float[] geomagnetic;
        public float lastBearing;
        public boolean registered = false;

        public CompassSensorListener(Context con) {
            mSensorManager = (SensorManager) con.getSystemService(Context.SENSOR_SERVICE);
            accelerometer = mSensorManager != null ? mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) : null;
            magnetometer = mSensorManager != null ? mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD) : null;
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
            // Only magnetometer accuracy is forwarded; accelerometer accuracy changes are dropped.
            if (sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                for (CompassAccuracyListener listener : accuracyListeners) {
                    listener.onCompassAccuracyChanged(accuracy);
                }
            }
        }

        /**
         * Receives sensor data, calculates orientation and gives trigger to notify listeners
         * (if threshold of 0.5 degrees has been exceeded)
         */
        @Override
        public void onSensorChanged(SensorEvent ev) {
            if(ev.sensor.getType() == Sensor.TYPE_ACCELEROMETER)
                gravity = ev.values;
            if (ev.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                geomagnetic = ev.values;
                // This field is what addAccuracyListener hands to new listeners.
                accuracy = ev.accuracy;
            }
            // No bearing is computed until both sensors have delivered at least once.
            if (gravity != null && geomagnetic != null) {
                float[] R = new float[9];
                float[] I = new float[9];
                boolean success = SensorManager.getRotationMatrix(R, I, gravity, geomagnetic);
                if (success) {
                    float[] orientation = new float[3];
                    SensorManager.getOrientation(R, orientation);

                    // Azimuth from getOrientation is in radians within -π..π. The loop maps it to
                    // (0, 360]: -90° becomes 270° and 0° becomes 360°.
                    float newBearing = (float) Math.toDegrees(orientation[0]);
                    // make sure that bearing is always positive
                    while (newBearing <= 0) {
                        newBearing += 360;
                    }
                    // lastBearing starts at 0, so the first bearing above 0.5° is always
                    // delivered.
                    if (Math.abs(lastBearing - newBearing) > 0.5) {
                        notifyListeners(newBearing);
                        lastBearing = newBearing;
                    }
                }

            }

        }

        /**
         * @return true if listener switched on
         */
        boolean registerListener() {
            if (!registered) {
                // Fails if either sensor is absent or either registration is refused. A half-done
                // registration is undone below.
                registered = accelerometer != null
                        && magnetometer != null
                        && mSensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI)
                        && mSensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_UI);
                if (!registered) {
                    mSensorManager.unregisterListener(this);
                }
            }
            return registered;
        }

        void unregisterListener() {
            if (registered) {
                mSensorManager.unregisterListener(this);
                registered = false;
            }
        }

        private void notifyListeners(float bearing) {
            final long currentTimeMillis = System.currentTimeMillis();
            for (Map.Entry<BearingChangeListener, ListenerRegistration> entry : bearingListeners.entrySet()) {
                ListenerRegistration reg = entry.getValue();
                float relativeBearingToTarget;
                if (lastPoint != null && reg.target != null) {
                    // Not normalised: a target at 10° with the compass at 350° gives -340. NaN
                    // means no position is known yet or the registration has no target.
                    relativeBearingToTarget = (float) GeoUtils.calculateBearing(lastPoint, reg.target) - bearing;
                } else {
                    relativeBearingToTarget = Float.NaN;
                }
                BearingChangeListener listener = reg.listener;
                if (reg.minIntervalMillis > 0) {
                    // Throttled: delivered only when more than minIntervalMillis has passed since
                    // this listener's last delivery.
                    if (listener != null && currentTimeMillis > reg.lastUpdateTime + reg.minIntervalMillis) {
                        reg.lastUpdateTime = currentTimeMillis;
                        listener.onBearingChanged(bearing, relativeBearingToTarget);
                    }
                }
                else if (reg.minIntervalMillis == 0) {
                    listener.onBearingChanged(bearing, relativeBearingToTarget);
                }
            }
        }

    };

    public static BearingProvider instance;

    public BearingProvider(Context context) {
        locationService = LocationServiceFactory.getLocationService(context);
        sensorListener = new CompassSensorListener(context);
    }

    /**
     * Call to register a listener for compass accuracy changes.
     *
     * @see CompassAccuracyListener
     */
    public void addAccuracyListener(CompassAccuracyListener listener) {
        accuracyListeners.add(listener);
        listener.onCompassAccuracyChanged(accuracy);
    }

    /**
     * Requests the current position and registers the listener for bearing changes.
     *
     * @return true if the compass sensors are present and successfully registered for updates
     * @see {@link LocationServiceFactory}
     * @see {@link ILocationServiceListener}
     */
    public boolean registerListener(BearingChangeListener listener, GeoPoint target, long minIntervalMillis) {
        // Each registration asks for one position. lastPoint is set later in onLocationFound, and
        // relative bearings are NaN until then.
        LocationServiceRequest request = new LocationServiceRequest(this);
        request.addConstraint(RequestConstraints.DEFAULT);
        locationService.requestLocation(request);
        // The listener is kept even when the sensor registration below fails and false is
        // returned.
        bearingListeners.put(listener, new ListenerRegistration(listener, target, minIntervalMillis));
        return sensorListener.registerListener();
    }

    public void deregisterListener(BearingChangeListener listener) {
        bearingListeners.remove(listener);
        // Sensors stop only when the last bearing listener is removed; accuracy listeners do not
        // keep them running.
        if (bearingListeners.size() == 0) {
            sensorListener.unregisterListener();
        }
    }

    /**
     * Removes a listener added with {@link #addAccuracyListener}.
     *
     * @param listener
     * @see #addAccuracyListener
     */
    public void removeAccuracyListener(CompassAccuracyListener listener) {
        accuracyListeners.remove(listener);
    }

    @Override
    public void onTimeout() {
        // we don't need to care about this for a compass
    }

    @Override
    public void onError(ErrorType error) {
    }

    @Override
    public void onLocationFound(GeoPositioning location) {
        // A null result keeps the previous point.
        if (location != null) {
            lastPoint = location.getPoint();
        }
    }

    public static BearingProvider getInstance(Context context) {
        if (instance == null) {
            // Holds the application context, so the shared instance does not keep an activity
            // alive.
            instance = new BearingProvider(context.getApplicationContext());
        }
        return instance;
    }

}
