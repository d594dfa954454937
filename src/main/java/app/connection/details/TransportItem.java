/*
 * Takes the marker colour and both line colours from one ProductLine, and both line styles as
 * well, so a transport row is drawn in a single colour and style. Subclasses add only the view
 * type and the marker style.
 */
package app.connection.details;

import de.talnolor.data.TalnolorDataTypes;

import app.display.ProductLine;

import de.talnolor.data.TalnolorDataTypes.LineStyle;

/**
 * Item whose line and marker colors and styles are taken from a product line style.
 */
public abstract class TransportItem extends ConnectionItem {
    public ProductLine style;

    public TransportItem(ProductLine style) {
        this.style = style;
    }

    @Override
    public int getMarkerColor() {
        return style.getLineColor();
    }

    @Override
    public int getUpperLineColor() {
        return style.getLineColor();
    }

    @Override
    public TalnolorDataTypes.LineStyle getUpperLineStyle() {
        return style.getLineStyle();
    }

    @Override
    public int getLowerLineColor() {
        return style.getLineColor();
    }

    @Override
    public TalnolorDataTypes.LineStyle getLowerLineStyle() {
        return style.getLineStyle();
    }
}
