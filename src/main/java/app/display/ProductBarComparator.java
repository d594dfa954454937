/*
 * Orders product indices by the owning route store's bar product sorting: primary order first,
 * with secondary order used only to break ties.
 */
package app.display;

import de.talnolor.ui.view.BarGraphProductsView;

import java.util.Comparator;

public class ProductBarComparator implements Comparator {

    public final RouteStore owner;

    public ProductBarComparator(RouteStore routeStore) {
        owner = routeStore;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        Integer pI1 = (Integer) lhs;
        Integer pI2 = (Integer) rhs;

        // The sorting is read from the owner on every call, so replacing it changes later
        // comparisons; it must be a BarProductSorting or the cast throws.
        int test1 = ((BarGraphProductsView.BarProductSorting) this.owner.productSorting).getPrimaryOrder(pI1.intValue())
                - ((BarGraphProductsView.BarProductSorting) this.owner.productSorting).getPrimaryOrder(pI2.intValue());
        if (test1 == 0) {
            return ((BarGraphProductsView.BarProductSorting) this.owner.productSorting).getSecondaryOrder(pI1.intValue())
                    - ((BarGraphProductsView.BarProductSorting) this.owner.productSorting).getSecondaryOrder(pI2.intValue());
        }
        return test1;
    }
}
