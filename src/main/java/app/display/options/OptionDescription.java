/*
 * Builds a text summary by walking an option screen tree against a request's parameters. create
 * starts an empty description and calls add on the root group. add recurses through visible
 * groups, adds the product list itself, and hands single elements to addOption. Every text piece
 * lands in parts in depth-first order, and getText joins them at the end.
 */
package app.display.options;

import android.content.Context;
import android.text.TextUtils;

import app.coroutine.util.CoroutineUtils;
import app.display.ProductGroups;
import app.kernel.RequestParams;

import de.talnolor.common.R;
import de.talnolor.data.request.options.model.EnumerableRequestOption;
import de.talnolor.data.request.options.model.RequestOption;
import de.talnolor.data.request.options.ui.OptionUiDefinition;
import de.talnolor.data.request.options.ui.OptionUiElement;
import de.talnolor.data.request.options.ui.OptionUiGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The summary of the search options that a request sets, as an option screen file lays them out:
 * each visible option whose value differs from its default ("name: value", or the value alone
 * where the name is hidden), and the chosen products where they differ from the default products
 * or are always to be shown. Joined with commas; empty while nothing is set.
 */
public class OptionDescription {

    /**
     * Filled only by add and addOption, in the order the tree is walked.
     */
    public final List<String> parts = new ArrayList<>();

    /**
     * A null group or null params skips the walk entirely, so the result is simply empty rather
     * than an error.
     */
    public static OptionDescription create(Context context, OptionUiGroup group, RequestParams params, boolean showProducts) {
        OptionDescription description = new OptionDescription();
        if (group != null && params != null) {
            description.add(context, group, params, showProducts);
        }
        return description;
    }

    public final void add(Context context, OptionUiDefinition definition, RequestParams params, boolean showProducts) {
        // Visibility is checked before anything else, so a hidden group hides all of its children
        // whatever their values are.
        if (!definition.isVisible(params)) {
            return;
        }
        if (definition instanceof OptionUiGroup) {
            // A group can take itself and its whole subtree out of the summary.
            if (((OptionUiGroup) definition).isHideOptionDescription()) {
                return;
            }
            for (OptionUiDefinition child : ((OptionUiGroup) definition).getChildren()) {
                add(context, child, params, showProducts);
            }
        } else if (definition.getType() == OptionUiDefinition.Type.PRODUCTS) {
            int products = params.getProducts();
            // With products 5 and default 7 the names are listed. With products 7 and default 7,
            // or with a negative value, they are listed only when showProducts is set.
            if (showProducts || (products >= 0 && products != params.getDefaultProducts())) {
                String[] names = new ProductGroups(context, R.array.haf_prodgroups_default, params.getProductsOrDefault()).getNames();
                // An empty name list adds no part, so the joined text gets no empty item between
                // commas.
                if (names.length > 0) {
                    parts.add(TextUtils.join(", ", names));
                }
            }
        } else if (definition instanceof OptionUiElement) {
            // Definitions that are neither groups, products nor OptionUiElement are ignored.
            addOption(context, (OptionUiElement) definition, params);
        }
    }

    public final void addOption(Context context, OptionUiElement element, RequestParams params) {
        String key = element.getOptionKey();
        // Only options explicitly present in params.options count. An element with no key, or a
        // key the params don't hold, adds nothing.
        if (key == null || !params.options.containsKey(key)) {
            return;
        }
        RequestOption option = params.createOptionMap().get(key);
        Object value = params.options.get(key);
        // Unknown options, null values and values equal to the option's default add nothing.
        if (option == null || value == null || value.equals(option.getDefaultValue())) {
            return;
        }
        String valueText = null;
        String[] valueDescriptions = element.getValueDescriptions();
        // For options with a list of values, the value's ordinal picks its description entry. That
        // entry goes through getResourceStringOrDefault with itself as the fallback.
        if (option instanceof EnumerableRequestOption && valueDescriptions != null) {
            int ordinal = ((EnumerableRequestOption) option).getValueOrdinal(value);
            // An ordinal that is negative or past the end of the descriptions falls through to the
            // raw value below.
            if (ordinal >= 0 && ordinal < valueDescriptions.length) {
                valueText = CoroutineUtils.getResourceStringOrDefault(context, valueDescriptions[ordinal], valueDescriptions[ordinal]);
            }
        }
        if (valueText == null) {
            // A Boolean gets no value text, so a changed flag shows its name alone; any other
            // value falls back to String.valueOf.
            valueText = value instanceof Boolean ? null : String.valueOf(value);
        }
        String name = element.getNameId() != null ? CoroutineUtils.getResourceStringOrDefault(context, element.getNameId(), element.getNameId()) : null;
        // When the name is hidden or missing, only the value text is added, so a Boolean then adds
        // nothing at all.
        if (element.isHideOptionName() || name == null) {
            if (valueText != null) {
                parts.add(valueText);
            }
        } else {
            // For example, the name "Walk" with value 10 gives "Walk: 10", while a Boolean option
            // gives just "Walk".
            parts.add(valueText != null ? name + ": " + valueText : name);
        }
    }

    /** The summary, "" while no option is set. */
    public String getText() {
        return TextUtils.join(", ", parts);
    }
}
