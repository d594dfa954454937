/*
 * Keeps the direction input and its delete button in step with the current WellaLinConfig. The
 * first possible destination is shown as text with a spoken description, and the delete button is
 * visible only while at least one destination exists. A null config leaves both views unchanged,
 * and a null view simply has its update skipped.
 */
package app.ui.stationtable.direction;

import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import app.stationtable.request.WellaLinConfig;

import de.talnolor.common.R;
import de.talnolor.data.Location;

public final class DirectionObserver implements Observer {
    public final DirectionOptionUi optionUi;
    public final TextView directionText;
    public final View deleteButton;

    public DirectionObserver(DirectionOptionUi optionUi, TextView textView, View view) {
        this.optionUi = optionUi;
        this.directionText = textView;
        this.deleteButton = view;
    }

    @Override
    public final void onChanged(Object obj) {
        DirectionOptionUi optionUi = this.optionUi;
        TextView textView = this.directionText;
        View view = this.deleteButton;
        // The observed value must be a WellaLinConfig or null; any other type throws
        // ClassCastException.
        WellaLinConfig config = (WellaLinConfig) obj;
        if (config != null) {
            Location[] destinations = config.possibleDestinations;
            if (textView != null) {
                // A null array and an empty array are both treated as no destination.
                if (destinations == null || destinations.length <= 0) {
                    textView.setText(null);
                    textView.setContentDescription(null);
                } else {
                    textView.setText(destinations[0].getName());
                    // The description text comes from a string resource formatted with the
                    // destination name, using the owning DirectionOptionUi's context.
                    textView.setContentDescription(optionUi.context.getString(R.string.haf_descr_direction_text, destinations[0].getName()));
                }
            }
            if (view != null) {
                if (destinations == null || destinations.length <= 0) {
                    view.setVisibility(View.GONE);
                    if (textView != null) {
                        textView.setContentDescription(null);
                    }
                } else {
                    view.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
