/*
 * Passes each new collection of event groups to the overview's filter bar; emissions are dropped
 * while the fragment has no filter bar.
 */
package app.events;

import androidx.lifecycle.Observer;

import java.util.Collection;

public final class EventGroupsObserver<T> implements Observer<T> {

    public final EventOverviewFragment fragment;

    public EventGroupsObserver(EventOverviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(T t) {
        Collection eventGroups = (Collection) t;
        if (fragment.filterBar != null) {
            fragment.filterBar.setEventGroups(eventGroups);
        }
    }
}
