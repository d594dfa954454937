/*
 * Starts a partial search when a dialog button is clicked. It reads the earlier or later radio
 * choice and a time index from the dialog view, and looks up the time value in the product line
 * view's helper. It then records a tracking event and asks the details screen to start a partial
 * search from the listener's connection and section index.
 */
package app.history.ui;

import android.content.DialogInterface;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.RadioButton;

import app.navigation.TalnolorConfig;
import app.core.ui.details.callbacks.DetailsOptionsCallback;
import app.cache.details.OptionsCallback;
import app.ui.list.ConnectionDetailsAdapter;

import de.talnolor.common.R;
import de.talnolor.tracking.Webbug;
import de.talnolor.ui.view.ProductLineView;

/**
 * Starts a partial search with the direction and time offset chosen in the dialog.
 */
public final class PartialSearchClickListener implements DialogInterface.OnClickListener {
    public final ProductLineView productLineView;
    public final View dialogView;

    public PartialSearchClickListener(ProductLineView productLineView, View dialogView) {
        this.productLineView = productLineView;
        this.dialogView = dialogView;
    }

    /**
     * Runs for whichever button is clicked, because the which argument is ignored.
     */
    @Override
    public final void onClick(DialogInterface dialog, int i) {
        ProductLineView view = this.productLineView;
        boolean earlier = ((RadioButton) dialogView.findViewById(R.id.radio_ps_earlier)).isChecked();
        int defaultIndex = view.helper.defaultIndex;
        // When the time chooser is off, the picker is not read and the helper's default index is
        // used. Otherwise the picker value indexes timeValues directly, so the picker's range must
        // stay within that array's bounds.
        int index = TalnolorConfig.instance.getBoolean("PARTIAL_SEARCH_TIMECHOOSER", false)
                ? ((NumberPicker) dialogView.findViewById(R.id.picker_ps_time)).getValue() : defaultIndex;
        int value = view.helper.timeValues[index];
        Webbug.trackEvent("partialsearch-triggered", new Webbug.Param("type", earlier ? "earlier" : "later"),
                new Webbug.Param("value", String.valueOf(value)));
        ProductLineView.PartialSearchListener listener = view.partialSearchListener;
        // With no listener, the event is still tracked but no search starts.
        if (listener != null) {
            // The listener must be a details list's ProductLineCallback and the callback a
            // DetailsOptionsCallback, otherwise the casts throw ClassCastException.
            ConnectionDetailsAdapter.ProductLineCallback sectionListener = (ConnectionDetailsAdapter.ProductLineCallback) listener;
            OptionsCallback callback = (OptionsCallback) sectionListener.getAdapter().sectionProvider;
            // A null section provider likewise ends without a search, after tracking.
            if (callback != null) {
                ((DetailsOptionsCallback) callback).screen.startPartialSearch(sectionListener.getConnection(),
                        sectionListener.getIndex(), earlier, value);
            }
        }
    }
}
