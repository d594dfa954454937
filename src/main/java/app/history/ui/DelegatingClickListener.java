/*
 * Forwards a click to another listener, but passes the stored connection view instead of the view
 * that was clicked.
 */
package app.history.ui;

import android.view.View;

import de.talnolor.ui.view.ConnectionView;

public final class DelegatingClickListener implements View.OnClickListener {
    public final ConnectionView connectionView;
    public final View.OnClickListener clickListener;

    public DelegatingClickListener(ConnectionView connectionView, View.OnClickListener listener) {
        this.connectionView = connectionView;
        this.clickListener = listener;
    }

    @Override
    public final void onClick(View view) {
        ConnectionView connectionView = this.connectionView;
        View.OnClickListener listener = this.clickListener;
        // The delegate therefore always receives the connection view as its argument, whatever
        // view this listener was attached to.
        listener.onClick(connectionView);
    }
}
