/*
 * When the checkbox is clicked, reads the current RequestParams from the builder's repository,
 * stores the box's checked state under the option's key and hands the params back to the
 * repository with setParams.
 */
package app.ui.list;

import android.view.View;
import android.widget.CheckBox;

import app.kernel.RequestParams;

import de.talnolor.data.request.options.ui.OptionUiElement;

/**
 * Listener to a Checkbox that applies the checked state of the CheckBox to a RequestParams-LiveData
 * instance
 */
public final class CheckBoxClickListener implements View.OnClickListener {
    public final OptionUiBuilder controller;
    public final OptionUiElement option;
    public final CheckBox checkBox;

    public CheckBoxClickListener(OptionUiBuilder osh, OptionUiElement option, CheckBox checkBox) {
        controller = osh;
        this.option = option;
        this.checkBox = checkBox;
    }

    @Override
    public final void onClick(View v) {
        // The checked state is read at click time, after the CheckBox has already toggled itself,
        // so it is the new value.
        RequestParams params = controller.repository.getParams();
        params.setOption(option.getOptionKey(), checkBox.isChecked());
        controller.repository.setParams(params);
    }
}
