/*
 * Selects and orders product groups from resource arrays. indices holds positions into the
 * parallel bitfield, key and name arrays. It starts as the configured order and may be narrowed to
 * groups that match a product class mask, taken from a location's products or given directly.
 * Accessors take a position in that narrowed list and map it through indices to the resource
 * entry.
 */
package app.display;

import android.content.Context;
import android.graphics.drawable.Drawable;

import app.data.push.Product;

import de.talnolor.common.R;
import de.talnolor.data.Location;

import java.util.ArrayList;
import java.util.List;

public class ProductGroups {
    public final Context context;
    public int[] indices;

    public ProductGroups(Context context, int orderResourceId) {
        this.context = context;
        indices = context.getResources().getIntArray(orderResourceId);
    }

    public ProductGroups(Context context, int orderResourceId, Location location) {
        this(context, orderResourceId);

        // Without a location, or with no products, indices keeps the full configured order.
        List<Product> products = location != null ? location.getProducts() : null;
        if (products != null && !products.isEmpty()) {
            int value = 0;

            for (Product product : products) {
                // Product classes are ORed into one mask.
                value |= product.getProductClass();
            }

            indices = getIndicesForMask(value);
        }
    }

    public ProductGroups(Context context, int orderResourceId, int value) {
        this(context, orderResourceId);
        indices = getIndicesForMask(value);
    }

    /**
     * Walks the current indices in order, so it must run after the order is loaded. It keeps
     * groups whose bitfield shares a bit with the remaining mask and clears those bits, so a later
     * group covering only claimed bits is skipped. Example: bitfields 0b011, 0b001, 0b100 and mask
     * 0b111 keep the first (mask becomes 0b100), skip the second and keep the third. A zero mask
     * yields an empty array.
     */
    public final int[] getIndicesForMask(int productClass) {
        List<Integer> indexList = new ArrayList<>();
        int[] bitfields = context.getResources().getIntArray(R.array.haf_prodgroup_bitfields);

        for (int i : indices) {
            if ((bitfields[i] & productClass) != 0) {
                indexList.add(i);
                productClass &= ~bitfields[i];
            }
        }

        int[] indexArray = new int[indexList.size()];

        for (int i = 0; i < indexList.size(); ++i) {
            indexArray[i] = indexList.get(i);
        }

        return indexArray;
    }

    public Drawable getIcon(int index) {
        // index is a position in indices, not a raw resource index; the key is mapped through
        // resolveStrings.
        ProductIcon icon = new ProductIcon(context, resolveStrings(R.array.haf_prodgroup_keys)[index]);
        return icon.getDrawable();
    }

    public String getKey(int index) {
        return resolveStrings(R.array.haf_prodgroup_keys)[index];
    }

    public int getGroupValue(int index) {
        ProductIcon productIcon = new ProductIcon(context, resolveStrings(R.array.haf_prodgroup_keys)[index]);
        return productIcon.getDrawableResId();
    }

    public int getBitfield(int index) {
        return getBitfields()[index];
    }

    public int[] getBitfields() {
        int[] result = new int[indices.length];
        int[] templateInts = context.getResources().getIntArray(R.array.haf_prodgroup_bitfields);

        for (int i = 0; i < indices.length; ++i) {
            result[i] = templateInts[indices[i]];
        }

        return result;
    }

    public String getName(int index) {
        return getNames()[index];
    }

    public String[] getNames() {
        return resolveStrings(R.array.haf_prodgroup_names);
    }

    public final String[] resolveStrings(int arrayResourceId) {
        String[] result = new String[indices.length];
        String[] strings = context.getResources().getStringArray(arrayResourceId);

        for (int i = 0; i < indices.length; ++i) {
            result[i] = strings[indices[i]];
        }

        return result;
    }

}
