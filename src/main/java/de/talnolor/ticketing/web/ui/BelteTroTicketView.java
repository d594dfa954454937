/*
 * Builds one web-ticket row by inflating its layout into itself and keeping the child views in
 * public fields. Callers fill the row through the setters or through those fields directly. The
 * icon, the progress bar and the status colour are switched by separate calls, so a caller sets
 * each one to match the ticket's state.
 */
package de.talnolor.ticketing.web.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.display.ViewUtils;

import de.talnolor.android.R;

/**
 * One row of the web tickets list: title, price, validity, and the ticket's status (text and icon,
 * a progress while it loads, in the error colour when it has to be reloaded).
 */
public class BelteTroTicketView extends LinearLayout {

    public TextView titleView;

    public TextView priceView;

    public TextView validityBeginView;

    public TextView validityEndView;

    public TextView statusView;

    public ImageView statusImageView;

    public ProgressBar loadingView;

    public BelteTroTicketView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // Passing true attaches the inflated layout to this row, so the findViewById calls below
        // search the new children.
        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_beltetro_ticket, this, true);
        titleView = findViewById(R.id.text_beltetro_ticket_title);
        priceView = findViewById(R.id.text_beltetro_ticket_price);
        validityBeginView = findViewById(R.id.text_beltetro_ticket_validity_begin);
        validityEndView = findViewById(R.id.text_beltetro_ticket_validity_end);
        statusView = findViewById(R.id.text_beltetro_ticket_status);
        statusImageView = findViewById(R.id.image_beltetro_ticket_status);
        loadingView = findViewById(R.id.progress_beltetro_ticket);
    }

    public void setTextTicketTitle(CharSequence text) {
        titleView.setText(text);
    }

    public void setTextTicketPrice(CharSequence text) {
        priceView.setText(text);
    }

    public void setTextTicketValidityBegin(CharSequence text) {
        validityBeginView.setText(text);
    }

    public void setTextTicketValidityEnd(CharSequence text) {
        validityEndView.setText(text);
    }

    public void setTextTicketStatus(CharSequence text) {
        statusView.setText(text);
    }

    /**
     * 0 hides the status icon.
     */
    public void setImageTicketStatus(int drawableId) {
        // The resource is only set for a non-zero id. A hidden icon keeps its previous drawable
        // until a real id arrives.
        if (drawableId != 0) {
            statusImageView.setImageResource(drawableId);
        }
        ViewUtils.setVisibleOrGoneSimple(statusImageView, drawableId != 0);
    }

    /**
     * Only the progress bar's visibility changes here; status text and icon stay as they are.
     */
    public void setLoading(boolean loading) {
        ViewUtils.setVisibleOrGoneSimple(loadingView, loading);
    }

    public void setError(boolean error) {
        // Only the status text changes colour; the title, price and validity keep theirs. Calling
        // with false switches back to the normal status colour.
        statusView.setTextColor(ContextCompat.getColor(getContext(),
                error ? R.color.haf_ticket_status_error : R.color.haf_ticket_status));
    }
}
