/*
 * Stores in currentKey, on each onChanged call and under the instance lock, a position key for the
 * present moment, derived from the effective stop times of the buffered items. The scan walks the
 * stops forward until now falls before a stop's arrival or departure, or between one stop's
 * arrival and the next stop's departure; in that second case the key is interpolated between the
 * two stops.
 */
package app.display;

import app.data.push.CalendarDate;
import app.talnolor.util.AboDatabase;

public class ProgressInterpolator extends TimetableBuffer {

    public ProgressInterpolator(boolean shouldPreferIdKey) {
        super(shouldPreferIdKey);
    }

    // Interpolates the current position from the stop times around the current time.
    @Override
    public void onChanged() {
        CalendarDate time = new CalendarDate();

        // Ends as -1 with fewer than two items, as the last item's key once every stop is passed,
        // and as the first item's key when no item has an arrival time.
        int key;

        search:
        {
            synchronized (this) {
                if (this.items.size() < 2) {
                    key = -1;
                } else {
                    int index = 0;
                    while (index < this.items.size() && AboDatabase.getEffectiveTime(this.items.get(index), true) < 0) {
                        index++;
                    }

                    if (index < this.items.size()) {
                        int previousTime = this.getStopTimeSeconds(index, false);
                        int currentTime = (int) (time.getTimeMillis() / 1000);

                        int headerIndex = 0;
                        int nextIndex;
                        for (; index < this.items.size(); index = nextIndex) {
                            // Plain items report the key of the latest header seen.
                            if (this.isHeaderAt(index)) {
                                headerIndex = index;
                            }
                            key = this.toKey(headerIndex);

                            int arrivalTime = this.getStopTimeSeconds(index, true);

                            if (currentTime <= arrivalTime || currentTime <= previousTime) {
                                break search;
                            }

                            nextIndex = index + 1;
                            while (nextIndex < this.items.size() && AboDatabase.getEffectiveTime(this.items.get(nextIndex), false) < 0) {
                                nextIndex++;
                            }

                            if (nextIndex >= this.items.size()) {
                                break;
                            }

                            previousTime = this.getStopTimeSeconds(nextIndex, false);

                            // Only header items interpolate. Example: key 10, next key 20, arrival
                            // 100 s, next departure 200 s, now 150 s gives 10 + 50 * 10 / 100 =
                            // 15.
                            if (previousTime > arrivalTime && currentTime < previousTime) {
                                key = this.isHeaderAt(index)? key + (currentTime - arrivalTime) * (this.toKey(nextIndex) - key) / (previousTime - arrivalTime): key;
                                break search;
                            }
                        }

                        key = this.toKey(this.items.size() - 1);
                    } else {
                        key = this.toKey(0);
                    }
                }
            }
        }

        currentKey = key;
    }

    /**
     * -1 when the item lacks that time; otherwise the epoch seconds of a CalendarDate built from
     * currentIndex and the timestamp.
     */
    public final int getStopTimeSeconds(int index, boolean isArrival) {
        int timestamp = AboDatabase.getEffectiveTime(this.items.get(index), isArrival);
        return timestamp < 0? -1: (int)(new CalendarDate(currentIndex, timestamp).getTimeMillis() / 1000);
    }
}
