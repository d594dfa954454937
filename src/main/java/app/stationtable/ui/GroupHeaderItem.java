/*
 * Header row for one product group. Its title and icon come from the station-table product group
 * array at groupIndex. Integer.MAX_VALUE selects the default group name and the default product
 * icon instead. In both cases the icon is resolved as a drawable resource and tinted.
 */
package app.stationtable.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;

import app.display.ProductGroups;
import app.display.ProductIcon;

import de.talnolor.android.stationtable.R;
import de.talnolor.utils.GraphicUtils;

/**
 * StationTableItem that represents a product group header.
 */
public class GroupHeaderItem implements StationTableItem {
    public final Drawable icon;

    public final CharSequence title;

    public final int groupIndex;

    public GroupHeaderItem(Context context, int groupIndex) {
        this.groupIndex = groupIndex;
        int drawableResourceId;
        // Integer.MAX_VALUE is the marker for the default group; any other value is used directly
        // as an index into the names array and must lie within it.
        if (groupIndex != Integer.MAX_VALUE) {
            ProductGroups products = new ProductGroups(context, R.array.haf_prodgroups_stationtable);
            title = products.getNames()[groupIndex];
            context.getString(R.string.haf_descr_header_suffix, products.getNames()[groupIndex]);
            // getGroupValue yields the drawable resource id for the group's icon.
            drawableResourceId = products.getGroupValue(groupIndex);
        } else {
            int string = R.string.haf_stationtable_group_default_name;
            title = context.getText(string);
            context.getString(R.string.haf_descr_header_suffix, context.getString(string));
            // The default product key string is turned into a ProductIcon, whose resource id is
            // then loaded like the group icons.
            drawableResourceId = new ProductIcon(context, context.getResources().getString(de.talnolor.common.R.string
                    .haf_prodkey_default)).getDrawableResId();
        }

        Drawable drawable = context.getDrawable(drawableResourceId);
        // Tinting is applied to both branches' drawable alike.
        icon = GraphicUtils.tintVectorDrawable(drawable);
    }

    @Override
    public int layoutResId() {
        return R.layout.haf_view_stationtable_entry_group_header;
    }
}
