package de.talnolor.maps.data;

import android.content.Context;

import app.core.map.item.Initializable;
import app.map.MapDataListener;
import app.kernel.RequestStatus;

import de.talnolor.data.callbacks.LoadDataCallback;
import de.talnolor.mapcore.R;
import de.talnolor.maps.LocationParams;
import de.talnolor.maps.MapShape;

import java.util.List;
import java.util.Vector;

/**
 * Class providing map shapes and locations for multiple data types. The
 * concrete data types and thus the underlying shapes will be implemented
 * using subclasses, which load their data in {@link #loadData()}.<br/>
 * The loading state is updated through the implementation of
 * {@link LoadDataCallback}.<br/>
 * The line-width of the {@link MapShape} can be customized using
 * {@link #setLineWidth(float)}.
 *
 */
public abstract class MapData implements LoadDataCallback, Initializable {

    /**
     * Enum class which only defines wether a {@link MapData}-object is in
     * loading-state or not.
     *
     */
    public enum LoadingState {
        /**
         * FINISHED is set after both success and error, so it does not mean the load succeeded.
         */
        LOADING, FINISHED
    }

    public final Context context;
    public MapDataListener dataLoader;
    public Vector<? extends MapShape> mapShapes;
    public Vector<LocationParams> locations;
    public float lineWidth;
    public int markerDiameter;
    /**
     * Starts as FINISHED.
     */
    public LoadingState loadingState = LoadingState.FINISHED;

    public MapData(Context context, MapDataListener dataLoader) {
        this.context = context;
        this.dataLoader = dataLoader;
        // The default marker size is read from a dimension resource, in pixels.
        this.markerDiameter = context.getResources().getDimensionPixelSize(R.dimen.haf_map_marker_default_diameter);
    }

    /**
     * Final, so the order pre-load, load, post-load cannot be changed by subclasses.
     */
    public final MapData initialize() {
        onPreLoad();
        loadData();
        onPostLoad();
        return this;
    }

    /**
     * Will be called before data gets loaded.
     */
    public void onPreLoad() {}

    /**
     * Will be called after data gets loaded.
     */
    public void onPostLoad() {}

    public abstract void loadData();

    public Vector<LocationParams> getLocations() {
        // Returns a copy so callers cannot change the internal list. locations must be set first,
        // because the Vector copy constructor throws on null.
        return new Vector<>(locations);
    }

    public List<? extends MapShape> getMapShapes() {
        return mapShapes;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public LoadingState getLoadingState() {
        return loadingState;
    }

    /**
     * Is called, whenever data finishes loading.
     */
    @Override
    public void onLoadingComplete() {
        loadingState = LoadingState.FINISHED;
        refresh();
    }

    /**
     * Is called, if any error occurs while loading data.
     */
    @Override
    public void onLoadingError(RequestStatus errorCode) {
        // Unlike success, an error does not call refresh, so the shapes stay as they were.
        loadingState = LoadingState.FINISHED;
    }

    /**
     * Refreshes the state of {@link MapData}-objects, by first loading the data,
     * then applying the line width to all shapes and notifying the listener.
     */
    public void refresh() {
        // loadData must leave mapShapes non-null, because the loop below walks it.
        loadData();
        for (MapShape mapShape : mapShapes) {
            mapShape.setWidth(lineWidth);
        }
        // The listener is told only after every shape has the current width.
        dataLoader.hideMapData(this);
    }
}
