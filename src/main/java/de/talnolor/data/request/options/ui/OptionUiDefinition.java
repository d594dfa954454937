package de.talnolor.data.request.options.ui;

import app.kernel.RequestParams;

/**
 * One entry of an option screen file (raw/haf_gui_*_options). An entry may depend on the value of
 * another option (constraintKey, constraintValues): while that option holds none of the values, the
 * entry is hidden, or only disabled when constraintDisablesOption is set.
 */
public class OptionUiDefinition {

    /** The order is the one the option screens switch on. */
    public enum Type {
        OPTION, GROUP, PRODUCTS, VIA, ANTIVIA, LINEFILTER, DIRECTION
    }

    public Type type;
    public String nameId;
    public boolean addDividers;
    public String constraintKey;
    public String[] constraintValues;
    public boolean constraintDisablesOption;

    public Type getType() {
        return type;
    }

    public String getNameId() {
        return nameId;
    }

    public boolean isAddDividers() {
        return addDividers;
    }

    public boolean isConstraintDisablesOption() {
        return constraintDisablesOption;
    }

    public boolean isVisible(RequestParams params) {
        return constraintDisablesOption || isConstraintMet(params);
    }

    public boolean isActive(RequestParams params) {
        return !constraintDisablesOption || isConstraintMet(params);
    }

    public final boolean isConstraintMet(RequestParams params) {
        if (constraintKey == null || constraintValues == null) {
            return true;
        }
        Object value = params.getOptionOrDefault(constraintKey);
        for (String allowed : constraintValues) {
            if (value != null && allowed.equals(value.toString())) {
                return true;
            }
        }
        return false;
    }
}
