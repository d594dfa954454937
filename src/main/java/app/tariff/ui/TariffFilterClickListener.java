/*
 * Opens the option picker for one tariff filter when its row is tapped. Each click builds a fresh
 * OptionChoiceListener, so the pending choice starts from the current selection. It then shows an
 * AlertDialog listing the options with that one checked. Item taps, OK and Cancel all go to that
 * same listener, which applies the choice only on OK.
 */
package app.tariff.ui;

import android.view.View;
import android.widget.TextView;


import app.net.PushManager;

import de.talnolor.android.R;
import de.talnolor.tariff.filters.config.TariffFilter;

import androidx.appcompat.app.AlertDialog;

public final class TariffFilterClickListener implements View.OnClickListener {
    public final TariffFilterDialog dialogs;
    public final TariffFilter filter;
    public final TextView valueView;
    public final CharSequence[] options;

    public TariffFilterClickListener(TariffFilterDialog dialogs, TariffFilter filter, TextView valueView, CharSequence[] options) {
        this.dialogs = dialogs;
        this.filter = filter;
        this.valueView = valueView;
        this.options = options;
    }

    @Override
    public final void onClick(View v) {
        // An index of -1, when the current value is not among the options, shows the list with
        // nothing checked.
        int checkedIndex = dialogs.selections.selectedIndex(filter);
        // Creating it as an inner-class instance ties the listener to this dialog object and gives
        // it that object's selections and filterUpdater.
        TariffFilterDialog.OptionChoiceListener listener = dialogs.new OptionChoiceListener(filter, valueView, options);
        AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
        CharSequence title = PushManager.getTariffFilterLabel(v.getContext(), filter);
        // titled single-choice list with the current option checked
        builder.setTitle(title);
        builder.setSingleChoiceItems(options, checkedIndex, listener);
        builder.setPositiveButton(R.string.haf_ok, listener);
        builder.setNegativeButton(R.string.haf_cancel, listener);
        builder.show();
    }
}
