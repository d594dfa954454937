/*
 * Extends a product icon with line drawing details, a color and a line style, taken from a Style
 * given for a journey or section, or from the default walking style.
 */
package app.display;

import de.talnolor.data.TalnolorDataTypes;

import android.content.Context;

import app.coroutine.util.CoroutineUtils;
import app.data.push.Journey;
import app.data.push.Section;
import app.data.push.Style;
import app.data.push.StyledIcon;

import de.talnolor.common.R;
import de.talnolor.data.TalnolorDataTypes.LineStyle;

public class ProductLine extends ProductIcon {

    public final Style detailStyle;

    public ProductLine(Context context, Journey journey, Style detailStyle) {
        super(context, journey);
        this.detailStyle = detailStyle;
    }

    public static ProductLine create(Context context, Section section) {
        return new ProductLine(context, section, section.getDetailStyle());
    }

    /**
     * A StyledIcon style uses the inherited color, or the foreground color when getColor() returns -1.
     * Any other style supplies its own line color.
     */
    public int getLineColor() {
        if (detailStyle instanceof StyledIcon) {
            if (getColor() == -1) {
                return getForegroundColor();
            }
            return getColor();
        }
        return detailStyle.getForegroundColor();
    }

    public TalnolorDataTypes.LineStyle getLineStyle() {
        return detailStyle.getLineStyle();
    }

    /**
     * Used by create, which passes the section's own detail style.
     */
    public ProductLine(Context context, Section section, Style detailStyle) {
        super(context, section);
        this.detailStyle = detailStyle;
    }

    /**
     * Builds a walking line from the walk product key resource and a StyledIcon over the default
     * walk style, so getLineColor takes the StyledIcon branch.
     */
    public ProductLine(Context context) {
        super(context, context.getResources().getString(R.string.haf_prodkey_walk));
        this.detailStyle = new StyledIcon(null, null, null, CoroutineUtils.defaultWalkStyle());
    }
}
