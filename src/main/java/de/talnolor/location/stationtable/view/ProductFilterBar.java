package de.talnolor.location.stationtable.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import app.display.ProductGroups;
import app.stationtable.listener.OnPositionListener;
import app.ui.list.CustomListItemAdapter;

import de.talnolor.ui.view.CustomListView;

/**
 * A row of toggles, one per product group that the board has: the selected groups' product bits
 * form the filter mask (0 while none is selected) that goes to the selection listener.
 */
public class ProductFilterBar extends CustomListView {
    public ProductGroups groups;
    public int selectedMask;
    public boolean showText;
    public boolean stretchItems;
    public OnPositionListener selectionChangedListener;

    public ProductFilterBar(Context context) {
        this(context, null);
    }

    public ProductFilterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Shows the groups of the given product group order that share a bit with the mask; -1 shows
     * all of them.
     */
    public void setAvailableProducts(int availableMask, int productGroupsResId) {
        groups = new ProductGroups(getContext(), productGroupsResId, availableMask);
        setAdapter(new GroupAdapter());
    }

    public void setSelectedProducts(int mask) {
        if (selectedMask != mask) {
            selectedMask = mask;
            rebuildViews();
        }
    }

    public void setSelectionChangedListener(OnPositionListener listener) {
        this.selectionChangedListener = listener;
    }

    public void setShowText(boolean showText) {
        this.showText = showText;
        rebuildViews();
    }

    public void setStretchItems(boolean stretchItems) {
        this.stretchItems = stretchItems;
        rebuildViews();
    }

    /**
     * One toggle per group; toggling it adds or removes the group's bits from the mask.
     */
    public class GroupAdapter extends CustomListItemAdapter {
        @Override
        public int getCount() {
            return groups.indices.length;
        }

        @Override
        public View createView(ViewGroup parent) {
            return null;
        }

        @Override
        public View createViewAt(int index, ViewGroup parent) {
            int bits = groups.getBitfield(index);
            String name = groups.getName(groups.indices[index]);
            ToggleButton toggle = new ToggleButton(getContext());
            CharSequence text = showText ? name : "";
            toggle.setTextOn(text);
            toggle.setTextOff(text);
            toggle.setContentDescription(name);
            toggle.setCompoundDrawablesWithIntrinsicBounds(null, groups.getIcon(groups.indices[index]), null, null);
            toggle.setChecked(selectedMask != 0 && (selectedMask & bits) == bits);
            toggle.setOnCheckedChangeListener((button, checked) -> {
                selectedMask = checked ? selectedMask | bits : selectedMask & ~bits;
                if (selectionChangedListener != null) {
                    selectionChangedListener.onPosition(selectedMask);
                }
            });
            toggle.setLayoutParams(stretchItems
                    ? new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            return toggle;
        }
    }
}
