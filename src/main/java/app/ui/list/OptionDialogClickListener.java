/*
 * Handles a choice in an option dialog: the clicked row picks one value of the enumerable option,
 * which is written into the repository's request parameters before the dialog closes.
 */
package app.ui.list;

import android.content.DialogInterface;

import app.kernel.RequestParams;
import de.talnolor.data.request.options.model.EnumerableRequestOption;

public final class OptionDialogClickListener implements DialogInterface.OnClickListener {

    public final OptionUiBuilder controller;

    public final EnumerableRequestOption option;

    public OptionDialogClickListener(OptionUiBuilder optionUiBuilder, EnumerableRequestOption enumerableRequestOption) {
        this.controller = optionUiBuilder;
        this.option = enumerableRequestOption;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        OptionUiBuilder optionUiBuilder = this.controller;
        EnumerableRequestOption enumerableRequestOption = this.option;
        // Read, change and write back, since the value only reaches the repository through
        // setParams; i indexes getValues(), so the dialog rows must follow that array's order.
        RequestParams params = optionUiBuilder.repository.getParams();
        params.setOption(enumerableRequestOption.getKey(), enumerableRequestOption.getValues()[i]);
        optionUiBuilder.repository.setParams(params);
        dialogInterface.dismiss();
    }
}
