package app.data.push;

import de.talnolor.data.TalnolorDataTypes;

/**
 * An icon given by its resource code, short text and name, drawn in the colours of a line style
 * when it has one (none: colour 0, a solid line). It is a Style as well, so a line can be drawn
 * with it.
 */
public class StyledIcon implements Icon, Style {

    public final String code;
    public final String text;
    public final String name;
    public final Style style;

    public StyledIcon(String code, String text, String name) {
        this(code, text, name, null);
    }

    public StyledIcon(String code, String text, String name, Style style) {
        this.code = code;
        this.text = text;
        this.name = name;
        this.style = style;
    }

    @Override
    public String getLargeUrl() {
        return code;
    }

    @Override
    public String getSmallUrl() {
        return text;
    }

    @Override
    public String getDescription() {
        return name;
    }

    /** No background shape. */
    @Override
    public String getColor() {
        return null;
    }

    @Override
    public int getSize() {
        return 0;
    }

    @Override
    public int getForegroundColor() {
        return style != null ? style.getForegroundColor() : 0;
    }

    @Override
    public int getBackgroundColor() {
        return style != null ? style.getBackgroundColor() : 0;
    }

    @Override
    public int getBorderColor() {
        return style != null ? style.getBorderColor() : 0;
    }

    @Override
    public int getZIndex() {
        return style != null ? style.getZIndex() : 0;
    }

    @Override
    public TalnolorDataTypes.LineStyle getLineStyle() {
        return style != null ? style.getLineStyle() : TalnolorDataTypes.LineStyle.SOLID;
    }

    @Override
    public Icon getStartIcon() {
        return style != null ? style.getStartIcon() : null;
    }

    @Override
    public Icon getEndIcon() {
        return style != null ? style.getEndIcon() : null;
    }
}
