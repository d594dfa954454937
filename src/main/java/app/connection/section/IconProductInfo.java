/*
 * Adapts an HCI icon, with an optional product as text fallback, to the Icon interface. The
 * constructor fixes two texts. title prefers the icon's short text, then the product's short name,
 * then the resolveText chain. name always comes from resolveText. The colour getters convert
 * through AboDatabase.toArgb and return 0 without an icon, and equality and hashing go through
 * IconUtils.
 */
package app.connection.section;

import app.data.push.Icon;
import app.data.push.IconUtils;

import app.talnolor.util.AboDatabase;

import de.talnolor.hci.model.HCIIcon;
import de.talnolor.hci.model.HCIProduct;
import de.talnolor.hci.model.HCIShapeType;

public class IconProductInfo implements Icon {

    public HCIIcon icon;
    public String title, name;

    public IconProductInfo(final HCIIcon icon, final HCIProduct product) {
        this.icon = icon;
        // Example: an icon with no txtS and a product with nameS set gives that nameS as title,
        // even if the icon has a long txt.
        title = icon != null && icon.getTxtS() != null ? icon.getTxtS()
                : product != null && product.getNameS() != null ? product.getNameS() : resolveText(icon, product);
        name = resolveText(icon, product);
    }

    /**
     * The icon's long text wins over the product's name; with no icon text and no product the
     * result is null.
     */
    public static String resolveText(HCIIcon icon, HCIProduct product) {
        if (icon != null && icon.getTxt() != null) {
            return icon.getTxt();
        } else if (product != null) {
            return product.getName();
        }
        return null;
    }

    @Override
    public String getSmallUrl() {
        return title;
    }

    @Override
    public String getLargeUrl() {
        return icon != null ? icon.getRes() : null;
    }

    @Override
    public int getForegroundColor() {
        return icon != null ? AboDatabase.toArgb(icon.getFg()) : 0;
    }

    @Override
    public String getColor() {
        if (icon == null) return null;
        // A shape resource name takes precedence over the toString form of the shape enum.
        if (icon.getShpRes() != null) {
            return icon.getShpRes();
        }
        else if (icon.getShp() != null) {
            return icon.getShp().toString();
        }

        return null;
    }

    @Override
    public String getDescription() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        if(o instanceof Icon){
            return IconUtils.areEqual(this, (Icon) o);
        }
        return false;
    }

    @Override
    public int getBorderColor() {
        return icon != null ? AboDatabase.toArgb(icon.getBrd()) : 0;
    }

    @Override
    public int getSize() {
        if (icon == null) {
            return 0;
        }
        HCIShapeType shape = icon.getShp();
        if (shape != null) {
            // mapped by the position of the shape type
            switch (shape.ordinal()) {
                case 1:
                    return 3;
                case 3:
                    return 2;
                case 4:
                    return 4;
                default:
                    break;
            }
        }
        // Reached with an icon whose shape is null or at an unlisted ordinal; a missing icon
        // returns 0 above, and ordinals 1, 3 and 4 give 3, 2 and 4.
        return 1;
    }

    @Override
    public int getZIndex() {
        return icon != null && icon.getZIdx() != null ? icon.getZIdx() : 0;
    }

    @Override
    public int hashCode() {
        return IconUtils.computeHashCode(this);
    }

    @Override
    public int getBackgroundColor() {
        return icon != null ? AboDatabase.toArgb(icon.getBg()) : 0;
    }
}
