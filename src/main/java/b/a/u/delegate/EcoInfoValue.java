package b.a.u.delegate;

import app.data.push.Measurement;

/**
 * A connection's eco figures: its rating (getValue, null if none) and its CO2 value (getFactor,
 * -1 if none).
 */
public class EcoInfoValue implements Measurement {

    public final Integer rating;
    public final double co2;

    public EcoInfoValue() {
        this(null, -1);
    }

    public EcoInfoValue(Integer rating, double co2) {
        this.rating = rating;
        this.co2 = co2;
    }

    @Override
    public Integer getValue() {
        return rating;
    }

    @Override
    public double getFactor() {
        return co2;
    }
}
