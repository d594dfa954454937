/*
 * Holds a string resource id and optional format arguments. The one-argument constructor leaves
 * the arguments null, which TextBinding shows as plain, unformatted text.
 */
package app.binding;

public class StringResource {
    public final Object[] formatArgs;
    public final int resId;

    public StringResource(int resId) {
        this.resId = resId;
        this.formatArgs = null;
    }

    public StringResource(int resId, Object... formatArgs) {
        this.resId = resId;
        this.formatArgs = formatArgs;
    }
}
