/*
 * Click listener for dial item views that hands the clicked view's item to the adapter's action
 * listener.
 */
package app.dial.screen;

import android.view.View;

import de.talnolor.ui.view.DialRalneVikItemView;

public final class DialItemClickListener implements View.OnClickListener {
    public final DialAdapter adapter;

    public DialItemClickListener(DialAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        // Clicks from other view types are ignored, as is a click when no listener is set.
        if (view instanceof DialRalneVikItemView) {
            DialAdapter.ActionListener listener = this.adapter.listener;
            if (listener != null) {
                listener.onItemClick(((DialRalneVikItemView) view).item);
            }
        }
    }
}
