/*
 * Receives the value chosen in a DurationPicker: it reads the current RequestParams from the
 * builder's repository, stores the chosen minutes under the option's key and passes the params
 * back through setParams.
 */
package app.ui.list;

import app.kernel.RequestParams;
import app.screen.DurationPicker;

import de.talnolor.data.request.options.model.IntRequestOption;

/**
 * Listener to a DurationPicker, which sets parameters on a RequestParams-LiveData instance
 */
public final class IntOptionListener implements DurationPicker.OnValueSetListener {
    public final OptionUiBuilder controller;
    public final IntRequestOption option;

    public IntOptionListener(OptionUiBuilder osh, IntRequestOption option) {
        controller = osh;
        this.option = option;
    }

    @Override
    public final void onValueSet(int newValue) {
        RequestParams params = controller.repository.getParams();
        // The value is stored as given; no step or maximum check happens here.
        params.setOption(option.getKey(), newValue);
        controller.repository.setParams(params);
    }
}
