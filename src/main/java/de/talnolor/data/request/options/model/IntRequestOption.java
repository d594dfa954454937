package de.talnolor.data.request.options.model;

/**
 * A numeric request option, either one of the listed values or within minValue..maxValue in steps
 * of step.
 */
public class IntRequestOption extends EnumerableRequestOption<Integer> {
    public Integer[] values;
    public Integer minValue;
    public Integer maxValue;
    public Integer step;

    @Override
    public Integer[] getValues() {
        return values;
    }

    public Integer getMinValue() {
        return minValue;
    }

    public Integer getMaxValue() {
        return maxValue;
    }

    public Integer getStep() {
        return step;
    }
}
