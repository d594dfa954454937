/*
 * Syncs a radio group with observed request parameters. Depending on the element, it either
 * enables or disables the buttons or shows or hides the whole view, and then checks the button for
 * the stored value. Button ids are taken to be value ordinals.
 */
package app.ui.list;

import android.view.View;
import android.widget.RadioGroup;

import app.kernel.RequestParams;
import app.display.ViewUtils;
import de.talnolor.data.request.options.model.EnumerableRequestOption;
import de.talnolor.data.request.options.ui.OptionUiElement;

public final class RadioOptionObserver implements androidx.lifecycle.Observer {
    public final OptionUiElement element;
    public final RadioGroup group;
    public final View view;
    public final EnumerableRequestOption option;

    public RadioOptionObserver(OptionUiElement optionUiElement, RadioGroup radioGroup, View view, EnumerableRequestOption enumerableRequestOption) {
        this.element = optionUiElement;
        this.group = radioGroup;
        this.view = view;
        this.option = enumerableRequestOption;
    }

    @Override
    public final void onChanged(Object obj) {
        OptionUiElement optionUiElement = this.element;
        RadioGroup radioGroup = this.group;
        View view = this.view;
        EnumerableRequestOption enumerableRequestOption = this.option;
        RequestParams requestParams = (RequestParams) obj;
        if (requestParams != null) {
            // With this flag the group stays visible; each child is enabled only while the element
            // is active, and an inactive element has its check cleared.
            if (optionUiElement.isConstraintDisablesOption()) {
                for (int i = 0; i < radioGroup.getChildCount(); i++) {
                    View childAt = radioGroup.getChildAt(i);
                    boolean isActive = optionUiElement.isActive(requestParams);
                    if (childAt != null) {
                        childAt.setEnabled(isActive);
                    }
                }
                if (!optionUiElement.isActive(requestParams)) {
                    radioGroup.check(-1);
                }
            } else {
                ViewUtils.setVisibleOrGoneSimple(view, optionUiElement.isVisible(requestParams));
            }
            // Runs after the enable step, so a stored value with a known ordinal is checked even
            // in a disabled group; a negative ordinal leaves the current check as it is.
            int valueOrdinal = enumerableRequestOption.getValueOrdinal(requestParams.getOptionOrDefault(enumerableRequestOption.getKey()));
            if (valueOrdinal >= 0) {
                radioGroup.check(valueOrdinal);
            }
        }
    }
}
