/*
 * Converts one tariff fare into a ticket. It copies the texts, maps the price and two external
 * content categories, and flattens four filter property lists into a string map. It builds one
 * TariffTicket per ticket, each with an inclusion flag taken from includeAll or from T references
 * matched by position. When the fare lists no tickets, a single TariffTicket is built from the
 * fare itself, carrying includeAll and the filter map. The first and last section reference
 * indexes default to -1 when absent.
 */
package app.connection.section;

import app.data.push.Category;
import app.data.push.Message;
import app.data.push.Price;
import app.data.push.Ticket;
import app.talnolor.util.AboDatabase;
import app.coroutine.util.CoroutineUtils;

import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCITariffComfortClass;
import de.talnolor.hci.model.HCITariffFare;
import de.talnolor.hci.model.HCITariffFilterProps;
import de.talnolor.hci.model.HCITariffReductionCard;
import de.talnolor.hci.model.HCITariffRef;
import de.talnolor.hci.model.HCITariffRefType;
import de.talnolor.hci.model.HCITariffTicket;
import de.talnolor.hci.model.HCITariffTravellerType;
import de.talnolor.hci.model.HCITariffUsage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class TariffFare implements Ticket {
    public final Price price;
    public final Category extCont;
    public final Category infoExt;
    public final List<TariffTicket> tickets;
    public final ArrayList<Message> messages;
    public final Map<String, List<String>> filters;
    public final String name;
    public final String description;
    public final String details;
    public final boolean fromPrice;
    public final int firstSecRef;
    public final int lastSecRef;

    public TariffFare(HCICommon common, HCITariffFare fare, boolean includeAll, List<? extends HCITariffRef> refs) {
        ArrayList<Message> messages = new ArrayList<>();
        if (common != null) {
            // Messages are added only when a common block is given; otherwise the list stays
            // empty.
            AboDatabase.addMessages(messages, fare.getMsgL(), common, false, null);
        }
        this.messages = messages;
        this.name = fare.getName();
        this.description = fare.getDesc();
        this.details = fare.getDtl();
        Boolean bool = fare.getIsFromPrice();
        // The fare must carry isFromPrice; unboxing a null Boolean throws NullPointerException.
        this.fromPrice = bool.booleanValue();
        this.price = PriceMapper.toPrice(fare.getPrice());
        this.extCont = HciExtCont.toCategory(fare.getExtCont(), common);
        this.infoExt = HciExtCont.toCategory(fare.getInfoExt(), common);
        Map<String, List<String>> filters = new HashMap<>();
        // Without filter properties the map stays empty. With them, all four keys are present, and
        // each holds the toString values of its source list or null when that list is null. For
        // example, cards [X, Y] with no traveller types give REDUCTION mapped to ["X", "Y"] and
        // TRAVELLER mapped to null.
        if (fare.getFilterProps() != null) {
            HCITariffFilterProps filterProps = fare.getFilterProps();
            Iterable cardL = filterProps != null ? filterProps.getCardL() : null;
            List<String> cards = null;
            if (cardL != null) {
                cards = new ArrayList<>(CoroutineUtils.collectionSizeOrDefault(cardL, 10));
                for (HCITariffReductionCard card : (Iterable<HCITariffReductionCard>) cardL) {
                    cards.add(card.toString());
                }
            }
            filters.put("REDUCTION", cards);
            // The filter properties are read again for each key, and every read repeats the null
            // check.
            HCITariffFilterProps filterProps2 = fare.getFilterProps();
            Iterable typePersL = filterProps2 != null ? filterProps2.getTypePersL() : null;
            List<String> travellerTypes = null;
            if (typePersL != null) {
                travellerTypes = new ArrayList<>(CoroutineUtils.collectionSizeOrDefault(typePersL, 10));
                for (HCITariffTravellerType type : (Iterable<HCITariffTravellerType>) typePersL) {
                    travellerTypes.add(type.toString());
                }
            }
            filters.put("TRAVELLER", travellerTypes);
            HCITariffFilterProps filterProps3 = fare.getFilterProps();
            Iterable usageL = filterProps3 != null ? filterProps3.getUsageL() : null;
            List<String> usages = null;
            if (usageL != null) {
                usages = new ArrayList<>(CoroutineUtils.collectionSizeOrDefault(usageL, 10));
                for (HCITariffUsage usage : (Iterable<HCITariffUsage>) usageL) {
                    usages.add(usage.toString());
                }
            }
            filters.put("USAGE", usages);
            HCITariffFilterProps filterProps4 = fare.getFilterProps();
            Iterable classL = filterProps4 != null ? filterProps4.getClassL() : null;
            List<String> list2 = null;
            if (classL != null) {
                list2 = new ArrayList<>(CoroutineUtils.collectionSizeOrDefault(classL, 10));
                for (HCITariffComfortClass comfortClass : (Iterable<HCITariffComfortClass>) classL) {
                    list2.add(comfortClass.toString());
                }
            }
            filters.put("COMFORT", list2);
        }
        this.filters = filters;
        // The ticket list is iterated directly, so it must not be null.
        Iterable ticketL = fare.getTicketL();
        ArrayList<TariffTicket> tickets = new ArrayList<>(CoroutineUtils.collectionSizeOrDefault(ticketL, 10));
        Iterator it = ticketL.iterator();
        int i = 0;
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            Object next = it.next();
            int i2 = i + 1;
            if (i < 0) {
                // Reached only after the index overflows past Integer.MAX_VALUE tickets; the throw
                // null after it is never reached.
                kotlin.collections.CollectionsKt.throwIndexOverflow();
                throw null;
            }
            HCITariffTicket ticket = (HCITariffTicket) next;
            // a ticket is included when all are, or when one T reference points at its index
            boolean ticketIncluded = true;
            // With refs [T ticketX=0] and includeAll false, ticket 0 is included and ticket 1 is
            // not. References of other types never match here.
            if (!includeAll) {
                ticketIncluded = false;
                if (refs != null && !refs.isEmpty()) {
                    for (HCITariffRef ref : refs) {
                        Integer ticketX;
                        if (ref.getType() == HCITariffRefType.T && (ticketX = ref.getTicketX()) != null
                                && ticketX.intValue() == i) {
                            ticketIncluded = true;
                            break;
                        }
                    }
                }
            }
            // Per-ticket wrappers get null instead of the fare's filter map.
            tickets.add(new TariffTicket(ticket, common, ticketIncluded, null, 8));
            i = i2;
        }
        // Falls back to one ticket built from the fare, which keeps getPassengers non-empty even
        // when the fare lists no tickets.
        this.tickets = tickets.isEmpty() ? kotlin.collections.ArraysKt.asList(new TariffTicket[]{new TariffTicket(fare, common, includeAll, this.filters)}) : tickets;
        Integer fSecRefX = fare.getFSecRefX();
        this.firstSecRef = fSecRefX != null ? fSecRefX.intValue() : -1;
        Integer tSecRefX = fare.getTSecRefX();
        this.lastSecRef = tSecRefX != null ? tSecRefX.intValue() : -1;
    }

    @Override
    public List getZones() {
        return this.messages;
    }

    @Override
    public Category getTotalPrice() {
        // Returns the fare's external content category, not a computed sum.
        return this.extCont;
    }

    @Override
    public String getDescription() {
        return this.description;
    }

    @Override
    public String getDetails() {
        return this.details;
    }

    @Override
    public Message getMessage(int i) {
        Message message = this.messages.get(i);
        return message;
    }

    @Override
    public int getMessageCount() {
        return this.messages.size();
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public Price getPrice() {
        return this.price;
    }

    @Override
    public int getValidity() {
        // Returns the first section reference index, or -1 when the fare has none.
        return this.firstSecRef;
    }

    @Override
    public int getMaxCount() {
        // Returns the last section reference index, or -1 when the fare has none.
        return this.lastSecRef;
    }

    @Override
    public Map<String, List<String>> getExtras() {
        return this.filters;
    }

    @Override
    public Iterable getPassengers() {
        return this.tickets;
    }

    @Override
    public boolean isRefundable() {
        // Returns the fare's isFromPrice flag.
        return this.fromPrice;
    }

    @Override
    public Category getInfoExternalContent() {
        return this.infoExt;
    }
}
