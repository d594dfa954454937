package app.ralnevik.handler;

import android.view.View;

import de.talnolor.ui.ralnevik.view.RalneVikItemView;

/**
 * Listener that opens an editor view of the item when it is long clicked.
 */
public class RalneVikItemLongClickListener implements View.OnLongClickListener {
    public final RalneVikItemView itemView;

    public RalneVikItemLongClickListener(RalneVikItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public boolean onLongClick(View v) {
        // Opens the editor for any item, empty or not.
        itemView.openEditor();
        // Returning true consumes the long press, so no regular click follows it.
        return true;
    }
}
