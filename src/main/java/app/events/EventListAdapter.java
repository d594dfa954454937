/*
 * Backs a custom list with one EventView per event, plus a single empty view whose text and
 * progress mode are set by observers. Event views are created on first request and cached per
 * event, so a later request for the same event returns the same view instance.
 */
package app.events;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.data.push.Station;
import app.ui.list.CustomListItemAdapter;

import de.talnolor.android.events.R;
import de.talnolor.events.EventView;
import de.talnolor.ui.view.EmptyAdapterView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A simple adapter showing one event view per event.
 */
public class EventListAdapter extends CustomListItemAdapter {
    /**
     * Keyed by Station equality and hashCode, so events that compare equal share one view.
     */
    public final Map<Station, EventView> eventViews = new HashMap<>();
    public final EmptyAdapterView emptyView;
    public final Context context;
    /**
     * While null, the adapter reports zero items.
     */
    public List<Station> events;

    public EventListAdapter(Context context) {
        this.context = context;
        this.emptyView = new EmptyAdapterView(context);
        // Default text until an error observer replaces it.
        emptyView.setText(context.getString(R.string.haf_no_event_found));
        emptyView.setProgressMode(false);
    }

    @Override
    public int getCount() {
        return events == null ? 0 : events.size();
    }

    @Override
    public View createView(ViewGroup parent) {
        return emptyView;
    }

    @Override
    public View createViewAt(int position, ViewGroup parent) {
        Station event = events.get(position);
        if (eventViews.get(event) != null) {
            return eventViews.get(event);
        }

        EventView eventView = new EventView(context);
        eventView.setEvent(events.get(position));
        eventViews.put(event, eventView);
        return eventView;
    }
}
