/*
 * Opens the details screen for a tapped row of the overview list; position is not used, because
 * the event is taken from the tapped event view.
 */
package app.events;

import android.view.View;
import android.view.ViewGroup;

import de.talnolor.ui.view.CustomListView;

public final class EventItemClickListener implements CustomListView.OnItemClickListener {
    public final EventOverviewFragment fragment;

    public EventItemClickListener(EventOverviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(ViewGroup parent, View view, int position) {
        EventDetailsFragment.openEventDetails(fragment.requireActivity(), fragment.getViewNavigator(), view);
    }
}
