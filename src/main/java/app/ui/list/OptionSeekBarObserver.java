/*
 * Observer that, on each new RequestParams value, lets the option builder apply its state to a
 * seek bar and then moves the bar and its value text to the option's integer value. Null params
 * are ignored, and a null controller throws.
 */
package app.ui.list;

import app.display.TravelTextFormatter;
import app.kernel.RequestParams;

import de.talnolor.data.request.options.model.IntRequestOption;
import de.talnolor.data.request.options.ui.OptionUiElement;
import de.talnolor.ui.view.DetailedSeekBar;

import java.util.Objects;

public final class OptionSeekBarObserver implements androidx.lifecycle.Observer {
    public final OptionUiBuilder controller;
    public final DetailedSeekBar seekBar;
    public final OptionUiElement optionView;
    public final IntRequestOption option;

    public OptionSeekBarObserver(OptionUiBuilder optionUiBuilder, DetailedSeekBar detailedSeekBar, OptionUiElement optionUiElement, IntRequestOption intRequestOption) {

        this.controller = optionUiBuilder;
        this.seekBar = detailedSeekBar;
        this.optionView = optionUiElement;
        this.option = intRequestOption;
    }

    @Override
    public final void onChanged(Object obj) {
        OptionUiBuilder controller = this.controller;
        DetailedSeekBar seekBar = this.seekBar;
        OptionUiElement optionView = this.optionView;
        IntRequestOption option = this.option;
        RequestParams applyState = (RequestParams) obj;

        Objects.requireNonNull(controller);
        if (applyState != null) {
            controller.applyState(seekBar, optionView, applyState);
            Integer value = (Integer) applyState.getOptionOrDefault(option.getKey());
            if (value != null) {
                // The bar counts from the option's minimum: with minimum 100 and value 500 the
                // progress is 400. Progress is set only when it differs from the current progress.
                if (seekBar.seekBar.getProgress() != value - option.getMinValue()) {
                    seekBar.setProgress(value - option.getMinValue());
                }
                // The value text is formatted as a distance from the raw value, not from the
                // progress.
                seekBar.setValueText(TravelTextFormatter.formatDistance(controller.context, value));
            }
        }
    }
}
