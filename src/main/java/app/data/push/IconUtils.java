/*
 * Compares and hashes icons through their Icon getters, so icons of different classes with the
 * same nine values count as equal; both methods read the same nine values, which keeps equal icons
 * at equal hashes.
 */
package app.data.push;

import java.util.Objects;

/**
 * Equality and hashing of icons by their values, whatever class holds them.
 */
public final class IconUtils {

    private IconUtils() {
    }

    public static boolean areEqual(Icon a, Icon b) {
        if (a == b) {
            return true;
        }
        // Exactly one of them is null here, as both null already returned true above.
        if (a == null || b == null) {
            return false;
        }
        return a.getForegroundColor() == b.getForegroundColor()
                && a.getBackgroundColor() == b.getBackgroundColor()
                && a.getBorderColor() == b.getBorderColor()
                && a.getZIndex() == b.getZIndex()
                && a.getSize() == b.getSize()
                && Objects.equals(a.getColor(), b.getColor())
                && Objects.equals(a.getLargeUrl(), b.getLargeUrl())
                && Objects.equals(a.getSmallUrl(), b.getSmallUrl())
                && Objects.equals(a.getDescription(), b.getDescription());
    }

    /**
     * The icon must not be null, since its getters are called on it directly.
     */
    public static int computeHashCode(Icon icon) {
        return Objects.hash(icon.getForegroundColor(), icon.getBackgroundColor(), icon.getBorderColor(),
                icon.getZIndex(), icon.getSize(), icon.getColor(), icon.getLargeUrl(), icon.getSmallUrl(),
                icon.getDescription());
    }
}
