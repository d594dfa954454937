/*
 * Forwards a click on the dial's centre view to the adapter's action listener as an add request.
 */
package app.dial.screen;

import android.view.View;

public final class AddClickListener implements View.OnClickListener {
    public final DialAdapter adapter;

    public AddClickListener(DialAdapter dialAdapter) {
        this.adapter = dialAdapter;
    }

    @Override
    public final void onClick(View view) {
        DialAdapter.ActionListener actionListener = this.adapter.listener;
        // The listener is optional, so a click does nothing until the adapter has one.
        if (actionListener != null) {
            actionListener.onAddClick();
        }
    }
}
