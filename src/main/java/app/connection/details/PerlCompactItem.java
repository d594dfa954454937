/*
 * A transport item drawn without a marker, in a small or regular layout chosen by isSmall: view
 * type 4 when small, 5 otherwise.
 */
package app.connection.details;

import app.display.ProductLine;

import de.talnolor.ui.view.perl.PerlView;

public class PerlCompactItem extends TransportItem {

    public final boolean isSmall;

    public PerlCompactItem(boolean isSmall, ProductLine productLine) {
        super(productLine);
        this.isSmall = isSmall;
    }

    @Override
    public int getViewType() {
        return isSmall ? 4 : 5;
    }

    @Override
    public PerlView.MarkerStyle getMarkerStyle() {
        return PerlView.MarkerStyle.NONE;
    }
}
