package app.data.push.delegate;

import app.data.push.DayRange;
import app.data.push.OperationDays;

/**
 * {@link DayRange} as the stored connection gives it: the first and last day and the operation
 * days in between.
 */
public class RestrictionImpl implements DayRange {

    private final int firstDay;
    private final int lastDay;
    private final OperationDays operationDays;

    public RestrictionImpl(int firstDay, int lastDay, OperationDays operationDays) {
        this.firstDay = firstDay;
        this.lastDay = lastDay;
        this.operationDays = operationDays;
    }

    @Override
    public OperationDays getOperationDays() {
        return operationDays;
    }

    @Override
    public int getFirstDay() {
        return firstDay;
    }

    @Override
    public int getLastDay() {
        return lastDay;
    }
}
