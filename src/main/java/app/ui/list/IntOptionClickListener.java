package app.ui.list;

import android.view.View;

import app.screen.DurationPicker;

import de.talnolor.data.request.options.model.IntRequestOption;

/**
 * Listener to a View, that opens a {@link DurationPicker} Dialog for the given
 * {@link IntRequestOption}, which sets a value to a RequestParams LiveData instance on
 * selecting a value.
 */
public final class IntOptionClickListener implements View.OnClickListener {
    public final OptionUiBuilder controller;
    public final IntRequestOption option;
    public final String title;

    public IntOptionClickListener(OptionUiBuilder osh, IntRequestOption option, String title) {
        controller = osh;
        this.option = option;
        this.title = title;
    }

    @Override
    public final void onClick(View view) {
        OptionUiBuilder o_ = this.controller;
        IntRequestOption _option = this.option;
        String title = this.title;
        // The stored value must be an Integer or null.
        Integer value = (Integer) o_.repository.getParams().getOptionOrDefault(_option.getKey());

        DurationPicker dp = new DurationPicker();
        dp.title = title;
        // Without a maximum the limit is 24 * 60 = 1440 minutes. Without a step, the step is 1.
        dp.maxTotalMinutes = _option.getMaxValue() != null ? _option.getMaxValue() : 24 * 60;
        dp.stepMinutes = _option.getStep() != null ? _option.getStep() : 1;
        dp.selectedValue = _option.getDefaultValue();
        // With no stored value the picker starts at 0. The chosen value is written back by
        // IntOptionListener.
        dp.totalMinutes = (value != null ? value : 0);
        dp.listener = new IntOptionListener(o_, _option);
        dp.createDialog(o_.context).show();
    }
}
