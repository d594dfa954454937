/*
 * Holds a service's first and last date, day bitfield and description exactly as passed and
 * returns them unchanged; nothing is checked, so bits may be null.
 */
package app.data.push.delegate;

import app.data.push.CalendarDate;
import app.data.push.OperationDays;

/**
 * {@link OperationDays} as the server or the stored connection gives them.
 */
public class OperationDaysImpl implements OperationDays {

    private final CalendarDate from;
    private final CalendarDate to;
    /**
     * One character per day from from on: with from on 1 March and bits "0110", the service runs
     * on 2 and 3 March.
     */
    private final String bits;
    private final String description;

    public OperationDaysImpl(CalendarDate from, CalendarDate to, String bits, String description) {
        this.from = from;
        this.to = to;
        this.bits = bits;
        this.description = description;
    }

    @Override
    public CalendarDate getFrom() {
        return from;
    }

    @Override
    public CalendarDate getTo() {
        return to;
    }

    @Override
    public String getBits() {
        return bits;
    }

    @Override
    public String getDescription() {
        return description;
    }
}
