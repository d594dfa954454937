/*
 * Adapts an HCI drawable line style to the Style interface used for path drawing. The constructor
 * resolves the start and end icon indices against the common icon list and wraps each one,
 * together with the product, in an IconProductInfo. When no drawable is given, the getters fall
 * back to 0, SOLID or null. Equality and hashing go through PathStyleUtils, so any Style with the
 * same values compares equal.
 */
package app.connection.section;

import de.talnolor.data.TalnolorDataTypes;

import app.data.push.Icon;
import app.data.push.PathStyleUtils;
import app.data.push.Style;

import app.talnolor.util.AboDatabase;

import de.talnolor.data.TalnolorDataTypes.LineStyle;
import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCIDrawableLineStyle;
import de.talnolor.hci.model.HCIDrawableLineStyleType;
import de.talnolor.hci.model.HCIProduct;

public class DrawableLineStyleInfo implements Style {

    public HCIDrawableLineStyle drawable;
    public Icon startInfo, endInfo;

    /**
     * Leaves drawable and both icons null, so every getter returns its default.
     */
    public DrawableLineStyleInfo() {}

    public DrawableLineStyleInfo(final HCICommon common, final HCIDrawableLineStyle drawable, final HCIProduct product) {
        this.drawable = drawable;
        if (drawable != null) {
            // An absent icon still yields an IconProductInfo, whose texts then come from the
            // product.
            startInfo = new IconProductInfo(AboDatabase.getOrNull(common.getIcoL(), drawable.getSIcoX()), product);
            endInfo = new IconProductInfo(AboDatabase.getOrNull(common.getIcoL(), drawable.getEIcoX()), product);
        }
    }

    @Override
    public int getForegroundColor() {
        return 0;
    }

    @Override
    public int getBackgroundColor() {
        return drawable != null ? AboDatabase.toArgb(drawable.getBg()) : 0;
    }

    @Override
    public int getBorderColor() {
        return drawable != null ? AboDatabase.toArgb(drawable.getBrd()) : 0;
    }

    @Override
    public int getZIndex() {
        return drawable != null && drawable.getZIdx() != null ? drawable.getZIdx() : 0;
    }

    @Override
    public TalnolorDataTypes.LineStyle getLineStyle() {
        HCIDrawableLineStyleType type = drawable != null ? drawable.getType() : null;
        // Only the DOT type gives DOTTED; any other type, a null type or a missing drawable gives
        // SOLID.
        return HCIDrawableLineStyleType.DOT == type ? TalnolorDataTypes.LineStyle.DOTTED : TalnolorDataTypes.LineStyle.SOLID;
    }

    @Override
    public Icon getStartIcon() {
        return startInfo;
    }

    @Override
    public Icon getEndIcon() {
        return endInfo;
    }

    @Override
    public boolean equals(Object o) {
        if(o instanceof Style){
            return PathStyleUtils.areEqual(this, (Style) o);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return PathStyleUtils.computeHashCode(this);
    }
}
