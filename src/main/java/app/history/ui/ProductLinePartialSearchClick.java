/*
 * On click, builds and shows the partial-search dialog for the view's section. A time picker is
 * set up only when the PARTIAL_SEARCH_TIMECHOOSER config flag is on, using the helper's time
 * labels, last index and default index. The earlier and later radio buttons are enabled by
 * section.applyFilter(true) and applyFilter(false). Cancel has no listener, so it only dismisses
 * the dialog.
 */
package app.history.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.RadioButton;


import app.navigation.TalnolorConfig;
import app.display.ViewUtils;

import de.talnolor.android.R;
import de.talnolor.ui.view.ProductLineView;

/**
 * Opens the partial-search dialog for the section. OK hands the inflated dialog view to
 * PartialSearchClickListener.
 */
public final class ProductLinePartialSearchClick implements View.OnClickListener {
    public final ProductLineView productLine;

    public ProductLinePartialSearchClick(ProductLineView productLineView) {
        this.productLine = productLineView;
    }

    @Override
    public final void onClick(View view) {
        ProductLineView productLineView = this.productLine;
        View dialogView = LayoutInflater.from(productLineView.getContext()).inflate(R.layout.haf_dialog_partialsearch, null);
        if (TalnolorConfig.instance.getBoolean("PARTIAL_SEARCH_TIMECHOOSER", false)) {
            NumberPicker numberPicker = (NumberPicker) dialogView.findViewById(de.talnolor.common.R.id.picker_ps_time);
            // The picker's range is 0..lastIndex. NumberPicker needs timeLabels to hold at least
            // lastIndex + 1 entries, or it throws.
            numberPicker.setMinValue(0);
            numberPicker.setMaxValue(productLineView.helper.lastIndex);
            // Without wrapping, the first and last labels do not appear next to each other.
            numberPicker.setWrapSelectorWheel(false);
            numberPicker.setDisplayedValues(productLineView.helper.timeLabels);
            // defaultIndex must lie in 0..lastIndex. It is set after the displayed values, so the
            // shown label matches the index.
            numberPicker.setValue(productLineView.helper.defaultIndex);
            numberPicker.setVisibility(View.VISIBLE);
        }
        ViewUtils.setEnabled(dialogView.findViewById(de.talnolor.common.R.id.radio_ps_earlier), productLineView.section.applyFilter(true));
        ViewUtils.setEnabled(dialogView.findViewById(de.talnolor.common.R.id.radio_ps_later), productLineView.section.applyFilter(false));
        // When searching later is not possible, earlier is checked in code, because the later
        // button is disabled just above.
        if (!productLineView.section.applyFilter(false)) {
            ((RadioButton) dialogView.findViewById(de.talnolor.common.R.id.radio_ps_earlier)).setChecked(true);
        }
        androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(productLineView.getContext());
        dialogBuilder.setTitle(de.talnolor.common.R.string.haf_partialsearch_button);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setNegativeButton(R.string.haf_cancel, null);
        dialogBuilder.setPositiveButton(R.string.haf_ok, new PartialSearchClickListener(productLineView, dialogView));
        dialogBuilder.show();
    }
}
