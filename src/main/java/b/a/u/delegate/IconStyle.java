package b.a.u.delegate;

import app.data.push.Icon;
import app.data.push.IconUtils;

/**
 * Icon built from plain fields: read from stored JSON, from a product's flat keys, or copied from
 * another icon so that single values can be replaced.
 */
public class IconStyle implements Icon {

    /** The icon's resource name (getLargeUrl). */
    public String resource;
    /** The shape resource drawn behind the icon (getColor). */
    public String backgroundResource;
    public int foregroundColor = 0, backgroundColor = 0, borderColor = 0, zIndex = 0, size = 0;
    /** Short text (getSmallUrl) and long text (getDescription). */
    public String shortText, longText;

    public IconStyle() {
    }

    /**
     * A null icon leaves every field at its default.
     */
    public IconStyle(final Icon icon) {
        if (icon == null) {
            return;
        }
        this.resource = icon.getLargeUrl();
        this.backgroundResource = icon.getColor();
        this.foregroundColor = icon.getForegroundColor();
        this.backgroundColor = icon.getBackgroundColor();
        this.borderColor = icon.getBorderColor();
        this.zIndex = icon.getZIndex();
        this.size = icon.getSize();
        this.shortText = icon.getSmallUrl();
        this.longText = icon.getDescription();
    }

    @Override
    public String getDescription() {
        return longText;
    }

    @Override
    public String getColor() {
        return backgroundResource;
    }

    @Override
    public int getSize() {
        return size;
    }

    @Override
    public String getSmallUrl() {
        return shortText;
    }

    @Override
    public String getLargeUrl() {
        return resource;
    }

    @Override
    public int getForegroundColor() {
        return foregroundColor;
    }

    @Override
    public int getBackgroundColor() {
        return backgroundColor;
    }

    @Override
    public int getBorderColor() {
        return borderColor;
    }

    @Override
    public int getZIndex() {
        return zIndex;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Icon) {
            return IconUtils.areEqual(this, (Icon) o);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return IconUtils.computeHashCode(this);
    }
}
