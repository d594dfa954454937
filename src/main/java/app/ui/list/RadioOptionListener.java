/*
 * Writes the value of a checked radio button into the repository's request parameters, using the
 * checked id as an index into the option's values.
 */
package app.ui.list;

import android.widget.RadioGroup;

import app.kernel.RequestParams;
import de.talnolor.data.request.options.model.EnumerableRequestOption;

public final class RadioOptionListener implements RadioGroup.OnCheckedChangeListener {

    public final OptionUiBuilder controller;

    public final EnumerableRequestOption option;

    public RadioOptionListener(OptionUiBuilder optionUiBuilder, EnumerableRequestOption enumerableRequestOption) {
        this.controller = optionUiBuilder;
        this.option = enumerableRequestOption;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        OptionUiBuilder optionUiBuilder = this.controller;
        EnumerableRequestOption enumerableRequestOption = this.option;
        // A negative id, as RadioGroup reports when its check is cleared, changes nothing; any
        // other id must equal a value ordinal, matching how RadioOptionObserver checks buttons.
        if (i >= 0) {
            RequestParams params = optionUiBuilder.repository.getParams();
            params.setOption(enumerableRequestOption.getKey(), enumerableRequestOption.getValues()[i]);
            optionUiBuilder.repository.setParams(params);
        }
    }
}
