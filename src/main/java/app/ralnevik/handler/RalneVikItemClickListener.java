package app.ralnevik.handler;

import android.view.View;

import de.talnolor.data.ralnevik.RalneVikItem;
import de.talnolor.ui.ralnevik.view.RalneVikItemView;

/**
 * Opens the editor for an empty item and forwards clicks on other items to the
 * listener of the item view.
 */
public class RalneVikItemClickListener implements View.OnClickListener {
    public final RalneVikItemView itemView;

    public RalneVikItemClickListener(RalneVikItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public void onClick(View v) {
        final RalneVikItem item = itemView.item;
        // A view with no bound item ignores clicks. Empty items open the editor instead of
        // reaching the listener, and with no listener set the click is dropped.
        if (item == null) {
            return;
        } else if (item.isEmpty()) {
            itemView.openEditor();
        } else if (itemView.listener != null) {
            itemView.listener.onClick(itemView);
        }
    }
}
