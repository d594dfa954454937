package app.data.push;

public interface Segment extends Journey {

    CalendarDate getStart();

    IndexedList<Attribute> getAttributes();

    Stop getEnd();
}
