package app.connection.section;

import app.data.push.Itinerary;
import app.data.push.Message;
import app.data.push.Offer;
import app.data.push.TicketCategory;
import app.talnolor.util.AboDatabase;

import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCITariffInfoBoxGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One info box group of a tariff result, as the tariff's prices list it: its title and its
 * messages (resolved against the result's common tables). The HCI group carries no offers of its
 * own, so its offer list is empty; the result's fare sets are kept for the boxes that refer to them.
 */
public final class InfoBoxGroup implements Itinerary {

    public final HCITariffInfoBoxGroup group;
    public final List<TicketCategory> fareSets;
    public final List<Message> messages = new ArrayList<>();

    public InfoBoxGroup(HCITariffInfoBoxGroup group, HCICommon common, List<TicketCategory> fareSets) {
        this.group = group;
        this.fareSets = fareSets;
        AboDatabase.addMessages(messages, group.getMsgL(), common, false, null);
    }

    @Override
    public String getRouteName() {
        return group.getTitle();
    }

    @Override
    public List<Offer> getOffers() {
        return Collections.emptyList();
    }

    @Override
    public List<? extends Offer> getChildren() {
        return getOffers();
    }

    @Override
    public Message getMessage(int item) {
        return messages.get(item);
    }

    @Override
    public int getMessageCount() {
        return messages.size();
    }
}
