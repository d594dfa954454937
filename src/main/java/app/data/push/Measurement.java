/*
 * A numeric value that may be null, paired with a double factor.
 */
package app.data.push;

public interface Measurement {

    public Integer getValue();

    public double getFactor();
}
