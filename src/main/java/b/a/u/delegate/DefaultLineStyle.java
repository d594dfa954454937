/*
 * Holds a Style as plain mutable fields, so it can copy any Style, be built from an Icon, or be
 * filled field by field. Defaults are colours 0, z-index 0, SOLID and no icons. A null argument to
 * either copying constructor keeps those defaults.
 */
package b.a.u.delegate;

import de.talnolor.data.TalnolorDataTypes;

import app.data.push.Icon;
import app.data.push.PathStyleUtils;
import app.data.push.Style;

import de.talnolor.data.TalnolorDataTypes.LineStyle;

public class DefaultLineStyle implements Style {
    
    public int color = 0;
    public int backgroundColor = 0, borderColor = 0, zIndex = 0;
    public TalnolorDataTypes.LineStyle lineStyle = TalnolorDataTypes.LineStyle.SOLID;
    public Icon startIcon, endIcon;
    
    public DefaultLineStyle(){}
    /**
     * Copies each value once, so later changes in the source are not seen; the icons are shared
     * references.
     */
    public DefaultLineStyle(final Style style){
        if(style == null){
            return;
        }
        this.color = style.getForegroundColor();
        this.backgroundColor = style.getBackgroundColor();
        this.borderColor = style.getBorderColor();
        this.zIndex = style.getZIndex();
        this.lineStyle = style.getLineStyle();
        this.startIcon = style.getStartIcon();
        this.endIcon = style.getEndIcon();
    }
    /**
     * Takes only the icon's three colours and uses the icon itself as start icon; z-index, line
     * style and end icon keep their defaults.
     */
    public DefaultLineStyle(final Icon icon){
        if(icon == null){
            return;
        }
        this.color = icon.getForegroundColor();
        this.backgroundColor = icon.getBackgroundColor();
        this.borderColor = icon.getBorderColor();
        this.startIcon = icon;
    }
    
    @Override
    public int getForegroundColor() {
        return color;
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
    public TalnolorDataTypes.LineStyle getLineStyle() {
        return lineStyle;
    }

    @Override
    public Icon getStartIcon() {
        return startIcon;
    }

    @Override
    public Icon getEndIcon() {
        return endIcon;
    }

    @Override
    public boolean equals(Object o) {
        // Compared by value through PathStyleUtils, so it can equal a DrawableLineStyleInfo that
        // holds the same values.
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
