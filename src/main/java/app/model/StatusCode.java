/*
 * Enum of three outcomes with numeric codes, plus a SparseArray that maps each code back to its
 * constant.
 */
package app.model;

import android.util.SparseArray;

public enum StatusCode {
    SUCCESS(0),
    FAIL(1),
    NOT_NEEDED(2);

    public final int code;
    public static SparseArray<StatusCode> byCode = new SparseArray<>();

    static {
        // Filled once at class initialization. byCode.get on an unlisted code returns null.
        for (StatusCode code : values()) {
            byCode.put(code.code, code);
        }
    }

    private StatusCode(int code) {
        this.code = code;
    }
}
