/*
 * Puts the list's empty view into progress mode while the observed loading flag is true, and takes
 * it out when the flag is false.
 */
package app.events;

import androidx.lifecycle.Observer;

public final class ProgressObserver<T> implements Observer<T> {

    public final EventListAdapter adapter;

    public ProgressObserver(EventListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onChanged(T t) {
        boolean loading = (Boolean) t;
        adapter.emptyView.setProgressMode(loading);
    }
}
