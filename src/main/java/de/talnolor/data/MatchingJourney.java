/*
 * Declares a journey that unites Journey and JourneyInfo and adds its own queries: position,
 * heading and distance, the first, previous, next and last stop, operation days, journey date and
 * info texts. Stop data is loaded on demand: hasStopSequenceLoaded tells whether the sequence is
 * present, and loadStopSequence reports the outcome through LoadDataCallback, either completion or
 * an error with a RequestStatus. reload refreshes the journey and reports through a
 * DataLoadListener instead.
 */
package de.talnolor.data;

import app.net.AsyncTaskFactory;
import app.callbacks.DataLoadListener;
import app.data.push.CalendarDate;
import app.data.push.Timetable;
import app.data.push.Icon;
import app.data.push.IndexedList;
import app.core.data.InfoText;
import app.data.push.Journey;
import app.data.push.AbstractKey;
import app.data.push.JourneyInfo;
import app.data.push.Message;
import app.data.push.OperationDays;
import app.data.push.Operator;
import app.data.push.Statistics;
import app.data.push.Stop;
import app.data.push.StopList;
import app.data.push.Style;

import de.talnolor.data.callbacks.LoadDataCallback;

import java.util.List;

public interface MatchingJourney extends Journey, JourneyInfo {

    /**
     * Takes an AsyncTaskFactory like loadStopSequence, but reports through DataLoadListener rather
     * than LoadDataCallback.
     */
    @Override
    void reload(AsyncTaskFactory taskFactory, DataLoadListener callback);

    @Override
    boolean isSubscribable();

    @Override
    TalnolorDataTypes.ProblemState getProblemState();

    boolean isBase();

    void setTimeStampCreated(long timestamp);

    @Override
    Operator getOperator();

    @Override
    String getLineNumber();

    @Override
    String getLineId();

    @Override
    String getOrigin();

    @Override
    String getDestination();

    @Override
    int getProductClass();

    /**
     * Unlike getPosition, this takes a time and a simulation flag, so a caller can ask where the
     * journey is at a given moment.
     */
    GeoPoint getCurrentPos(long time, int[] pointPercentOnEachSegment, boolean isSimulateData);

    int getHeading();

    int getDistance();

    Stop getFirstStop();

    Stop getPreviousStop();

    Stop getNextStop();

    Stop getLastStop();

    @Override
    boolean isAllStopsAvailable();

    @Override
    boolean hasStopSequenceLoaded();

    @Override
    void loadStopSequence(AsyncTaskFactory taskFactory, LoadDataCallback callback);

    GeoPoint getPosition();

    IndexedList<OperationDays> getOperationDays();

    @Override
    String getLineNumberFromContext();

    CalendarDate getJourneyDate();

    @Override
    StopList getAllStops();

    @Override
    String getAdminCode();

    @Override
    String getCategory();

    @Override
    Style getDetailStyle();

    @Override
    Timetable getFrequency();

    @Override
    AbstractKey getHandle();

    @Override
    Icon getIcon();

    @Override
    String getId();

    @Override
    List<String> getImageUrls();

    IndexedList<InfoText> getInfoTexts();

    @Override
    String getJourneyNumber();

    @Override
    Message getMessage(int index);

    @Override
    int getMessageCount();

    @Override
    String getName();

    @Override
    Style getOverviewStyle();

    @Override
    String getShortName();

    @Override
    Statistics getStatistics();
}
