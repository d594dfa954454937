package b.a.u.delegate;

import app.data.push.Icon;
import app.data.push.LineStatusInfo;
import app.data.push.Message;
import app.data.push.Operator;
import app.data.push.Product;
import app.data.push.Statistics;

import java.util.ArrayList;
import java.util.List;

/**
 * A product (line) with the ids of the HIM messages about it. A line status row wraps the
 * product it shows; the ids it was read with are the links the row opens (the line's status
 * messages), so a product without any is not clickable.
 */
public class HimProduct implements Product {

    public final Product product;
    public List<String> himMessageIds = new ArrayList<>();
    /** The line's state its status row shows; null while none is known. */
    public LineStatusInfo status;
    public final List<String> links;

    public HimProduct(Product product) {
        this.product = product;
        this.links = product instanceof HimProduct ? ((HimProduct) product).himMessageIds : new ArrayList<>();
    }

    @Override
    public String getName() {
        return product.getName();
    }

    @Override
    public String getShortName() {
        return product.getShortName();
    }

    @Override
    public Operator getOperator() {
        return product.getOperator();
    }

    @Override
    public String getCategory() {
        return product.getCategory();
    }

    @Override
    public Icon getIcon() {
        return product.getIcon();
    }

    @Override
    public int getProductClass() {
        return product.getProductClass();
    }

    @Override
    public String getJourneyNumber() {
        return product.getJourneyNumber();
    }

    @Override
    public String getLineNumber() {
        return product.getLineNumber();
    }

    @Override
    public String getLineId() {
        return product.getLineId();
    }

    @Override
    public Statistics getStatistics() {
        return product.getStatistics();
    }

    @Override
    public String getAdminCode() {
        return product.getAdminCode();
    }

    @Override
    public String getId() {
        return product.getId();
    }

    @Override
    public Message getMessage(int index) {
        return product.getMessage(index);
    }

    @Override
    public int getMessageCount() {
        return product.getMessageCount();
    }
}
