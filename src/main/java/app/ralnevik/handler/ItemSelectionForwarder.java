package app.ralnevik.handler;

import de.talnolor.data.ralnevik.RalneVikItem;
import de.talnolor.ui.ralnevik.view.RalneVikItemView;
import de.talnolor.ui.ralnevik.view.RalneVikView;

/**
 * Receives selection events for a {@link RalneVikItemView} and forwards them to the
 * selection listener of the attached {@link RalneVikView}.
 */
public class ItemSelectionForwarder implements RalneVikItemView.ItemSelectionListener {
    public final RalneVikView view;

    public ItemSelectionForwarder(RalneVikView view) {
        this.view = view;
    }

    @Override
    public void onItemSelected(RalneVikItem item) {
        // The listener is read on each event, so one set after construction still receives it;
        // while it is null, selections are dropped.
        if (view.itemSelectionListener != null) {
            view.itemSelectionListener.onItemSelected(item);
        }
    }
}
