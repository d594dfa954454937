/*
 * Turns a tree of option definitions into Android views, with one branch for each definition type
 * and each UI element kind. addChildren and addDefinition call each other, so nested groups are
 * built depth first and may get dividers between their children. Views send user input through
 * listeners; the products listener here reads the params, changes them and passes them to
 * setParams. Observers registered on liveParams are called on each params change. resetDefinition
 * and resetGroup walk the same tree to clear values on a params object the caller passes in.
 */
package app.ui.list;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.coroutine.util.CoroutineUtils;
import app.display.ViewUtils;
import app.display.options.OptionRegistry;
import app.kernel.RequestParams;
import app.kernel.RequestParamsHolder;
import app.stationtable.listener.OnPositionListener;

import de.talnolor.android.R;
import de.talnolor.data.request.options.model.BoolRequestOption;
import de.talnolor.data.request.options.model.EnumerableRequestOption;
import de.talnolor.data.request.options.model.IntRequestOption;
import de.talnolor.data.request.options.model.RequestOption;
import de.talnolor.data.request.options.ui.OptionUiDefinition;
import de.talnolor.data.request.options.ui.OptionUiElement;
import de.talnolor.data.request.options.ui.OptionUiGroup;
import de.talnolor.ui.view.ComplexButton;
import de.talnolor.ui.view.DetailedSeekBar;
import de.talnolor.ui.view.ProductSelectionView;
import de.talnolor.utils.GraphicUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * Builds option views into a ViewGroup from an OptionUiDefinition tree. Each view that mirrors
 * params passes an observer, together with lifecycleOwner, to repository.liveParams.observe.
 */
public abstract class OptionUiBuilder<RP extends RequestParams> {

    /**
     * Holds the params: getParams reads the current value, setParams stores a changed one, and
     * liveParams is what every observer in this class subscribes to.
     */
    public final RequestParamsHolder<RP> repository;
    public final OptionUiGroup rootGroup;
    /**
     * Every observer registered by this builder is bound to this owner, so LiveData only delivers
     * to it while the owner is active and removes it when the owner is destroyed.
     */
    public final androidx.lifecycle.LifecycleOwner lifecycleOwner;
    public final Context context;
    /**
     * Read only while views are built: a group info bar gets its info icon and click handler only
     * if this is already set when addDefinition runs.
     */
    public OptionListener optionListener;
    /**
     * Read the same way: a group shown as a button gets a click handler only if this is non-null
     * at build time.
     */
    public GroupSelectionCallback groupListener;

    public interface GroupSelectionCallback {
        void onGroupSelected(OptionUiGroup optionUiTabGroup);
    }

    public interface OptionListener {
        void onWebViewClick(String url, String title);
    }

    public OptionUiBuilder(Context context2, androidx.lifecycle.LifecycleOwner lifecycleOwner2, OptionUiGroup optionUiTabGroup, RequestParamsHolder<RP> repository2) {
        this.context = context2;
        this.lifecycleOwner = lifecycleOwner2;
        this.rootGroup = optionUiTabGroup;
        this.repository = repository2;
    }

    /**
     * Adds each child of topGroup in order. When the group asks for dividers, a divider goes
     * before every child except the first, and the dividers list stays parallel to children by
     * holding null at index 0; for three children it holds null, d1, d2. The observer receives
     * both lists in that parallel form.
     */
    public final void addChildren(ViewGroup viewGroup, OptionUiGroup topGroup) {
        List<OptionUiDefinition> children = topGroup.getChildren();
        boolean showDivider = topGroup.isAddDividers();

        LinkedList<View> dividers = new LinkedList<>();
        int numChildren = children.size();
        for (int i = 0; i < numChildren; i++) {
            if (showDivider) {
                dividers.add(i > 0 ? addDivider(viewGroup) : null);
            }
            addDefinition(viewGroup, children.get(i));
        }

        if (showDivider) {
            // Only one observer is added per group, and only when dividers are used.
            this.repository.liveParams.observe(this.lifecycleOwner, new OptionVisibilityObserver(this, children, dividers));
        }
    }

