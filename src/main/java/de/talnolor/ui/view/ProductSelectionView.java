package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import de.talnolor.android.R;
import de.talnolor.location.stationtable.view.ProductFilterBar;

/**
 * The products entry of an option screen: a toggle with its name for each product group, all
 * groups offered; the toggled groups' bits are the request's products.
 */
public class ProductSelectionView extends ProductFilterBar {

    public ProductSelectionView(Context context) {
        this(context, null);
    }

    public ProductSelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setStretchItems(true);
        setShowText(true);
        setAvailableProducts(-1, R.array.haf_prodgroups_default);
    }
}
