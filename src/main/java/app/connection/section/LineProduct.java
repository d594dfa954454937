/*
 * Resolves the product of an HCI line on first request, looking up the line's product index in
 * common's product list and caching the wrapper.
 */
package app.connection.section;

import app.data.push.Product;
import app.data.push.SourceHolder;
import app.talnolor.util.AboDatabase;

import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCILine;
import de.talnolor.hci.model.HCIProduct;

public class LineProduct implements SourceHolder {

    public final HCILine line;
    public final HCICommon common;

    public Product cachedProduct;

    public LineProduct(HCILine line, HCICommon common) {
        this.line = line;
        this.common = common;

        cachedProduct = null;
    }

    @Override
    public Product getSource() {
        // The result is cached after the first successful lookup; when the index resolves to
        // nothing the field stays null and later calls look it up again.
        if (cachedProduct == null) {
            HCIProduct product = AboDatabase.getOrNull(common.getProdL(), line.getProdX());
            cachedProduct = product != null ? new HciProductData(product, common) : null;
        }

        return cachedProduct;
    }

}
