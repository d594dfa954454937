package app.ui.list;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.kernel.RequestParams;
import app.toolbar.ToolbarFactory;

import de.talnolor.data.request.options.model.EnumerableRequestOption;
import de.talnolor.utils.AppUtils;

/**
 * Listener to a pickable view that shows a picker dialog for the given
 * {@link EnumerableRequestOption} based on the given list of values, which sets a value to a {@link
 * RequestParams} LiveData instance on selecting a value.
 */
public final class OptionPickerClickListener implements View.OnClickListener {
    public final OptionUiBuilder controller;
    public final EnumerableRequestOption option;
    public final String title;
    public final String[] values;

    public OptionPickerClickListener(OptionUiBuilder osh, EnumerableRequestOption option, String title, String[] values) {
        controller = osh;
        this.option = option;
        this.title = title;
        this.values = values;
    }

    /**
     * Opens a picker over values, with a toolbar-style dialog on tablets. Values must follow the
     * option's ordinal order, because the preselection comes from getValueOrdinal.
     */
    @Override
    public final void onClick(View view) {
        OptionUiBuilder o_ = this.controller;
        EnumerableRequestOption _option = this.option;
        String title = this.title;
        String[] values = this.values;
        AlertDialog.Builder b = new AlertDialog.Builder(o_.context);
        RequestParams value = o_.repository.getParams();
        // The ordinal is negative when the stored value is not among the option's values.
        int index = _option.getValueOrdinal(value.getOptionOrDefault(_option.getKey()));
        b.setTitle(title);
        // Writes the chosen option into the repository.
        OptionDialogClickListener listener = new OptionDialogClickListener(o_, _option);
        b.setSingleChoiceItems(values, index, listener);
        (AppUtils.isTablet
                ? ToolbarFactory.createToolbar(b, title)
                : b.create()).show();
    }
}
