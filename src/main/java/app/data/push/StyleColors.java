package app.data.push;

/**
 * The colours a status badge is drawn in: its background and its text.
 */
public class StyleColors {

    public final int backgroundColor;
    public final int textColor;

    public StyleColors(int backgroundColor, int textColor) {
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getTextColor() {
        return textColor;
    }
}
