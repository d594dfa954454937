/*
 * Watches request parameters and refreshes one group's button: the builder applies its state, then
 * the summary text is rebuilt from an OptionDescription of the current parameters.
 */
package app.ui.list;

import app.kernel.RequestParams;
import app.display.options.OptionDescription;
import de.talnolor.app.MainConfig;
import de.talnolor.data.request.options.ui.OptionUiGroup;
import de.talnolor.ui.view.ComplexButton;

public final class OptionSummaryObserver implements androidx.lifecycle.Observer {

    public final OptionUiBuilder controller;
    public final OptionUiGroup group;
    public final ComplexButton button;

    public OptionSummaryObserver(OptionUiBuilder optionUiBuilder, OptionUiGroup optionUiGroup, ComplexButton complexButton) {
        this.controller = optionUiBuilder;
        this.group = optionUiGroup;
        this.button = complexButton;
    }

    @Override
    public final void onChanged(Object obj) {
        OptionUiBuilder optionUiBuilder = this.controller;
        OptionUiGroup optionUiGroup = this.group;
        ComplexButton complexButton = this.button;
        RequestParams requestParams = (RequestParams) obj;
        // Null values and groups that hide their description leave the button untouched, its state
        // included.
        if (requestParams == null || optionUiGroup.isHideOptionDescription()) {
            return;
        }
        optionUiBuilder.applyState(complexButton, optionUiGroup, requestParams);
        // The MainConfig flag decides, for these parameters, whether product descriptions always
        // appear in the summary.
        complexButton.setSummaryText(OptionDescription.create(optionUiBuilder.context, optionUiGroup, requestParams, MainConfig.instance.alwaysShowProductsDescription(requestParams)).getText());
    }
}
