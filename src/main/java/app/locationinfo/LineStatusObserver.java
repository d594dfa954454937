package app.locationinfo;

import de.talnolor.data.Location;

import java.util.ArrayList;

/**
 * An {@link androidx.lifecycle.Observer} implementation that lists the lines serving a changed
 * location, one status row each; a row of a line with notices opens the line's information.
 */
public final class LineStatusObserver implements androidx.lifecycle.Observer {
    public final LocationInfoFragment fragment;

    public LineStatusObserver(LocationInfoFragment fragment) {
        this.fragment = fragment;
    }

    @java.lang.Override()
    public final void onChanged(java.lang.Object object) {
        Location location = (Location) object;
        LineStatusAdapter adapter = new LineStatusAdapter(fragment.requireContext(), null,
                location != null ? location.getProducts() : new ArrayList<>());
        adapter.listener = new LineInfoOpener(fragment);
        fragment.lineStatusView.contentProvider = adapter;
        fragment.lineStatusView.updateContent();
    }
}
