package app.locationinfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.display.ProductGroups;
import app.ui.list.CustomListItemAdapter;
import de.talnolor.android.R;
import de.talnolor.data.Location;

/**
 * The product groups that serve the station, one row each (icon and name); while the live map
 * is on, each row says so.
 */
public class ProductGroupAdapter extends CustomListItemAdapter {
    public final Context context;
    public Location location;
    public ProductGroups productGroups;
    public boolean liveEnabled;

    public ProductGroupAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return productGroups != null ? productGroups.indices.length : 0;
    }

    @Override
    public View createView(ViewGroup parent) {
        return null;
    }

    @Override
    public View createViewAt(int index, ViewGroup parent) {
        View row = LayoutInflater.from(context).inflate(R.layout.haf_view_location_info_product_group, parent, false);
        ImageView icon = row.findViewById(R.id.image_product_icon);
        icon.setImageDrawable(productGroups.getIcon(index));
        TextView name = row.findViewById(R.id.text_product_name);
        name.setText(productGroups.getName(index));
        row.findViewById(R.id.text_product_live).setVisibility(liveEnabled ? View.VISIBLE : View.GONE);
        return row;
    }

    /** Builds the rows anew (after the live state changed). */
    public synchronized void rebuild() {
        refresh();
    }
}
