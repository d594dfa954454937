/*
 * Steers the live map camera through three MapAnimator instances: a default one that keeps the
 * user's zoom, a journey one that follows bearing and tilt, and a location one that stops after
 * one move. showJourney, focusJourney and applyTarget cancel the other animators under the
 * controller lock and start one with a new Target. The cycle then runs as follows: startAnimation
 * posts DelayedAnimationStarter, the finished move fires AnimationFinishedListener, and
 * AnimationStarter moves again unanimated. This repeats until cancel is called or a newer target
 * replaces the old one. Each of those three methods also posts the crosshair visibility to the
 * view model.
 */
package app.livemap;

import android.os.Handler;
import android.os.Looper;

import app.map.overlay3.LiveMapManager;

import app.talnolor.util.AboDatabase;

import de.talnolor.app.MainConfig;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;
import de.talnolor.data.MatchingJourney;
import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.maps.component.MapComponent;
import de.talnolor.maps.component.ZoomPositionBuilder;
import de.talnolor.maps.pojo.LiveMap;

public class LiveMapController {
    public final LiveMapManager mapHelper;
    /**
     * Built on the main looper, so every delayed starter and finish step runs on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final MapViewModel viewModel;
    public final MapComponent mapComponent;
    public final MapAnimator defaultState;
    public final MapAnimator journeyState;
    public final MapAnimator locationState;
    public boolean followTrain3D;

    public LiveMapController(LiveMapManager helper, MapViewModel viewModel, MapComponent mapComponent, LiveMap book) {
        mapHelper = helper;
        this.viewModel = viewModel;
        this.mapComponent = mapComponent;
        // The view model may not hold a zoom yet; the default animator then starts at 0.
        Float currentZoom = viewModel.zoomLevel.getValue();
        defaultState = new MapAnimator(currentZoom != null ? currentZoom : 0.0f, false, false, false, false);
        journeyState = new MapAnimator(17, true, true, false, true);
        // lockZoom makes AnimationStarter cancel this animator after its first finished move, so
        // the location is centred once rather than followed.
        locationState = new MapAnimator(17, false, false, true, true);
        if (book != null) {
            // Without a book, followTrain3D stays false.
            followTrain3D = book.getFollowTrain3D();
        }
    }

    public void showJourney(MatchingJourney journey, int zoom) {
        synchronized (this) {
            // The zoom is raised to at least the requested level. For example, map zoom 12 with
            // zoom 15 gives 15, while map zoom 16 with zoom 15 keeps 16.
            float currentZoom = Math.max(mapComponent.getZoomLevel(), zoom);
            if (journey != null) {
                locationState.cancel();
                locationState.zoom = Math.max(locationState.zoom, currentZoom);
                locationState.positionBuilder.setZoom(currentZoom);
                journeyState.cancel();
                defaultState.zoom = Math.max(defaultState.zoom, currentZoom);
                defaultState.positionBuilder.setZoom(currentZoom);
                defaultState.startAnimation(new Target(journey));
            } else {
                // journey is null on this branch, so every animator is cancelled through
                // applyTarget(null).
                applyTarget(journey != null ? new Target(journey) : null);
            }
            AboDatabase.postValueOnUiThread(viewModel.showCrosshair, false);
        }
    }

    public void focusJourney(MatchingJourney mj) {
        synchronized (this) {
            if (mj != null) {
                locationState.cancel();
                defaultState.cancel();
                journeyState.startAnimation(new Target(mj));
            } else {
                applyTarget(mj != null ? new Target(mj) : null);
            }
            AboDatabase.postValueOnUiThread(viewModel.showCrosshair, false);
        }
    }

    /**
     * Only the journey and default animators count; a running location animator reports false.
     */
    public boolean isAnimating() {
        synchronized (this) {
            return journeyState.pending || defaultState.pending;
        }
    }

    public boolean isJourneyAnimating() {
        synchronized (this) {
            return journeyState.pending;
        }
    }

    public void resetToJourney(MatchingJourney journey) {
        applyTarget((journey != null) ? new Target(journey) : null);
    }