    /**
     * Inflates a horizontal divider with the big-indent background, attaches it to viewGroup at
     * once and returns it so callers can track it. It is also used between radio buttons.
     */
    public final View addDivider(ViewGroup viewGroup) {
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.haf_divider_horizontal, viewGroup, false);
        inflate.setBackground(this.context.getDrawable(de.talnolor.R.drawable.haf_divider_indent_big));
        viewGroup.addView(inflate);
        return inflate;
    }

    /**
     * Builds and attaches the view for one definition. It branches on the ordinal of the type, so
     * reordering those enum constants changes which branch runs. Definitions that lack the data
     * they need add nothing: a group with no group type or no children, an element with no UI
     * element kind, or an element whose option is not found.
     */
    public void addDefinition(ViewGroup viewGroup, OptionUiDefinition optionUiDefinition) {
        // type ordinals: 0 = element, 1 = group, 2 = products
        switch (optionUiDefinition.getType().ordinal()) {
            case 2:
                ProductSelectionView productsView = (ProductSelectionView) LayoutInflater.from(this.context).inflate(R.layout.haf_option_products, viewGroup, false);
                productsView.setSelectionChangedListener(new ProductsChangedListener(null));
                // The products view is passed to its observer, so params changes can reach it,
                // while its listener sends selections back through the repository.
                this.repository.liveParams.observe(this.lifecycleOwner, new ProductSelectionObserver(this, productsView));
                viewGroup.addView(productsView);
                break;
            case 1:
                OptionUiGroup optionUiTabGroup = (OptionUiGroup) optionUiDefinition;
                // A group with no type or no children is skipped entirely: no header, no button
                // and no children.
                if (optionUiTabGroup.getGroupType() != null && !optionUiTabGroup.getChildren().isEmpty()) {
                    // group type ordinals: 0 = children only, 1 = info bar, 2 = button without inline children
                    switch (optionUiTabGroup.getGroupType().ordinal()) {
                        case 0:
                            // Children-only groups leave the inner switch and reach addChildren
                            // below, so their children are placed inline with no header.
                            break;
                        case 1:
                            // The info bar header is added first, and after the switch the group's
                            // children follow it inline.
                            ViewGroup inflate = (ViewGroup) LayoutInflater.from(this.context).inflate(R.layout.haf_option_info_bar, viewGroup, false);
                            String string = CoroutineUtils.getResourceString(this.context, optionUiTabGroup.getNameId(), -1);
                            ViewUtils.setTextOnly((TextView) inflate.findViewById(de.talnolor.common.R.id.text_option_header), string);
                            // The info icon and click handler are wired only when the group has a
                            // non-empty URL and an option listener is set; otherwise the bar is a
                            // plain header.
                            if (!TextUtils.isEmpty(optionUiTabGroup.getUrl()) && this.optionListener != null) {
                                ((ImageView) inflate.findViewById(de.talnolor.common.R.id.image_option_header_info)).setImageDrawable(this.context.getDrawable(R.drawable.haf_ic_options_info));
                                inflate.setOnClickListener(new WebViewClickListener(this, optionUiTabGroup, string));
                            }
                            this.repository.liveParams.observe(this.lifecycleOwner, new OptionGroupVisibilityObserver(inflate, optionUiTabGroup));
                            viewGroup.addView(inflate);
                            break;
                        case 2:
                            ComplexButton groupButton = (ComplexButton) LayoutInflater.from(this.context).inflate(R.layout.haf_option_complex_button, viewGroup, false);
                            groupButton.setTitleText(CoroutineUtils.getResourceString(this.context, optionUiTabGroup.getNameId(), -1));
                            if (this.groupListener != null) {
                                groupButton.setOnClickListener(new OptionGroupClickListener(this, optionUiTabGroup));
                            }
                            this.repository.liveParams.observe(this.lifecycleOwner, new OptionSummaryObserver(this, optionUiTabGroup, groupButton));
                            viewGroup.addView(groupButton);
                            // The button stands in for the group's children. Returning here skips
                            // addChildren, so the children are not inlined.
                            return;
                        default:
                            // An unknown group type adds nothing, not even the children.
                            return;
                    }
                    addChildren(viewGroup, optionUiTabGroup);
                    return;
                }
                break;
            case 0:
                OptionUiElement optionUiElement = (OptionUiElement) optionUiDefinition;
                if (optionUiElement.getUiElement() != null) {
                    switch (optionUiElement.getUiElement().ordinal()) {
                        // A hint text; its observer receives the element together with the text
                        // view.
                        case 4:
                            TextView textView = (TextView) LayoutInflater.from(this.context).inflate(R.layout.haf_option_hint_text, viewGroup, false);
                            textView.setText(CoroutineUtils.getResourceString(this.context, optionUiElement.getNameId(), -1));
                            this.repository.liveParams.observe(this.lifecycleOwner, new OptionTextObserver(this, textView, optionUiElement));
                            viewGroup.addView(textView);
                            break;
                        case 1:
                            // Enum options are looked up in the current params; if none is found,
                            // no view is added.
                            EnumerableRequestOption enumOption = OptionRegistry.getEnumerableOption(this.repository.getParams(), optionUiElement.getOptionKey());
                            if (enumOption != null) {
                                // Each description index i also reads the i-th value as a
                                // fallback, so there must be at least as many values as
                                // descriptions. With 3 values and 4 descriptions the lookup at
                                // index 3 would fail, so no button is built.
                                if (optionUiElement.getValueDescriptions() != null && enumOption.getValues().length >= optionUiElement.getValueDescriptions().length) {
                                    ComplexButton enumButton = (ComplexButton) LayoutInflater.from(this.context).inflate(R.layout.haf_option_complex_button, viewGroup, false);
                                    String string2 = CoroutineUtils.getResourceString(this.context, optionUiElement.getNameId(), -1);
                                    int length = optionUiElement.getValueDescriptions().length;
                                    String[] values = new String[length];
                                    for (int i = 0; i < length; i++) {
                                        // Each label comes from the description resource, with the
                                        // i-th value's toString passed as the default.
                                        values[i] = CoroutineUtils.getResourceStringOrDefault(this.context, optionUiElement.getValueDescriptions()[i], enumOption.getValues()[i].toString());
                                    }
                                    enumButton.setTitleText(string2);
                                    enumButton.setOnClickListener(new OptionPickerClickListener(this, enumOption, string2, values));
                                    this.repository.liveParams.observe(this.lifecycleOwner, new OptionDescriptionObserver(this, enumButton, optionUiElement, enumOption, values));
                                    viewGroup.addView(enumButton);
                                } else {
                                    optionUiElement.getOptionKey();
                                }
                            }
                            break;
                        case 2:
                            // findIntOption only returns options whose minimum and maximum are
                            // both set, so the range arithmetic below never meets a null.
                            IntRequestOption findIntOption = findIntOption(this.repository.getParams(), optionUiElement.getOptionKey());
                            if (findIntOption != null) {
                                DetailedSeekBar detailedSeekBar = (DetailedSeekBar) LayoutInflater.from(this.context).inflate(R.layout.haf_option_seekbar, viewGroup, false);
                                if (!optionUiElement.isHideOptionName()) {
                                    detailedSeekBar.setTitle(CoroutineUtils.getResourceString(this.context, optionUiElement.getNameId(), -1));
                                }
                                // The seek bar runs from 0 to max minus min, so progress is an
                                // offset from the minimum; with min 5 and max 30 the bar spans 0
                                // to 25.
                                detailedSeekBar.seekBar.setMax(findIntOption.getMaxValue().intValue() - findIntOption.getMinValue().intValue());
                                // A missing step is treated as a step of 1.
                                int step = findIntOption.getStep() != null ? findIntOption.getStep().intValue() : 1;
                                detailedSeekBar.seekBar.setOnSeekBarChangeListener(new IntRangeOption(this, step, 0, findIntOption));
                                this.repository.liveParams.observe(this.lifecycleOwner, new OptionSeekBarObserver(this, detailedSeekBar, optionUiElement, findIntOption));
                                viewGroup.addView(detailedSeekBar);
                                break;
                            }
                            break;
                        case 3:
                            // Unlike the other kinds, this button passes no observer to liveParams.
                            IntRequestOption findIntOption2 = findIntOption(this.repository.getParams(), optionUiElement.getOptionKey());
                            // As with the seek bar, only options with both bounds set get a
                            // button.
                            if (findIntOption2 != null) {
                                ComplexButton intButton = (ComplexButton) LayoutInflater.from(this.context).inflate(R.layout.haf_option_complex_button, viewGroup, false);
                                String string3 = CoroutineUtils.getResourceString(this.context, optionUiElement.getNameId(), -1);
                                intButton.setTitleText(string3);
                                intButton.setOnClickListener(new IntOptionClickListener(this, findIntOption2, string3));
                                viewGroup.addView(intButton);
                                break;
                            }
                            break;
                        case 5:
                            // Like the enum button, no view is added unless the option exists,
                            // descriptions are set, and there are at least as many values as
                            // descriptions.
                            EnumerableRequestOption radioOption = OptionRegistry.getEnumerableOption(this.repository.getParams(), optionUiElement.getOptionKey());
                            if (radioOption == null || optionUiElement.getValueDescriptions() == null || radioOption.getValues().length < optionUiElement.getValueDescriptions().length) {
                                break;
                            }
                            View inflate2 = LayoutInflater.from(this.context).inflate(R.layout.haf_option_radio_group, viewGroup, false);
                            RadioGroup radioGroup = (RadioGroup) inflate2.findViewById(de.talnolor.common.R.id.radio_option);
                            TextView textView2 = (TextView) inflate2.findViewById(de.talnolor.common.R.id.text_radio_option);
                            String string4 = CoroutineUtils.getResourceString(this.context, optionUiElement.getNameId(), -1);
                            if (textView2 != null) {
                                textView2.setText(string4);
                            }
                            // The title text is set whenever the view exists, and is then hidden
                            // when the element asks for its name to be hidden.
                            ViewUtils.setVisibleOrGoneSimple(textView2, !optionUiElement.isHideOptionName());
                            int length2 = optionUiElement.getValueDescriptions().length;
                            String[] values2 = new String[length2];
                            for (int i2 = 0; i2 < length2; i2++) {
                                values2[i2] = CoroutineUtils.getResourceStringOrDefault(this.context, optionUiElement.getValueDescriptions()[i2], radioOption.getValues()[i2].toString());
                            }
                            for (int i3 = 0; i3 < length2; i3++) {
                                RadioButton radioButton = (RadioButton) LayoutInflater.from(this.context).inflate(R.layout.haf_option_radio_button, viewGroup, false);
                                // Button ids are set to their index 0..n-1, so a checked id maps
                                // directly to a position in values2 and in the option's values; an
                                // id of 2 means the third value.
                                radioButton.setId(i3);
                                radioButton.setText(values2[i3]);
                                radioGroup.addView(radioButton);
                                // Dividers go only between buttons, never after the last one;
                                // three buttons get two dividers, and those dividers become
                                // children of the radio group next to the buttons.
                                if (optionUiElement.isAddDividers() && i3 < length2 - 1) {
                                    addDivider(radioGroup);
                                }
                            }
                            radioGroup.setOnCheckedChangeListener(new RadioOptionListener(this, radioOption));
                            this.repository.liveParams.observe(this.lifecycleOwner, new RadioOptionObserver(optionUiElement, radioGroup, inflate2, radioOption));
                            viewGroup.addView(inflate2);
                            break;
                        case 0:
                            // A checkbox is built only when the key maps to a boolean option in
                            // the params' option map; any other type adds nothing.
                            Object requestOption = this.repository.getParams().createOptionMap().get(optionUiElement.getOptionKey());
                            if (requestOption instanceof BoolRequestOption) {
                                // Elements with an icon id use the icon checkbox layout. The image
                                // view is filled only if the inflated layout contains one.
                                View inflate3 = LayoutInflater.from(this.context).inflate(optionUiElement.getIconId() == null ? R.layout.haf_option_checkbox : R.layout.haf_option_icon_checkbox, viewGroup, false);
                                CheckBox checkBox = (CheckBox) inflate3.findViewById(R.id.check_my_checkbox);
                                checkBox.setText(CoroutineUtils.getResourceString(this.context, optionUiElement.getNameId(), -1));
                                checkBox.setOnClickListener(new CheckBoxClickListener(this, optionUiElement, checkBox));
                                this.repository.liveParams.observe(this.lifecycleOwner, new CheckBoxStateObserver(this, inflate3, optionUiElement, checkBox));
                                ImageView imageView = (ImageView) inflate3.findViewById(R.id.image_product_icon);
                                Drawable drawableByName = GraphicUtils.getDrawableByName(this.context, optionUiElement.getIconId());
                                if (imageView != null) {
                                    imageView.setImageDrawable(drawableByName);
                                }
                                // Every checkbox is inflated from the same layout with the same
                                // id, so a freshly generated id keeps several checkboxes on one
                                // screen from sharing it.
                                checkBox.setId(ViewUtils.nextId());
                                viewGroup.addView(inflate3);
                                break;
                            }
                            break;
                    }
                    return;
                }
                break;
        }
    }

    /**
     * Returns the option for key str only when the params are non-null, the option is an int
     * option and both its minimum and maximum are set. Otherwise it returns null, and callers then
     * build no control.
     */
    public final IntRequestOption findIntOption(RP paramsClass, String str) {
        if (paramsClass == null) {
            return null;
        }
        RequestOption requestOption = (RequestOption) paramsClass.createOptionMap().get(str);
        if (!(requestOption instanceof IntRequestOption)) {
            return null;
        }
        IntRequestOption intRequestOption = (IntRequestOption) requestOption;
        if (intRequestOption.getMinValue() == null || intRequestOption.getMaxValue() == null) {
            return null;
        }
        return intRequestOption;
    }

    /**
     * Clears what a definition controls. Products go back to the default, a group resets each
     * child recursively, and an element drops its key from options. Only paramsClass is changed;
     * nothing is written back to the repository.
     */
    public void resetDefinition(OptionUiDefinition optionUiDefinition, RP paramsClass) {
        switch (optionUiDefinition.getType().ordinal()) {
            case 2:
                paramsClass.setProductsField(null);
                return;
            case 1:
                resetGroup((OptionUiGroup) optionUiDefinition, paramsClass);
                return;
            case 0:
                paramsClass.options.remove(((OptionUiElement) optionUiDefinition).getOptionKey());
                return;
            default:
                return;
        }
    }

    /**
     * Resets every child through resetDefinition, reaching nested groups at any depth and changing
     * the params object in place.
     */
    public final void resetGroup(OptionUiGroup optionUiTabGroup, RP paramsClass) {
        for (OptionUiDefinition optionUiDefinition : optionUiTabGroup.getChildren()) {
            resetDefinition(optionUiDefinition, paramsClass);
        }
    }

    /**
     * Enables the view when the definition is active for these params, and shows or hides it by
     * isVisible, so a view can be visible but disabled. A null view skips setEnabled but is still
     * passed to the visibility helper.
     */
    public final void applyState(View view, OptionUiDefinition optionUiDefinition, RP paramsClass) {
        boolean isActive = optionUiDefinition.isActive(paramsClass);
        if (view != null) {
            view.setEnabled(isActive);
        }
        ViewUtils.setVisibleOrGoneSimple(view, optionUiDefinition.isVisible(paramsClass));
    }

    /**
     * On each product change, turns the position into a products string, sets it on the current
     * params and passes those params to setParams.
     */
    public class ProductsChangedListener implements OnPositionListener {
        public ProductsChangedListener(IntRangeOption intRangeOption) {
        }

        @Override
        public void onPosition(int i) {
            RP params = OptionUiBuilder.this.repository.getParams();
            params.setProductsField(CoroutineUtils.productsToString(i));
            OptionUiBuilder.this.repository.setParams(params);
        }
    }
}
