package app.data.push;

/**
 * Something drawn with colours (ARGB ints) and a drawing order.
 */
public interface Displayable {

    int getForegroundColor();

    int getBackgroundColor();

    int getBorderColor();

    int getZIndex();
}
