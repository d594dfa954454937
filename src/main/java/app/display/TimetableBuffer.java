/*
 * Collects stops from successive StopLists into one flat list and records each list's start as a
 * section. Positions are turned into keys by multiplying by 10000, so progress between stops can
 * be added to a key. append calls updateCurrent before adding stops, because updateCurrent uses
 * the current item count as the new list's offset. Most methods are synchronized on the buffer.
 */
package app.display;

import app.data.push.Stop;
import app.data.push.StopList;

import java.util.ArrayList;
import java.util.List;

public class TimetableBuffer {

    public final List<Stop> items = new ArrayList<>();
    public final List<Section> sections = new ArrayList<>();
    public int currentIndex;

    public int currentKey = -1;
    public boolean complete = false;
    public final boolean onlyTimed;

    public TimetableBuffer(boolean onlyTimed) {
        this.onlyTimed = onlyTimed;
    }

    public synchronized void append(StopList stopList) {
        updateCurrent(stopList);

        sections.add(new Section(items.size(), true));

        for (int i = 0; i < stopList.getStopCount(); i++) {
            Stop stop = stopList.getStop(i);
            // With onlyTimed set, stops with neither an arrival nor a departure time are skipped.
            if (!onlyTimed || stop.getArrivalTime() >= 0 || stop.getDepartureTime() >= 0) {
                items.add(stop);
            }
        }

        currentIndex = stopList.getDepartureDate() != null ? stopList.getDepartureDate().getDate() : 0;
    }

    public synchronized void clear() {
        items.clear();
        sections.clear();
        currentKey = -1;
        complete = false;
    }

    public void onChanged() {
        // NOP
    }

    /**
     * Returns the key of an item inside a section. A position of -1 means that section's last
     * item. For example, with sections at 0 and 5 and 8 items, (0,-1) gives 40000 and (1,-1) gives
     * 70000. A section index out of range gives -1.
     */
    public synchronized int getPosition(int sectionIndex, int position) {
        if (sectionIndex < 0 || sectionIndex >= sections.size()) {
            return -1;
        }

        Section section = sections.get(sectionIndex);
        int pos = section.index + position;

        if (position == -1) {
            if (sectionIndex == sections.size() - 1) {
                pos = items.size();
            } else {
                pos = sections.get(sectionIndex + 1).index;
            }
            pos--;
        }

        return toKey(pos);
    }

    public synchronized boolean isHeaderAt(int position) {
        int index = sections.size();

        // Walks back to the last section starting at or before position, stopping at the first
        // section.
        while (--index > 0) {
            Section section = sections.get(index);
            if (section.index <= position) {
                break;
            }
        }

        return sections.get(index).isHeader;
    }

    public final void updateCurrent(StopList stopList) {
        if (stopList.getPreviousStop() < 0 || stopList.getProgressIndex() < 0) {
            return;
        }
        // A key set by an earlier list is kept until that list has been marked complete.
        if (currentKey >= 0 && !complete) {
            return;
        }
        currentKey = toKey(stopList.getPreviousStop() + items.size());
        if (currentKey >= 0) {
            // progressIndex*100 is added, so a value of 100 advances exactly one position. For
            // example, previousStop 2 with 10 items already buffered and progress 50 gives 125000.
            currentKey += stopList.getProgressIndex() * 10000 / 100;
        }
        // Complete once the key reaches the last stop of this list, for example at 140000 for 5
        // stops after 10 buffered items.
        if (currentKey >= toKey(items.size() + stopList.getStopCount() - 1)) {
            complete = true;
        }
    }

    public int toKey(int position) {
        // positions are scaled so that a progress percentage can be added to a key
        return position < 0 ? -1 : 10000 * position;
    }

    public static class Section {

        public final int index;
        public final boolean isHeader;

        public Section(int index, boolean isHeader) {
            this.index = index;
            this.isHeader = isHeader;
        }
    }
}
