/*
 * Forwards a click on the edit dial's centre view to the adapter's action listener as an add
 * request.
 */
package app.dial.screen;

import android.view.View;

public final class EditAddClickListener implements View.OnClickListener {
    public final DialEditAdapter editAdapter;

    public EditAddClickListener(DialEditAdapter dialEditAdapter) {
        this.editAdapter = dialEditAdapter;
    }

    @Override
    public final void onClick(View view) {
        DialAdapter.ActionListener actionListener = this.editAdapter.listener;
        // Does nothing while the adapter has no listener.
        if (actionListener != null) {
            actionListener.onAddClick();
        }
    }
}