    public final void applyTarget(Target target) {
        synchronized (this) {
            // Read before the cancels below, because cancel clears pending. The location animator
            // starts only if a journey animator was running and a target is given.
            boolean hasJourney = journeyState.pending;
            defaultState.cancel();
            journeyState.cancel();
            if (target != null && hasJourney) {
                locationState.startAnimation(target);
            } else {
                locationState.cancel();
            }
            // The crosshair returns when following stops, unless the config key is set to false.
            AboDatabase.postValueOnUiThread(viewModel.showCrosshair, MainConfig.instance.getBoolean("EXPANDING_MAP_WITH_CROSSHAIR", true));
        }
    }

    /**
     * Holds either a journey or a location. animateTo uses the journey when both are set, and
     * compares targets by identity.
     */
    public static final class Target {
        public MatchingJourney journey;
        public Location location;

        public Target(MatchingJourney journey) {
            this.journey = journey;
        }

        public Target(Location loc) {
            location = loc;
        }
    }

    public class MapAnimator {
        public final boolean followBearing;
        public final boolean allowTilt;
        public final boolean lockZoom;
        public final boolean updateZoom;
        public float zoom;
        public final ZoomPositionBuilder positionBuilder;
        /**
         * pending means the animator has a live target. animating makes the next move animated and
         * blocks further animated calls. Both flags are volatile because they are changed outside
         * this animator's lock.
         */
        public volatile boolean pending, animating;
        /**
         * One-element buffer into which getCurrentPos writes the bearing index; bearingFromIndex
         * turns that index into degrees.
         */
        public final int[] bearingBuffer = new int[1];
        /**
         * Target of the latest startAnimation; steps posted for an earlier target are skipped.
         */
        volatile Target activeTarget;
        // owning controller, used by the animation callbacks
        public final LiveMapController controller = LiveMapController.this;

        public MapAnimator(float initialZoom, boolean enableBearing, boolean enableTilt, boolean lockZoom, boolean followZoom) {
            positionBuilder = new ZoomPositionBuilder().setZoom(initialZoom);
            zoom = initialZoom;
            followBearing = enableBearing;
            allowTilt = enableTilt;
            this.lockZoom = lockZoom;
            updateZoom = followZoom;
        }

        public final synchronized void animateTo(boolean animated, Target target) {
            // A move is skipped in five cases: the map is not loaded, the animator was cancelled,
            // an animated call comes while one is running, the target is null, or the target is no
            // longer the active one.
            if (!mapComponent.isMapLoaded() || !pending || (animating && animated) || target == null
                    || target != activeTarget) {
                return;
            }

            long time = System.currentTimeMillis();
            GeoPoint pos = null;
            int[] bearing = followBearing ? bearingBuffer : null;

            if (target.journey != null) {
                pos = target.journey.getCurrentPos(time, bearing, false);
            } else if (target.location != null) {
                pos = target.location.getPoint();
            }

            if (pos != null) {
                positionBuilder.setBounds(pos)
                        .setBearing(followBearing ? mapHelper.bearingFromIndex(bearingBuffer[0]) : 0.0f)
                        .setIsAnimated(animating);
                if (!allowTilt) {
                    positionBuilder.setTilt(0);
                } else if (animating) {
                    positionBuilder.setTilt(90);
                }
                if (!updateZoom) {
                    // Animators without updateZoom take the map's current zoom, which overrides
                    // any zoom stored in the builder.
                    positionBuilder.setZoom(mapComponent.getZoomLevel());
                }
                LiveMapController.this.viewModel.applyZoom(positionBuilder);
            }
        }

        public void startAnimation(Target target) {
            // Set first, so steps still queued for an older target find a mismatch and stop. This
            // method takes no lock.
            activeTarget = target;
            animating = true;
            pending = true;
            AnimationFinishedListener callback = new AnimationFinishedListener(this, target);
            positionBuilder.setCallback(callback);
            handler.postDelayed(new DelayedAnimationStarter(this, target), 300L);
        }

        public void cancel() {
            // activeTarget is kept, but with pending false any queued animateTo returns at once.
            pending = false;
            animating = false;
        }
    }
}
