/*
 * Keeps a checkbox in step with RequestParams. Each value delivered by the observed LiveData first
 * reapplies the builder's shared state to the row view. It then may enable or disable the checkbox
 * from the option's constraint, and sets the checked state from the stored option value.
 */
package app.ui.list;

import android.view.View;
import android.widget.CheckBox;

import androidx.lifecycle.Observer;

import app.kernel.RequestParams;

import de.talnolor.data.request.options.ui.OptionUiElement;

import java.util.Objects;

/**
 * Applies the state of {@link RequestParams} LiveData instance to a CheckBox
 */
public final class CheckBoxStateObserver implements Observer {
    public final OptionUiBuilder controller;
    public final View view;
    public final OptionUiElement option;
    public final CheckBox checkBox;

    public CheckBoxStateObserver(OptionUiBuilder osh, View view, OptionUiElement option, CheckBox checkBox) {
        controller = osh;
        this.view = view;
        this.option = option;
        this.checkBox = checkBox;
    }

    @Override
    public final void onChanged(Object o) {
        OptionUiBuilder o_ = this.controller;
        View v = this.view;
        OptionUiElement _option = this.option;
        CheckBox _checkbox = this.checkBox;
        RequestParams params = (RequestParams) o;
        // Throws if there is no builder, even when the delivered params are null.
        Objects.requireNonNull(o_);
        // Null params leave the row and checkbox as they are.
        if (params != null) {
            o_.applyState(v, _option, params);
            // The enabled state is set here only when the checkbox is a separate view from the row
            // and the option is marked as disabled by its constraint.
            if (_checkbox != v && _option.isConstraintDisablesOption()) {
                _checkbox.setEnabled(_option.isActive(params));
            }
            Boolean b = (Boolean) params.getOptionOrDefault(_option.getOptionKey());
            // A null stored value shows unchecked instead of failing on unboxing.
            _checkbox.setChecked(b != null && b);
        }
    }
}
