package app.data.push.delegate;

import app.data.push.Journey;
import app.data.push.Timetable;

import java.util.List;

/**
 * {@link Timetable} as the stored connection gives it: how many journeys run, the index of the
 * first, and the journeys themselves.
 */
public class JourneyFrequencyImpl implements Timetable {

    private final int count;
    private final int startIndex;
    private final List<Journey> legs;

    public JourneyFrequencyImpl(int count, int startIndex, List<Journey> legs) {
        this.count = count;
        this.startIndex = startIndex;
        this.legs = legs;
    }

    @Override
    public int getStartIndex() {
        return startIndex;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public List<Journey> getLegs() {
        return legs;
    }
}
