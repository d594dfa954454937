package app.history.ui;

import de.talnolor.ui.view.ProductLineView;

/**
 * Forwards each emitted event to the preview map click listener of the product line view.
 */
public final class ProductLineObserver implements androidx.lifecycle.Observer {
    public final ProductLineView productLineView;

    public ProductLineObserver(ProductLineView productLineView) {
        this.productLineView = productLineView;
    }

    @Override
    public final void onChanged(Object o) {
        // The emitted value is ignored, and the listener always receives a null view.
        this.productLineView.previewMapClickListener.onClick(null);
    }
}
