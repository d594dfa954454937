/*
 * Lays floor rows out in a vertical, non-reversed list and turns off vertical scrolling, so rows
 * cannot be scrolled by the user.
 */
package app.mellarex;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.talnolor.maps.mellarex.MellaRexView;

public class FloorLayoutManager extends LinearLayoutManager {
    public FloorLayoutManager(MellaRexView view, Context context) {
        super(context, RecyclerView.VERTICAL, false);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
