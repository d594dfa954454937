package app.data.push;

import app.net.AsyncTaskFactory;
import app.callbacks.DataLoadListener;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.callbacks.LoadDataCallback;

import java.util.List;

/**
 * Interface for data of a journey.
 */
public interface Journey extends Product {

    /**
     * checks if the journey has a loaded stop sequence.
     */
    boolean hasStopSequenceLoaded();

    /**
     * tells if the journey is eligible for a subscription.
     */
    boolean isSubscribable();

    /**
     * @return stops of this journey
     */
    StopList getAllStops();

    /**
     * Image addresses kept as plain strings.
     */
    List<String> getImageUrls();

    /**
     * Check if allStops are available
     */
    boolean isAllStopsAvailable();

    /**
     * Loads the sequence of stops on this journey.
     *
     * @param callback
     * @param errCall
     */
    void loadStopSequence(AsyncTaskFactory callback,
            LoadDataCallback errCall);

    /**
     * refreshes data
     *
     * @param afterCallback called after reloading
     */
    void reload(AsyncTaskFactory delegateTaskFactory, DataLoadListener afterCallback);

    /**
     * Line number used for display.
     *
     * @see Journey#getLineNumber()
     */
    String getLineNumberFromContext();

    /**
     * get the origin stop of this journey.
     *
     * @return origin Stop
     */
    String getOrigin();

    /**
     * get the destination stop of this journey.
     *
     * @return destination stop
     */
    String getDestination();

    /**
     * journeyToString writes this value, both styles, the handle, the frequency, and origin and
     * destination as strings.
     */
    TalnolorDataTypes.ProblemState getProblemState();

    Style getOverviewStyle();

    Style getDetailStyle();

    /**
     * Handle and frequency may be null; journeyToString then leaves their keys out.
     */
    AbstractKey getHandle();

    /**
     * Returns the frequency of this product
     */
    Timetable getFrequency();
}
