package app.data.push;

import java.util.Objects;

/**
 * Equality and hashing of line styles by their values, whatever class holds them.
 */
public final class PathStyleUtils {

    private PathStyleUtils() {
    }

    /** True when both are null or both draw the same: colours, drawing order, line kind and end icons. */
    public static boolean areEqual(Style a, Style b) {
        if (a == b) {
            return true;
        }
        if (a == null || b == null) {
            return false;
        }
        return a.getForegroundColor() == b.getForegroundColor()
                && a.getBackgroundColor() == b.getBackgroundColor()
                && a.getBorderColor() == b.getBorderColor()
                && a.getZIndex() == b.getZIndex()
                && a.getLineStyle() == b.getLineStyle()
                && Objects.equals(a.getStartIcon(), b.getStartIcon())
                && Objects.equals(a.getEndIcon(), b.getEndIcon());
    }

    public static int computeHashCode(Style style) {
        return Objects.hash(style.getForegroundColor(), style.getBackgroundColor(), style.getBorderColor(),
                style.getZIndex(), style.getLineStyle(), style.getStartIcon(), style.getEndIcon());
    }
}
