package app.data.push;

/**
 * The days a service runs between two dates: a bit per day from the first date ('1' = runs) and a
 * readable description such as "Mon - Fri".
 */
public interface OperationDays {

    CalendarDate getFrom();

    CalendarDate getTo();

    /** One character per day from getFrom() on, '1' where the service runs; null if unknown. */
    String getBits();

    String getDescription();
}
