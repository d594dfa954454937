/*
 * Checked exception that carries a numeric code beside its message, both exposed as public fields.
 */
package app.navigation;

public final class TalnolorException extends Exception {
    public int code;
    public String message;

    public TalnolorException(int code, String message) {
        super(message);
        this.code = code;
        this.message = message;
    }
}
