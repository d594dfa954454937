/*
 * Click handler for an option group row; it ignores the clicked view and passes its fixed group
 * on.
 */
package app.ui.list;

import android.view.View;

import de.talnolor.data.request.options.ui.OptionUiGroup;

public final class OptionGroupClickListener implements View.OnClickListener {

    public final OptionUiBuilder controller;
    public final OptionUiGroup group;

    public OptionGroupClickListener(OptionUiBuilder optionUiBuilder, OptionUiGroup optionUiGroup) {
        this.controller = optionUiBuilder;
        this.group = optionUiGroup;
    }

    @Override
    public final void onClick(View view) {
        OptionUiBuilder optionUiBuilder = this.controller;
        OptionUiGroup optionUiGroup = this.group;
        // groupListener is read at click time, so the builder must have one set before any click.
        optionUiBuilder.groupListener.onGroupSelected(optionUiGroup);
    }
}
