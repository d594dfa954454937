/*
 * Builds a horizontal row with one icon for each journey leg of a connection, in section order.
 * setConnection clears the row and then walks every section. It skips sections that are not Leg2,
 * and those whose ProductIcon gives no drawable, and adds a square ImageView for each one left.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.data.push.Connection;
import app.data.push.Leg2;
import app.data.push.Section;
import app.display.ProductIcon;

/**
 * A row of the product icons of a connection's journeys (its public transport legs), in the order
 * they are travelled.
 */
public class SimpleProductsView extends LinearLayout {

    public SimpleProductsView(Context context) {
        this(context, null);
    }

    public SimpleProductsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setConnection(Connection connection) {
        // Clearing first makes each call replace the icons rather than append to them, and a null
        // connection leaves the row empty.
        removeAllViews();
        if (connection == null) {
            return;
        }
        // This value is both the width and the height of every icon. For example, 24 px gives
        // 24x24 icons with a 24 / 4 = 6 px end margin; with integer division, 26 px also gives 6.
        int size = getResources().getDimensionPixelSize(de.talnolor.common.R.dimen.haf_stationtable_prodicon_maxheight);
        for (int i = 0; i < connection.getSectionCount(); i++) {
            Section section = connection.getSection(i);
            if (!(section instanceof Leg2)) {
                continue;
            }
            Drawable icon = new ProductIcon(getContext(), section).getDrawable();
            if (icon == null) {
                continue;
            }
            ImageView view = new ImageView(getContext());
            view.setImageDrawable(icon);
            // The section's name is read out by accessibility services in place of the image.
            view.setContentDescription(section.getName());
            LayoutParams params = new LayoutParams(size, size);
            params.setMarginEnd(size / 4);
            addView(view, params);
        }
    }
}
