package app.data.push;

import de.talnolor.data.TalnolorDataTypes;

/**
 * How a line (a section's route, a product's line) is drawn: colours, drawing order, line kind
 * and the icons at its ends.
 */
public interface Style {

    int getForegroundColor();

    int getBackgroundColor();

    int getBorderColor();

    int getZIndex();

    TalnolorDataTypes.LineStyle getLineStyle();

    Icon getStartIcon();

    Icon getEndIcon();
}
