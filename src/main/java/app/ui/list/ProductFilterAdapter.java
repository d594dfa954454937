/*
 * Provides one product checkbox per default product group as list rows and sets their checked
 * states from a product bitfield. The constructor builds all checkboxes up front, tagging each
 * with its group's bitfield, and createViewAt hands out those same instances by position.
 */
package app.ui.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.display.ProductGroups;
import app.display.ViewUtils;

import de.talnolor.android.R;
import de.talnolor.ui.view.ProductCheckBox;

import java.util.ArrayList;
import java.util.List;

public class ProductFilterAdapter extends CustomListItemAdapter
{

    public Context context;
    public List<ProductCheckBox> checkBoxes;
    /**
     * Bitfield last passed to setSelectedProducts, 0 until then.
     */
    public int selectedProducts;

    public ProductFilterAdapter(Context context)
    {
        checkBoxes = new ArrayList<>();
        selectedProducts = 0;
        this.context = context;

        checkBoxes.clear();
        ProductGroups prodGroups = new ProductGroups(this.context, R.array.haf_prodgroups_default);

        final String[] prodlabels = prodGroups.getNames();
        for (int i = 0; i < prodlabels.length; i++)
        {
            ProductCheckBox view = new ProductCheckBox(this.context);
            view.setText(prodlabels[i]);
            view.setTag(prodGroups.getBitfield(i));
            ViewUtils.setClickableViewBackground(view);

            view.setProductIcon(prodGroups.getIcon(i));

            checkBoxes.add(view);
        }

        // restore selected products, if necessary
        if (selectedProducts > 0)
        {
            setSelectedProducts(selectedProducts);
        }
    }

    @Override
    public View createView(ViewGroup parent)
    {
        // nothing to do here
        return null;
    }

    @Override
    public int getCount()
    {
        return checkBoxes.size();
    }

    @Override
    public View createViewAt(int position, ViewGroup parent)
    {
        return checkBoxes.get(position);
    }

    /**
     * set a NEW selected products bitfield
     */
    public void setSelectedProducts(int selectedProducts)
    {
        this.selectedProducts = selectedProducts;
        // Without checkboxes only the value is stored.
        if (checkBoxes.isEmpty())
        {
            return;
        }

        // map each product group to its bitfield
        final int[] prodGroupArray = context.getResources().getIntArray(R.array.haf_prodgroups_default);
        for (int i = 0; i < checkBoxes.size(); i++)
        {
            final int[] bitfieldArray = new int[prodGroupArray.length];
            final int[] allBitfields = context.getResources().getIntArray(de.talnolor.common.R.array.haf_prodgroup_bitfields);
            for (int j = 0; j < prodGroupArray.length; j++)
            {
                // Each configured group entry is an index into the bitfield array, so slot j gets
                // the bitfield of the j-th default group; checkbox i must have been built from the
                // same group order.
                bitfieldArray[j] = allBitfields[prodGroupArray[j]];
            }
            final int bitfield = bitfieldArray[i];
            // A box is checked only when all bits of its group are selected: group bitfield 6 with
            // selection 7 gives 6 & 7 = 6, checked; with selection 4 it gives 4, unchecked.
            final boolean isChecked = (bitfield & selectedProducts) == bitfield;

            checkBoxes.get(i).setChecked(isChecked);
        }
    }

}
