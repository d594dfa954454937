package de.talnolor.data.request.options.ui;

/**
 * An option screen entry showing one request option (optionKey) as the given kind of view.
 */
public class OptionUiElement extends OptionUiDefinition {

    /** The order is the one OptionUiBuilder switches on. */
    public enum UiElement {
        CHECKBOX, SELECT, SLIDER, DURATION, TEXT, RADIO
    }

    public String optionKey;
    public UiElement uiElement;
    public String[] valueDescriptions;
    public String iconId;
    public boolean hideOptionName;

    public String getOptionKey() {
        return optionKey;
    }

    public UiElement getUiElement() {
        return uiElement;
    }

    public String[] getValueDescriptions() {
        return valueDescriptions;
    }

    public String getIconId() {
        return iconId;
    }

    public boolean isHideOptionName() {
        return hideOptionName;
    }
}
