/*
 * Keeps a product selection view in step with observed request parameters, setting its selected
 * products on every change.
 */
package app.ui.list;

import app.coroutine.util.CoroutineUtils;
import app.kernel.RequestParams;
import de.talnolor.ui.view.ProductSelectionView;

public final class ProductSelectionObserver implements androidx.lifecycle.Observer {

    public final OptionUiBuilder controller;
    public final ProductSelectionView productView;

    public ProductSelectionObserver(OptionUiBuilder optionUiBuilder, ProductSelectionView productSelectionView) {
        this.controller = optionUiBuilder;
        this.productView = productSelectionView;
    }

    @Override
    public final void onChanged(Object obj) {
        ProductSelectionView productSelectionView = this.productView;
        RequestParams requestParams = (RequestParams) obj;
        // Null parameters are ignored, so the view keeps its last selection.
        if (requestParams != null) {
            int products = requestParams.getProductsOrDefault();
            // no products selected: show the default selection
            productSelectionView.setSelectedProducts(products == 0 ? requestParams.getDefaultProducts() : products);
        }
    }
}
