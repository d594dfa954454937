package app.ui.list;

import android.widget.TextView;

import app.kernel.RequestParams;

import de.talnolor.data.request.options.ui.OptionUiElement;

import java.util.Objects;

/**
 * Observes request params and re-applies the option's state to its text view. Null params are
 * ignored, and controller must not be null.
 */
public final class OptionTextObserver implements androidx.lifecycle.Observer {
    public final OptionUiBuilder controller;
    public final TextView textView;
    public final OptionUiElement optionView;

    public OptionTextObserver(OptionUiBuilder optionUiBuilder, TextView textView, OptionUiElement optionUiElement) {

        this.controller = optionUiBuilder;
        this.textView = textView;
        this.optionView = optionUiElement;
    }

    @Override
    public final void onChanged(Object obj) {
        OptionUiBuilder controller = this.controller;
        TextView textView =  this.textView;
        OptionUiElement optionView = this.optionView;
        RequestParams applyState = (RequestParams) obj;

        Objects.requireNonNull(controller);
        if (applyState != null) {
            controller.applyState(textView, optionView, applyState);
        }
    }
}
