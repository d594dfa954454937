package app.connection.section;

import app.data.push.Icon;
import app.data.push.Message;
import app.data.push.Operator;
import app.data.push.Product;
import app.data.push.Statistics;

import client.app.data.message.builder.MessageBuilder;

import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCIHimMessage;
import de.talnolor.hci.model.HCIIcon;
import de.talnolor.hci.model.HCIMessageTagType;
import de.talnolor.hci.model.HCIProduct;
import de.talnolor.hci.model.HCIProductContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Product view of an HCIProduct: names and numbers from the product and its context, its icon
 * looked up in the shared HCICommon icon list. A journey without a product (null) has no values.
 * Its messages are the line's notices: the active HIM messages of common.himL whose ids the product
 * lists (himIdL), as messages about journeys (RES_JNY), which the line information shows.
 */
public class HciProductData implements Product {

    public final HCIProduct product;
    public final HCICommon common;
    private List<Message> notices;

    public HciProductData(HCIProduct product, HCICommon common) {
        this.product = product;
        this.common = common;
    }

    public final HCIProductContext context() {
        return product != null ? product.getProdCtx() : null;
    }

    @Override
    public String getName() {
        return product != null ? product.getName() : null;
    }

    @Override
    public String getShortName() {
        return product != null ? product.getNameS() : null;
    }

    /** The model carries no operator of a product. */
    @Override
    public Operator getOperator() {
        return null;
    }

    @Override
    public String getCategory() {
        return context() != null ? context().getCatOut() : null;
    }

    @Override
    public Icon getIcon() {
        HCIIcon icon = null;
        if (product != null && product.getIcoX() != null && common != null) {
            List<HCIIcon> icons = common.getIcoL();
            int index = product.getIcoX();
            if (icons != null && index >= 0 && index < icons.size()) {
                icon = icons.get(index);
            }
        }
        return new IconProductInfo(icon, product);
    }

    @Override
    public int getProductClass() {
        return product != null && product.getCls() != null ? product.getCls() : 0;
    }

    @Override
    public String getJourneyNumber() {
        if (context() != null && context().getNum() != null) {
            return context().getNum();
        }
        return product != null ? product.getNumber() : null;
    }

    @Override
    public String getLineNumber() {
        return context() != null ? context().getLine() : null;
    }

    @Override
    public String getLineId() {
        return context() != null ? context().getLineId() : null;
    }

    /** The model carries no statistics of a product. */
    @Override
    public Statistics getStatistics() {
        return null;
    }

    @Override
    public String getAdminCode() {
        return context() != null ? context().getAdmin() : null;
    }

    @Override
    public String getId() {
        return product != null ? product.getPid() : null;
    }

    @Override
    public Message getMessage(int index) {
        return notices().get(index);
    }

    @Override
    public int getMessageCount() {
        return notices().size();
    }

    private List<Message> notices() {
        if (notices == null) {
            notices = new ArrayList<>();
            if (product != null && common != null && common.getHimL() != null && product.getHimIdL() != null) {
                for (HCIHimMessage him : common.getHimL()) {
                    if (him.getAct() && product.getHimIdL().contains(him.getHid())) {
                        MessageBuilder builder = new MessageBuilder().addTag(HCIMessageTagType.RES_JNY.toString()).setSource(getName());
                        HimMessageFiller.fillHimMessage(builder, him, common);
                        notices.add(builder.build());
                    }
                }
            }
        }
        return notices;
    }
}
