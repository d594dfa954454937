/*
 * Span of days, given as first and last day numbers, together with an OperationDays value.
 */
package app.data.push;

public interface DayRange {

    OperationDays getOperationDays();
    int getFirstDay();
    int getLastDay();
}
