package app.data.push;

import de.talnolor.data.TalnolorDataTypes;

import de.talnolor.data.TalnolorDataTypes.ConnectionSortType;

import java.util.Comparator;

public class ConnectionComparator implements Comparator {

    public final boolean reverse;
    public final TalnolorDataTypes.ConnectionSortType sortType;

    public ConnectionComparator(TalnolorDataTypes.ConnectionSortType type, boolean reverseList) {
        this.sortType = type;
        this.reverse = reverseList;
    }

    /**
     * Difference of absolute times, each built from a connection's calendar date and its
     * getDepartureStop departure time. A negative result puts at first.
     */
    public final int compareDeparture(Connection at, Connection bt) {
        CalendarDate carrier = new CalendarDate(at.getCalendar().getDate(), at.getDepartureStop().getDepartureTime());
        CalendarDate bearer = new CalendarDate(bt.getCalendar().getDate(), bt.getDepartureStop().getDepartureTime());
        return carrier.getMinutes() - bearer.getMinutes();
    }

    /**
     * reverse does not invert the result. It only moves the departure comparison ahead of the
     * getArrivalStop arrival comparison instead of after it.
     */
    public final int compareFallback(Connection at, Connection bt) {
        int result = 0;

        if (reverse) {
            result = compareDeparture(at, bt);
        }

        if (result == 0) {
            CalendarDate aStart = new CalendarDate(at.getCalendar().getDate(), at.getArrivalStop().getArrivalTime());
            CalendarDate bStart = new CalendarDate(bt.getCalendar().getDate(), bt.getArrivalStop().getArrivalTime());
            result = aStart.getMinutes() - bStart.getMinutes();
        }

        if (!reverse && result == 0) {
            result = compareDeparture(at, bt);
        }

        return result;
    }

    /**
     * Master connections sort ahead of all others and tie with each other. The rest use the sort
     * type, then the time fallback.
     */
    @Override
    public int compare(Object o, Object o1) {
        Connection at = (Connection) o;
        Connection bt = (Connection) o1;
        int result = 0;

        // This check must stay first. MasterConnection.getCalendar returns null, so the time
        // comparisons would fail on a master.
        if ((MasterConnection.CONSTANT_ID).equals(at.getId())) {
            if (!MasterConnection.CONSTANT_ID.equals(bt.getId()))
                result = -1;
        } else if ((MasterConnection.CONSTANT_ID).equals(bt.getId())) {
            result = 1;
        } else {

            // sort types are told apart by their position in the enum
            switch (sortType.ordinal()) {
                case 2:
                    result = compareFallback(at, bt);
                    break;

                case 3:
                    result = at.getDuration() - bt.getDuration();
                    break;

                case 5:
                    result = at.getRemainingSeats() - bt.getRemainingSeats();
                    break;
            }
            // A tie, or an ordinal with no case, falls back to the times. Under TIME_AUTO a tie
            // stays 0.
            if (result == 0 && sortType != TalnolorDataTypes.ConnectionSortType.TIME_AUTO) {
                result = compareFallback(at, bt);
            }
        }
        return result;
    }
}
