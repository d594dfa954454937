/*
 * Observer of RequestParams for an enumerable option's button. Each change reapplies the builder's
 * shared state to the button and then shows, as its summary, the label matching the option's
 * current value.
 */
package app.ui.list;

import androidx.lifecycle.Observer;

import app.kernel.RequestParams;

import de.talnolor.data.request.options.model.EnumerableRequestOption;
import de.talnolor.data.request.options.ui.OptionUiElement;
import de.talnolor.ui.view.ComplexButton;

import java.util.Objects;

/**
 * Updates a {@link ComplexButton} with a description derived from the state
 */
public final class OptionDescriptionObserver implements Observer {
    public final OptionUiBuilder controller;
    public final ComplexButton button;
    public final OptionUiElement optionUi;
    public final EnumerableRequestOption option;
    /**
     * Indexed by the option's value ordinal, so it needs an entry for every non-negative ordinal
     * the option can return.
     */
    public final String[] labels;

    public OptionDescriptionObserver(OptionUiBuilder osh, ComplexButton button, OptionUiElement optionUi, EnumerableRequestOption option, String[] labels) {
        this.controller = osh;
        this.button = button;
        this.optionUi = optionUi;
        this.option = option;
        this.labels = labels;
    }

    @Override
    public final void onChanged(Object o) {
        OptionUiBuilder o_ = this.controller;
        ComplexButton _b = this.button;
        OptionUiElement _ui = this.optionUi;
        EnumerableRequestOption _option = this.option;
        String[] _s = this.labels;
        RequestParams params = (RequestParams) o;
        // Throws if there is no builder, before the params are looked at.
        Objects.requireNonNull(o_);
        // Null params leave the button as it is.
        if (params != null) {
            o_.applyState(_b, _ui, params);

            int index = _option.getValueOrdinal(params.getOptionOrDefault(_option.getKey()));
            // A negative ordinal keeps the previous summary text.
            if (index >= 0) {
                _b.setSummaryText(_s[index]);
            }
        }
    }
}
