package app.data.push;

import app.net.AsyncTaskFactory;
import de.talnolor.data.callbacks.LoadDataCallback;

/**
 * The stops of a journey or section with its names, numbers, directions, attributes, operation
 * days and messages; its stops may be loaded later.
 */
public interface StopList {

    CalendarDate getDepartureDate();

    IndexedList<Attribute> getAttributes();

    IndexedList<OperationDays> getOperationDays();

    int getStopCount();

    Stop getStop(int index);

    /** The index of the last stop passed, or -1. */
    int getPreviousStop();

    int getProgressIndex();

    IndexedList<String> getNames();

    IndexedList<String> getNumbers();

    IndexedList<String> getDirections();

    Message getMessage(int index);

    int getMessageCount();

    boolean isSupported();

    void setNotice(FareInfo fareInfo);

    FareInfo getNotice();

    /** Loads the stops, telling the callback when done. */
    void loadData(AsyncTaskFactory asyncTaskFactory, LoadDataCallback loadDataCallback);

    boolean isUpdating();
}
