/*
 * A Runnable that removes the ProductLineView's map screen fragment. It does nothing when there is
 * no map screen or when the activity is finishing or destroyed. It also does nothing when the
 * fragment manager has already saved its state, since a plain commit after that throws
 * IllegalStateException.
 */
package app.history.ui;

import android.app.Activity;

import de.talnolor.ui.view.ProductLineView;

public final class ProductLineFragmentAttach implements Runnable {
    public final ProductLineView productLine;

    public ProductLineFragmentAttach(ProductLineView productLineView) {
        this.productLine = productLineView;
    }

    @Override
    public final void run() {
        ProductLineView productLineView = this.productLine;
        if (productLineView.mapScreen != null) {
            Activity activity = productLineView.getActivity();
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                androidx.fragment.app.FragmentManager fragmentManager = productLineView.getActivity().getSupportFragmentManager();
                if (!fragmentManager.isStateSaved()) {
                    androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
                    // Lets the fragment manager reorder and merge this removal with other pending
                    // transactions.
                    transaction.setReorderingAllowed(true);
                    transaction.remove(productLineView.mapScreen);
                    transaction.commit();
                }
            }
        }
    }
}
