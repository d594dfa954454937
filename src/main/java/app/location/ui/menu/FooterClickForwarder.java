package app.location.ui.menu;

import android.view.View;

import app.stationtable.ui.StationTableFooter;

// Forwards clicks to the footer's click listener, if one is set
public final class FooterClickForwarder implements View.OnClickListener {
    public final StationTableFooter footer;

    public FooterClickForwarder(StationTableFooter footer1) {
        footer = footer1;
    }

    @Override
    public final void onClick(View view) {
        // The listener is read at click time, so a later change on the footer still takes effect.
        View.OnClickListener listener = footer.firstClickListener;
        if (listener != null) {
            listener.onClick(view);
        }
    }
}
