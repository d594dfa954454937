/*
 * Routes a view click on the event overview to one of three actions: toggling the category filter
 * overlay, hiding it, or opening a date picker seeded with the date the fragment's list view model
 * currently holds. The fragment is kept as Object and cast on every click, so it must be an
 * EventOverviewFragment for ids 0 to 2.
 */
package app.events;

import android.view.View;

import datetime.DatePickerDialog;

import de.talnolor.tracking.Webbug;

import java.util.Objects;

// Shared click handler for the event overview; id selects the action.
public final class CategoryPickerClickListener implements View.OnClickListener {
    public final int id;
    public final Object fragment;

    @Override
    public final void onClick(View view) {
        int id = this.id;
        // Id 0 toggles the overlay, 1 hides it and 2 opens the picker; any other id throws
        // NullPointerException.
        if (id != 0) {
            if (id != 1) {
                if (id == 2) {
                    EventOverviewFragment eventOverviewFragment = (EventOverviewFragment) this.fragment;
                    Objects.requireNonNull(eventOverviewFragment);
                    Webbug.trackEvent("datepicker-opened");
                    new DatePickerDialog(eventOverviewFragment.requireContext(), new DateTimeListener(eventOverviewFragment), eventOverviewFragment.getListViewModel().getDate().getValue(), true).show();
                    return;
                }
                throw null;
            }
            EventOverviewFragment.setFilterOverlayVisible((EventOverviewFragment) this.fragment, false);
            return;
        }
        Webbug.trackEvent("events-categorypicker-pressed");
        EventOverviewFragment eventOverviewFragment2 = (EventOverviewFragment) this.fragment;
        // The new visibility is the negation of the fragment's current filterActive flag, so a
        // second press undoes the first.
        EventOverviewFragment.setFilterOverlayVisible(eventOverviewFragment2, !eventOverviewFragment2.filterActive);
    }

    public CategoryPickerClickListener(int id, Object fragment) {
        this.id = id;
        this.fragment = fragment;
    }
}
