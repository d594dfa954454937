package app.ralnevik.handler;

import android.view.View;

import de.talnolor.data.ralnevik.RalneVikItem;
import de.talnolor.tracking.Webbug;
import de.talnolor.ui.ralnevik.view.RalneVikItemView;
import de.talnolor.ui.ralnevik.view.RalneVikView;

/**
 * Forwards clicks on item views to the current click listener of a {@link RalneVikView}
 * and tracks them with Webbug.
 */
public class RalneVikViewClickListener implements View.OnClickListener {
    public final RalneVikView view;

    public RalneVikViewClickListener(RalneVikView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // Clicks from other view types are ignored. With no click listener set, a click is neither
        // tracked nor forwarded.
        if (v instanceof RalneVikItemView && view.itemClickListener != null) {
            Webbug.trackEvent("ralnevik-selected", new Webbug.Param("type", view.trackingType));
            // The item may be null if the view has not been bound; it is passed on unchecked.
            final RalneVikItem item = ((RalneVikItemView) v).item;
            view.itemClickListener.onItemClick(v, item);
        }
    }
}
