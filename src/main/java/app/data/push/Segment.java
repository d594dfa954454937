package app.data.push;

public interface Segment extends Journey {

    CalendarDate getStart();

    IndexedList<Attribute> getAttributes();

    Stop getEnd();

    /** The entry's stop at the station of the board it stands on: its end, under the name the board's code calls. */
    default Stop getStop() {
        return getEnd();
    }
}
