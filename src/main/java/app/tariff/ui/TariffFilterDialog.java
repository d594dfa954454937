/*
 * Gathers what the tariff filter pickers share: the fare groups, the filter config, the current
 * selections and the listener that applies a choice. Each opened picker gets an
 * OptionChoiceListener. It tracks the option tapped in the single-choice list and passes that
 * option to filterUpdater only when the positive button is pressed. RADIO_IDS gives the two radio
 * buttons their option indexes 0 and 1.
 */
package app.tariff.ui;

import android.content.DialogInterface;
import android.widget.TextView;

import app.tariff.TariffFilterListener;
import app.tariff.TicketFactory;
import app.tariff.filter.TariffFilterSelections;

import de.talnolor.common.R;
import de.talnolor.tariff.filters.config.TariffFilter;
import de.talnolor.tariff.filters.config.TariffFilterConfig;

import java.util.List;

public class TariffFilterDialog {

    /**
     * Order matters: a button's position in this array is the option index passed to applyFilter.
     */
    public static final int[] RADIO_IDS = {R.id.radio_tariff_switch_1, R.id.radio_tariff_switch_2};

    public final List<TicketFactory.FareGroup> items;
    public final TariffFilterConfig config;
    public final TariffFilterSelections selections;
    public final TariffFilterListener filterUpdater;

    public TariffFilterDialog(List<TicketFactory.FareGroup> items,
                              TariffFilterConfig config, TariffFilterSelections selections,
                              TariffFilterListener filterUpdater) {
        this.items = items;
        this.config = config;
        this.selections = selections;
        this.filterUpdater = filterUpdater;
    }

    public class OptionChoiceListener implements DialogInterface.OnClickListener {

        public final TextView valueView;
        public final CharSequence[] options;
        public final TariffFilter filter;
        /**
         * Pending choice, seeded from the stored selection; list taps change it, and it is applied
         * only on OK.
         */
        public int selectedIndex;

        public OptionChoiceListener(TariffFilter filter, TextView valueView, CharSequence[] options) {
            this.valueView = valueView;
            this.options = options;
            this.filter = filter;
            this.selectedIndex = selections.selectedIndex(filter);
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {

                // -2 is DialogInterface.BUTTON_NEGATIVE: cancel closes the dialog without touching
                // the label or the filter.
                case -2:
                    dialog.dismiss();
                    break;
                // -1 is DialogInterface.BUTTON_POSITIVE: the label shows the pending option and
                // the filter gets its index. For example, tapping the third item and then OK
                // applies index 2.
                case -1:
                    valueView.setText(options[selectedIndex]);
                    filterUpdater.applyFilter(filter, selectedIndex);
                    dialog.dismiss();
                    break;

                // List taps arrive with which set to the item position, 0 or more; they only
                // update the pending index, and the dialog stays open.
                default:
                    selectedIndex = which;

            }


        }
    }
}
