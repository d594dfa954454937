package de.talnolor.maps;

import android.util.SparseArray;

/**
 * Type of map, which can be used for specialization.
 *
 */
public enum MapType {

    /** A plane map. */
    NORMAL(0),

    /** A satellite map. */
    SATELLITE(1),

    /** Map without any map data or images. */
    EMPTY(2);

    /**
     * Declared before the static block so it exists when the loop fills it.
     */
    private static final SparseArray<MapType> constants = new SparseArray<MapType>();

    static {
        for (MapType type : MapType.values()) {
            constants.put(type.value, type);
        }
    }

    private final int value;

    private MapType(int value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // Gives the number, not the constant name: SATELLITE prints "1".
        return value + "";
    }

    public int value() {
        return value;
    }

    /**
     * Reverse of value(). An unknown number throws IllegalArgumentException with that number as
     * message.
     */
    public static MapType fromValue(int value) {
        MapType constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value + "");
        } else {
            return constant;
        }
    }

}
