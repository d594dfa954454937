package app.data.push;

/**
 * The stops of a journey or section with its names, numbers, directions, attributes, operation
 * days and messages; a data loader, as its stops and their route may be loaded later.
 */
public interface StopList extends DataLoader, JourneyInfo {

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

    boolean isUpdating();

    /**
     * Whether the list came complete from offline timetable data, with nothing to load or refresh
     * online (the journey details show the offline hint then). Lists from the server are not.
     */
    default boolean isComplete() {
        return false;
    }

    /**
     * The key the train of these stops is known under (the journey that "take as my train"
     * follows and the train's station boards name), or null where the list does not know it (a
     * stored copy of the stops).
     */
    default AbstractKey getTrainInfo() {
        return null;
    }
}
