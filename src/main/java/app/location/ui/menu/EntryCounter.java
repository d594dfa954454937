package app.location.ui.menu;

import r.p.f0;

public class EntryCounter {

    public final f0<Integer> count;

    /**
     * Always starts at zero; only count is set by the caller.
     */
    public final f0<Integer> position;

    public final int size;

    public EntryCounter(int count, int size) {
        this.count = new f0<>(Integer.valueOf(count));
        position = new f0<>(Integer.valueOf(0));
        this.size = size;
    }
}
