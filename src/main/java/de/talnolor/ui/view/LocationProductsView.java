/*
 * Rebuilds its children on every setLocation call. The old icons are cleared, then one square icon
 * is added for each product group that ProductGroups derives from the location and the default
 * product group array.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.display.ProductGroups;
import de.talnolor.android.R;
import de.talnolor.data.Location;

/**
 * The icons of the product groups that serve a location, in a row.
 */
public class LocationProductsView extends LinearLayout {

    public LocationProductsView(Context context) {
        this(context, null);
    }

    public LocationProductsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** Shows the groups of the location's products; none without a location or products. */
    public void setLocation(Location location) {
        // Clearing first means a null or product-less location leaves the row empty instead of
        // showing the previous location's icons.
        removeAllViews();
        if (location == null || location.getProducts() == null || location.getProducts().isEmpty()) {
            return;
        }
        ProductGroups groups = new ProductGroups(getContext(), R.array.haf_prodgroups_default, location);
        int size = getResources().getDimensionPixelSize(R.dimen.haf_location_product_icon_size);
        // There is one icon per entry of groups.indices, and each icon's description is its
        // group's name.
        for (int i = 0; i < groups.indices.length; i++) {
            ImageView icon = new ImageView(getContext());
            icon.setImageDrawable(groups.getIcon(i));
            icon.setContentDescription(groups.getName(i));
            LayoutParams params = new LayoutParams(size, size);
            // The end margin is a quarter of the icon size by integer division: 48 px gives 12,
            // and 30 gives 7.
            params.setMarginEnd(size / 4);
            addView(icon, params);
        }
    }
}
