package app.map.overlay2;

/**
 * small class to hold a float
 */
public class FloatHolder {
    /**
     * Fixed at construction; the value cannot be replaced afterwards.
     */
    public final float value;

    public FloatHolder(float value) {
        this.value = value;
    }
}
