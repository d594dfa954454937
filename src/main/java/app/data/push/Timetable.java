/*
 * A range of journeys, given by a start index and a count, with the list of journeys.
 */
package app.data.push;

import java.util.List;

public interface Timetable {
    int getStartIndex();

    int getCount();

    List<Journey> getLegs();
}
