/*
 * Applies a two-choice tariff filter when one of its radio buttons is checked. The checked view id
 * becomes an option index through the order of TariffFilterDialog.RADIO_IDS, and that index goes
 * to the dialog's filterUpdater.
 */
package app.tariff.ui;

import android.widget.RadioGroup;

import de.talnolor.tariff.filters.config.TariffFilter;

public final class TariffRadioListener implements RadioGroup.OnCheckedChangeListener {
    public final TariffFilterDialog dialogs;
    public final TariffFilter filter;

    public TariffRadioListener(TariffFilterDialog dialogs, TariffFilter filter) {
        this.dialogs = dialogs;
        this.filter = filter;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        int[] radioIds = TariffFilterDialog.RADIO_IDS;
        // position of the checked radio button, -1 if unknown
        int index = -1;
        for (int i = 0; i < radioIds.length; i++) {
            if (checkedId == radioIds[i]) {
                index = i;
                break;
            }
        }
        // An id not in RADIO_IDS, including the -1 a cleared group reports, is passed on as index
        // -1.
        this.dialogs.filterUpdater.applyFilter(this.filter, index);
    }
}
