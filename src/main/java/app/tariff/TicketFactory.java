/*
 * Turns tariff and offer data from a connection into display models that can be put into a Parcel.
 * createTariffResult goes through every fare category, then its tickets, then each ticket's
 * passenger products. Each product becomes a TariffDetail through createTariffDetail. The details
 * are grouped into FareGroups and wrapped in a TariffResult, which also gets flags and up to two
 * links from createTariffLink. createOfferGroups does the same work for each itinerary offer and
 * produces OfferGroups whose TicketOffers each hold their own TariffResult. A TariffDetail and its
 * ExternalLink point at each other through setTariffDefinition, and writeToParcel breaks that
 * loop. Messages always cross the Parcel as Gson JSON strings.
 */
package app.tariff;

import de.talnolor.data.TalnolorDataTypes;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import app.display.TravelTextFormatter;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import app.navigation.TalnolorConfig;
import app.net.PushManager;
import app.data.push.Categorized;
import app.data.push.Category;
import app.data.push.Connection;
import app.data.push.ContentType;
import app.data.push.Group2;
import app.data.push.Itinerary;
import app.data.push.JourneyInfo;
import app.data.push.Message;
import app.data.push.Offer;
import app.data.push.Price;
import app.data.push.Product2;
import app.data.push.Tariff;
import app.data.push.Ticket;
import app.data.push.TicketCategory;
import app.data.push.Transport;
import app.connection.json.ConnectionJson;
import app.connection.json.JsonTariffProduct;
import app.connection.json.JsonTariffTicket;
import app.connection.json.JsonTicketInfo;
import app.connection.json.OfferJson;

import support.core.app.data.util.JsonUtils;

import de.talnolor.common.R;
import de.talnolor.data.ExternalLink;
import de.talnolor.data.TalnolorDataTypes.TicketingLibraryType;
import de.talnolor.data.TariffProductData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Holds only static factory methods and nested static classes; being abstract, it cannot be
 * instantiated directly.
 */
public abstract class TicketFactory {
    /**
     * Returns null unless the category has a transport whose type PushManager.isWebLinkType
     * accepts. Otherwise it resolves the link, attaches a TariffDetail and the connection to it,
     * and returns it. createTariffResult uses it for its primary and secondary links, and
     * createOfferGroups uses it once per offer route.
     */
    public static ExternalLink createTariffLink(Context context, Category category, Tariff tariff, Connection connection) {
        ExternalLink link = null;
        if (category != null && category.getTransport() != null && category.getTransport().getType() != null && PushManager.isWebLinkType(category.getTransport().getType())) {
            link = PushManager.resolveLink(context, category, tariff);
            TariffProductData productData = tariff.getProductData(link.getContent());
            // The connection's reconstruction key is kept only when the resolved link is of type
            // TARIFF_WITH_WEB and a connection was given; in every other case the detail gets
            // null.
            String reconstructionKey = link.getType().equals(ContentType.TARIFF_WITH_WEB) && connection != null ? connection.getReconstructionKey() : null;
            TariffDetail tariffDetail = null;
            Transport transport = category.getTransport();
            // For types other than XBOOK, the three-argument constructor is used, so the detail
            // carries only the link, product data and reconstruction key, and all its text fields
            // stay null.
            if (transport == null || !ContentType.TARIFF_XBOOK.equals(transport.getType())) {
                tariffDetail = new TariffDetail(link, productData, reconstructionKey);
            } else {
                // XBOOK links describe only the first ticket of the first fare set
                Collection<TicketCategory> fares = tariff.getFares();
                if (fares.iterator().hasNext()) {
                    TicketCategory fareSet = fares.iterator().next();
                    Iterator<Ticket> tickets = fareSet.getTickets().iterator();
                    if (tickets.hasNext()) {
                        Ticket ticket = tickets.next();
                        // The fare set's sort order is the default, and a ticket validity of zero
                        // or more replaces it. Example: sort order 3 with validity 1 gives
                        // connectionSection 1, while validity -1 keeps 3.
                        Integer sortOrder = fareSet.getSortOrder();
                        if (ticket.getValidity() >= 0) {
                            sortOrder = Integer.valueOf(ticket.getValidity());
                        }
                        tariffDetail = new TariffDetail(ticket.getName(), ticket.getDescription(), TravelTextFormatter.formatFare(context, ticket.getPrice()), ticket.getDetails(), null, new ExternalLink(), null, null);
                        tariffDetail.connectionSection = sortOrder;
                    }
                }
            }
            // Attaches the detail to the returned link in both branches, so callers can reach the
            // detail from the link.
            link.setTariffDefinition(tariffDetail);
            link.setConnection(connection, null);
        }
        return link;
    }

    /**
     * Builds one OfferGroup per itinerary in tariff.getPrices() and returns an empty list when
     * tariff is null. The fare groups inside each offer come from connection.getTariff(), not from
     * the tariff argument, so connection is dereferenced for every offer.
     */
    public static List<OfferGroup> createOfferGroups(Context context, Tariff tariff, Connection connection) {
        ArrayList<OfferGroup> offerGroups = new ArrayList<>();
        if (tariff != null) {
            for (Itinerary itinerary : tariff.getPrices()) {
                OfferGroup offerGroup = new OfferGroup();
                offerGroup.title = itinerary.getRouteName();
                ArrayList<Message> groupMessages = new ArrayList<>();
                // Copies the itinerary's messages in index order, from 0 up to getMessageCount()
                // minus one.
                int i = 0;
                while (i < itinerary.getMessageCount()) {
                    groupMessages.add(itinerary.getMessage(i));
                    i++;
                }
                // Replaces the empty list made by OfferGroup's default constructor with the copied
                // messages.
                offerGroup.messages = groupMessages;
                ArrayList<TicketOffer> offers = new ArrayList<>();
                for (Offer offer : itinerary.getOffers()) {
                    ArrayList<Message> offerMessages = new ArrayList<>();
                    for (int i2 = 0; i2 < offer.getMessageCount(); i2++) {
                        offerMessages.add(offer.getMessage(i2));
                    }
                    TicketOffer ticketOffer = new TicketOffer(context, offer.getTitle(), offer.getDescription(), offer.getSubtitle(), offer.getPrice(), offer.getIcon(), offerMessages);
                    // The values of getChangeCount and getDurationMinutes are used as section
                    // indices into the connection, and both must lie in [0, sectionCount).
                    // Example: with 4 sections and values 1 and 3, the start is section 1's
                    // departure stop and the end is section 3's arrival stop. A value of 4 or -1
                    // leaves both names null.
                    boolean sectionsInRange = offer.getChangeCount() > -1 && offer.getChangeCount() < connection.getSectionCount() && offer.getDurationMinutes() > -1 && offer.getDurationMinutes() < connection.getSectionCount();
                    if (sectionsInRange) {
                        String startName = connection.getSection(offer.getChangeCount()).getDepartureStop().getLocation().toString();
                        String endName = connection.getSection(offer.getDurationMinutes()).getArrivalStop().getLocation().toString();
                        ticketOffer.startName = startName;
                        ticketOffer.endName = endName;
                    }
                    // Returns null when the offer route is not a web link type, and the
                    // TicketOffer then carries no link.
                    ticketOffer.link = createTariffLink(context, offer.getRoute(), tariff, connection);
                    // Keeps the raw fare sets on the offer; writeToParcel serializes them to JSON
                    // and needs this collection to be non-null.
                    ticketOffer.tariffSets = offer.getSections();
                    // Both product data lookup and link resolution below use this connection
                    // tariff.
                    Tariff connectionTariff = connection.getTariff();
                    Collection<TicketCategory> tariffSets = ticketOffer.tariffSets;
                    ArrayList<FareGroup> fareGroups = new ArrayList<>();
                    for (TicketCategory ticketCategory : tariffSets) {
                        ArrayList<TariffDetail> details = new ArrayList<>();
                        for (Ticket ticket2 : ticketCategory.getTickets()) {
                            // Same section rule as in createTariffLink: a non-negative ticket
                            // validity overrides the category sort order.
                            Integer sortOrder = ticketCategory.getSortOrder();
                            if (ticket2.getValidity() >= 0) {
                                sortOrder = ticket2.getValidity();
                            }
                            for (Product2 product : ticket2.getPassengers()) {
                                // No connection is passed here, so these details have no
                                // reconstruction key and their links get a null connection.
                                TariffDetail tariffDetail = createTariffDetail(context, connectionTariff, product, null);
                                tariffDetail.messages = ticket2.getZones();
                                tariffDetail.connectionSection = sortOrder;
                                // The info content becomes a second link, connectionLink, which
                                // also points back to the detail. Unlike in createTariffResult,
                                // this link is given no connection.
                                Category route = ticket2.getInfoExternalContent();
                                if (route != null && route.getTransport() != null) {
                                    ExternalLink resolvedLink = PushManager.resolveLink(context, route, connectionTariff);
                                    tariffDetail.connectionLink = resolvedLink;
                                    resolvedLink.setTariffDefinition(tariffDetail);
                                }
                                details.add(tariffDetail);
                            }
                        }
                        String name = ticketCategory.getName();
                        String description = ticketCategory.getDescription();
                        // Categories that produced no details are dropped, so no FareGroup is ever
                        // empty.
                        if (!details.isEmpty()) {
                            fareGroups.add(new FareGroup(name, description, details, ticketCategory.getIconName(), ticketCategory.getZones()));
                        }
                    }
                    // Built straight from the max-price category with a null tariff, without the
                    // web-link check done in createTariffLink.
                    ExternalLink primaryLink = connectionTariff.getMaxPrice() != null ? PushManager.resolveLink(context, connectionTariff.getMaxPrice(), null) : null;
                    // An offer's result always has all three flags false and no secondary link.
                    ticketOffer.tariffResult = new TariffResult(fareGroups, connectionTariff.getZones(), false, false, false, primaryLink, null);
                    offers.add(ticketOffer);
                }
                offerGroup.offers = offers;
                offerGroups.add(offerGroup);
            }
        }
        return offerGroups;
    }

    /**
     * Builds the result for a whole tariff. noTariff starts true and becomes false as soon as any
     * product is met. Free products set hasOnlineTariff, and non-free products set
     * hasOfflineTariff. When hideOfflineTariffs is true, non-free products still set the flags but
     * get no detail. Example: one free and one non-free product with hiding on gives one detail,
     * both flags true and noTariff false.
     */
    public static TariffResult createTariffResult(Context context, Tariff tariff, boolean hideOfflineTariffs, Connection connection) {
        boolean noTariff;
        boolean hasOnlineTariff;
        boolean hasOfflineTariff;
        ExternalLink primaryLink;
        ArrayList<FareGroup> fareGroups = new ArrayList<>();
        // Stands in for the message list when tariff is null, so TariffResult.getMessageCount
        // still works on an empty list.
        ArrayList emptyMessages = new ArrayList();
        ExternalLink secondaryLink = null;
        if (tariff != null) {
            noTariff = true;
            hasOnlineTariff = false;
            hasOfflineTariff = false;
            for (TicketCategory ticketCategory : tariff.getFares()) {
                ArrayList<TariffDetail> details = new ArrayList<>();
                for (Ticket ticket2 : ticketCategory.getTickets()) {
                    Integer sortOrder = ticketCategory.getSortOrder();
                    if (ticket2.getValidity() >= 0) {
                        sortOrder = ticket2.getValidity();
                    }
                    for (Product2 product : ticket2.getPassengers()) {
                        // Non-free products take this branch and set hasOfflineTariff whether or
                        // not they are shown.
                        if (!product.isFree()) {
                            if (hideOfflineTariffs) {
                                noTariff = false;
                                hasOfflineTariff = true;
                                // Skips building a detail, but noTariff is already cleared, so a
                                // tariff made only of hidden products does not count as having no
                                // tariff.
                                continue;
                            }
                            hasOfflineTariff = true;
                        } else {
                            hasOnlineTariff = true;
                        }
                        // The connection is passed on, so a TARIFF_WITH_WEB link here carries the
                        // connection's reconstruction key.
                        TariffDetail tariffDetail = createTariffDetail(context, tariff, product, connection);
                        tariffDetail.messages = ticket2.getZones();
                        tariffDetail.connectionSection = sortOrder;
                        Category route = ticket2.getInfoExternalContent();
                        if (!(route == null || route.getTransport() == null)) {
                            ExternalLink resolvedLink = PushManager.resolveLink(context, route, tariff);
                            // The info link receives the connection here, which createOfferGroups
                            // does not do.
                            resolvedLink.setConnection(connection, null);
                            tariffDetail.connectionLink = resolvedLink;
                            resolvedLink.setTariffDefinition(tariffDetail);
                        }
                        details.add(tariffDetail);
                        noTariff = false;
                    }
                }
                String name = ticketCategory.getName();
                String description = ticketCategory.getDescription();
                // As in createOfferGroups, categories left without details, for example because
                // all their products were hidden, produce no group.
                if (!details.isEmpty()) {
                    fareGroups.add(new FareGroup(name, description, details, ticketCategory.getIconName(), ticketCategory.getZones()));
                }
            }
        } else {
            noTariff = true;
            hasOnlineTariff = false;
            hasOfflineTariff = false;
        }
        List messages;
        if (tariff != null) {
            // Each link is null unless its category's transport is a web link type; the secondary
            // link comes from getAveragePrice.
            primaryLink = createTariffLink(context, tariff.getMaxPrice(), tariff, connection);
            secondaryLink = createTariffLink(context, tariff.getAveragePrice(), tariff, connection);
            messages = tariff.getZones();
        } else {
            messages = emptyMessages;
            primaryLink = null;
        }
        // The note shows only when no product at all was found and the config key
        // DETAILS_TARIFF_NOTE_NO_TARIFF is true, its default being false. With a null tariff,
        // noTariff is true, so the config flag alone decides.
        boolean showNoTariffNote = noTariff && TalnolorConfig.instance.getBoolean("DETAILS_TARIFF_NOTE_NO_TARIFF", false);
        return new TariffResult(fareGroups, messages, hasOnlineTariff, hasOfflineTariff, showNoTariffNote, primaryLink, secondaryLink);
    }

    /**
     * Builds one detail for a passenger product. The buy label is the product code, or the context
     * string haf_ticket_buy when the code is null. The link is resolved from the product type and
     * given the connection, which may be null. Product data is looked up by the link content. The
     * constructor registers the detail on the link.
     */
    public static TariffDetail createTariffDetail(Context context, Tariff tariff, Product2 product, Connection connection) {
        String connectionReconstructionKey = connection != null ? connection.getReconstructionKey() : null;
        String name = product.getName();
        String description = product.getDescription();
        String price = TravelTextFormatter.formatFare(context, product.getPrice());
        String details = product.getDetails();
        String code = product.getCode();
        String buyLabel = code == null ? context.getString(R.string.haf_ticket_buy) : code;
        ExternalLink resolvedLink = PushManager.resolveLink(context, product.getType(), tariff);
        resolvedLink.setConnection(connection, null);
        // The reconstruction key survives only for TARIFF_WITH_WEB links; it is already null when
        // no connection was given.
        String reconstructionKey = resolvedLink.getType().equals(ContentType.TARIFF_WITH_WEB) ? connectionReconstructionKey : null;
        TariffProductData productData = tariff.getProductData(resolvedLink.getContent());
        TariffDetail tariffDetail = new TariffDetail(name, description, price, details, buyLabel, resolvedLink, productData, reconstructionKey);
        // Without attributes, the detail keeps the empty HashMap its field starts with, so extras
        // is never null.
        if (product.getAttributes() != null) {
            tariffDetail.extras = product.getAttributes();
        }
        return tariffDetail;
    }

    /**
     * One ticket category's details, with its name, description, icon and messages; getChildren
     * exposes the details. writeToParcel and the Parcel constructor must keep the same field
     * order: name, description, fares, iconName, messages.
     */
    public static class FareGroup implements Group2, Parcelable {
        public static final Parcelable.Creator<FareGroup> CREATOR = new Parcelable.Creator<FareGroup>() {
            @Override
            public FareGroup createFromParcel(Parcel parcel) {
                return new FareGroup(parcel);
            }

            @Override
            public FareGroup[] newArray(int i) {
                return new FareGroup[i];
            }
        };
        public final String description;
        public final List<TariffDetail> fares;
        public final String iconName;
        public final List<Message> messages;
        public final String name;

        @Override
        public int describeContents() {
            return 0;
        }

        public FareGroup(String name, String description, List<TariffDetail> fares, String iconName, List<Message> messages) {
            this.name = name;
            this.description = description;
            this.fares = fares;
            this.iconName = iconName;
            this.messages = messages;
        }

        @Override
        public List<? extends JourneyInfo> getChildren() {
            return this.fares;
        }

        @Override
        public int getMessageCount() {
            return this.messages.size();
        }

        @Override
        public Message getMessage(int i) {
            return this.messages.get(i);
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(this.name);
            parcel.writeString(this.description);
            parcel.writeList(this.fares);
            parcel.writeString(this.iconName);
            // Each Message is written as a JSON string made by ConnectionJson's Gson, and the
            // reader parses the strings back the same way.
            ArrayList serializedMessages = new ArrayList();
            for (Message message : this.messages) {
                serializedMessages.add(ConnectionJson.createGson().toJson(message, Message.class));
            }
            parcel.writeList(serializedMessages);
        }

        public FareGroup(Parcel parcel) {
            this.name = parcel.readString();
            this.description = parcel.readString();
            this.fares = parcel.readArrayList(TariffDetail.class.getClassLoader());
            this.iconName = parcel.readString();
            this.messages = new ArrayList();
            // Only String entries are turned back into messages, and any other entry is skipped.
            for (Object obj : parcel.readArrayList(String.class.getClassLoader())) {
                if (obj instanceof String) {
                    this.messages.add(ConnectionJson.createGson().fromJson((String) obj, Message.class));
                }
            }
        }
    }

    /**
     * One purchasable product as shown to the user. The final fields are fixed at construction.
     * connectionLink, connectionSection, extras and messages are set afterwards by the factory
     * methods. Both constructors require a non-null link because they call setTariffDefinition on
     * it.
     */
    public static class TariffDetail implements JourneyInfo, Parcelable {
        public static final Parcelable.Creator<TariffDetail> CREATOR = new Parcelable.Creator<TariffDetail>() {
            @Override
            public TariffDetail createFromParcel(Parcel parcel) {
                return new TariffDetail(parcel);
            }

            @Override
            public TariffDetail[] newArray(int i) {
                return new TariffDetail[i];
            }
        };
        public final String buyLabel;
        public ExternalLink connectionLink;
        /**
         * Holds the category sort order or the ticket validity, whichever the factories chose.
         */
        public Integer connectionSection;
        public final String description;
        public final String details;
        /**
         * Product attributes, which go into the Parcel as a Bundle of string lists.
         */
        public Map<String, List<String>> extras = new HashMap();
        public final ExternalLink link;
        /**
         * Set from the ticket's zones by the factory methods, and replaced on unparceling.
         */
        public List<Message> messages = new ArrayList();
        public final String name;
        public final String price;
        public final TariffProductData productData;
        public final String reconstructionKey;

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Delegates to PushManager.isWebLinkType using this detail's link type.
         */
        public boolean isWebTariff() {
            return PushManager.isWebLinkType(this.link.getType());
        }

        @Override
        public int getMessageCount() {
            return this.messages.size();
        }

        @Override
        public Message getMessage(int i) {
            return this.messages.get(i);
        }

        public TariffDetail(String name, String description, String price, String details, String buyLabel, ExternalLink link, TariffProductData productData, String reconstructionKey) {
            this.name = name;
            this.description = description;
            this.price = price;
            this.details = details;
            this.buyLabel = buyLabel;
            this.link = link;
            // Registers this detail on the link as it is built, so the link can find its detail.
            link.setTariffDefinition(this);
            this.productData = productData;
            this.reconstructionKey = reconstructionKey;
        }

        public TariffDetail(ExternalLink link, TariffProductData productData, String reconstructionKey) {
            // Leaves name, description, price, details and buyLabel all null.
            this(null, null, null, null, null, link, productData, reconstructionKey);
        }

        /**
         * Writes, in order: name, description, details, price, buyLabel, link, product JSON,
         * reconstructionKey, connectionLink, extras and messages. Price comes after details here,
         * unlike the constructor's parameter order, and the Parcel constructor follows this write
         * order.
         */
        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(this.name);
            parcel.writeString(this.description);
            parcel.writeString(this.details);
            parcel.writeString(this.price);
            parcel.writeString(this.buyLabel);
            // a link that points back to this detail is not written again
            ExternalLink externalLink = this.link;
            // Since both constructors register this detail on link, the link is written as null
            // and reads back null unless another definition was set on it later.
            parcel.writeParcelable(externalLink != null && externalLink.getTariffDefinition() == this ? null : externalLink, i);
            TariffProductData data = this.productData;
            String productJson;
            if (data != null) {
                JsonObject json = new JsonObject();
                TalnolorDataTypes.TicketingLibraryType requiredLibrary = data.requiredLibrary();
                JsonUtils.putIconByKey(json, "requiredLibrary", requiredLibrary != null ? requiredLibrary.name() : null);
                json.addProperty("quantity", data.getQuantity());
                JsonUtils.putIconByKey(json, "productOwnerIdentifier", data.getProductOwnerIdentifier());
                JsonUtils.putIconByKey(json, "productIdentifier", data.getProductIdentifier());
                Date validityBegin = data.getValidityBegin();
                // The validity begin is stored as epoch milliseconds, or as a JSON null when there
                // is no date.
                json.addProperty("validityBegin", validityBegin != null ? Long.valueOf(validityBegin.getTime()) : null);
                JsonUtils.putIconByKey(json, "tariffLevelIdentifier", data.getTariffLevelIdentifier());
                JsonUtils.putIconByKey(json, "comfortLevelIdentifier", data.getComfortLevelIdentifier());
                JsonUtils.putIconByKey(json, "customerTypeIdentifier", data.getCustomerTypeIdentifier());
                // The zones array is always written, and it is empty when the product has no zone
                // identifiers.
                JsonArray zonesJson = new JsonArray();
                Iterable tariffZoneIdentifiers = data.getTariffZoneIdentifiers();
                if (tariffZoneIdentifiers != null) {
                    for (String zone : (Iterable<String>) tariffZoneIdentifiers) {
                        zonesJson.add(new JsonPrimitive(zone));
                    }
                }
                json.add("tariffZoneIdentifiers", zonesJson);
                data.getStartLocation();
                Categorized startLocation = data.getStartLocation();
                // The start, via and destination locations each become a nested object with the
                // keys type, identifier, name and region, filled from getType, getKey, getName and
                // getValue.
                JsonObject startJson = new JsonObject();
                startJson.addProperty("type", startLocation.getType());
                JsonUtils.putIconByKey(startJson, "identifier", startLocation.getKey());
                JsonUtils.putIconByKey(startJson, "name", startLocation.getName());
                JsonUtils.putIconByKey(startJson, "region", startLocation.getValue());
                JsonUtils.putConfigValue(json, "startLocation", startJson);
                data.getViaLocation();
                Categorized viaLocation = data.getViaLocation();
                JsonObject viaJson = new JsonObject();
                viaJson.addProperty("type", viaLocation.getType());
                JsonUtils.putIconByKey(viaJson, "identifier", viaLocation.getKey());
                JsonUtils.putIconByKey(viaJson, "name", viaLocation.getName());
                JsonUtils.putIconByKey(viaJson, "region", viaLocation.getValue());
                JsonUtils.putConfigValue(json, "viaLocation", viaJson);
                data.getDestinationLocation();
                Categorized destinationLocation = data.getDestinationLocation();
                JsonObject destinationJson = new JsonObject();
                destinationJson.addProperty("type", destinationLocation.getType());
                JsonUtils.putIconByKey(destinationJson, "identifier", destinationLocation.getKey());
                JsonUtils.putIconByKey(destinationJson, "name", destinationLocation.getName());
                JsonUtils.putIconByKey(destinationJson, "region", destinationLocation.getValue());
                JsonUtils.putConfigValue(json, "destinationLocation", destinationJson);
                json.addProperty("price", data.getPrice());
                JsonUtils.putIconByKey(json, "currency", data.getCurrency());
                json.addProperty("flatFare", data.isFlatFare());
                JsonUtils.putIconByKey(json, "path", data.getPath());
                JsonUtils.putIconByKey(json, "reconstructionKey", data.getReconstructionKey());
                productJson = json.toString();
            } else {
                // The reader treats an empty string as having no product data.
                productJson = "";
            }
            parcel.writeString(productJson);
            parcel.writeString(this.reconstructionKey);
            parcel.writeParcelable(this.connectionLink, i);
            // Each extras value is cast to ArrayList, so every list stored in extras must be an
            // ArrayList or writing throws ClassCastException.
            Bundle bundle = new Bundle();
            for (Map.Entry<String, List<String>> entry : this.extras.entrySet()) {
                bundle.putStringArrayList(entry.getKey(), (ArrayList) entry.getValue());
            }
            parcel.writeBundle(bundle);
            ArrayList serializedMessages = new ArrayList();
            for (Message message : this.messages) {
                serializedMessages.add(ConnectionJson.createGson().toJson(message, Message.class));
            }
            parcel.writeList(serializedMessages);
        }

        public TariffDetail(Parcel parcel) {
            this.name = parcel.readString();
            this.description = parcel.readString();
            this.details = parcel.readString();
            this.price = parcel.readString();
            this.buyLabel = parcel.readString();
            this.link = (ExternalLink) parcel.readParcelable(ExternalLink.class.getClassLoader());
            String productJson = parcel.readString();
            JsonTariffProduct jsonTariffProduct;
            // an empty string stands for missing product data
            if (productJson == null || productJson.isEmpty()) {
                jsonTariffProduct = null;
            } else {
                // After a round trip, productData is a JsonTariffProduct built from the JSON, no
                // longer the original object.
                JsonElement element = new JsonParser().parse(productJson);
                jsonTariffProduct = new JsonTariffProduct(element.getAsJsonObject());
            }
            this.productData = jsonTariffProduct;
            this.reconstructionKey = parcel.readString();
            this.connectionLink = (ExternalLink) parcel.readParcelable(ExternalLink.class.getClassLoader());
            // A null bundle leaves extras as the empty map the field starts with.
            Bundle readBundle = parcel.readBundle(List.class.getClassLoader());
            if (readBundle != null) {
                for (String key : readBundle.keySet()) {
                    this.extras.put(key, readBundle.getStringArrayList(key));
                }
            }
            this.messages = new ArrayList();
            for (Object obj : parcel.readArrayList(String.class.getClassLoader())) {
                if (obj instanceof String) {
                    this.messages.add(ConnectionJson.createGson().fromJson((String) obj, Message.class));
                }
            }
        }
    }

    /**
     * The outcome for a tariff: fare groups, messages, the online, offline and no-tariff flags,
     * and two optional links; getChildren exposes the groups. The Parcel holds the groups, four
     * bytes, the two links and the messages, in that order.
     */
    public static class TariffResult implements Group2, Parcelable {
        public static final Parcelable.Creator<TariffResult> CREATOR = new Parcelable.Creator<TariffResult>() {
            @Override
            public TariffResult createFromParcel(Parcel parcel) {
                return new TariffResult(parcel);
            }

            @Override
            public TariffResult[] newArray(int i) {
                return new TariffResult[i];
            }
        };
        public final List<FareGroup> groups;
        public final boolean hasOfflineTariff;
        public final boolean hasOnlineTariff;
        public final List<Message> messages;
        public final ExternalLink primaryLink;
        public final ExternalLink secondaryLink;
        public final boolean showNoTariffNote;

        @Override
        public int describeContents() {
            return 0;
        }

        public TariffResult(List<FareGroup> groups, List<Message> messages, boolean hasOnlineTariff, boolean hasOfflineTariff, boolean showNoTariffNote, ExternalLink primaryLink, ExternalLink secondaryLink) {
            this.groups = groups;
            this.hasOnlineTariff = hasOnlineTariff;
            this.hasOfflineTariff = hasOfflineTariff;
            this.showNoTariffNote = showNoTariffNote;
            this.primaryLink = primaryLink;
            this.secondaryLink = secondaryLink;
            this.messages = messages;
        }

        @Override
        public List<? extends JourneyInfo> getChildren() {
            return this.groups;
        }

        @Override
        public int getMessageCount() {
            return this.messages.size();
        }

        @Override
        public Message getMessage(int i) {
            return this.messages.get(i);
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeList(this.groups);
            // Booleans are stored as single bytes, 1 for true and 0 for false, and read as true
            // for any non-zero value.
            parcel.writeByte(this.hasOnlineTariff ? (byte) 1 : 0);
            // placeholder byte, skipped when reading
            parcel.writeByte((byte) 0);
            parcel.writeByte(this.hasOfflineTariff ? (byte) 1 : 0);
            parcel.writeByte(this.showNoTariffNote ? (byte) 1 : 0);
            parcel.writeParcelable(this.primaryLink, i);
            parcel.writeParcelable(this.secondaryLink, i);
            ArrayList serializedMessages = new ArrayList();
            for (Message message : this.messages) {
                serializedMessages.add(ConnectionJson.createGson().toJson(message, Message.class));
            }
            parcel.writeList(serializedMessages);
        }

        public TariffResult(Parcel parcel) {
            this.groups = parcel.readArrayList(FareGroup.class.getClassLoader());
            this.hasOnlineTariff = parcel.readByte() != 0;
            // This read must stay to consume the byte written between hasOnlineTariff and
            // hasOfflineTariff; without it, every later field would be read one position off.
            parcel.readByte();
            this.hasOfflineTariff = parcel.readByte() != 0;
            this.showNoTariffNote = parcel.readByte() != 0;
            this.primaryLink = (ExternalLink) parcel.readParcelable(ExternalLink.class.getClassLoader());
            this.secondaryLink = (ExternalLink) parcel.readParcelable(ExternalLink.class.getClassLoader());
            this.messages = new ArrayList();
            for (Object obj : parcel.readArrayList(String.class.getClassLoader())) {
                if (obj instanceof String) {
                    this.messages.add(ConnectionJson.createGson().fromJson((String) obj, Message.class));
                }
            }
        }
    }

    /**
     * An itinerary's title, messages and ticket offers. Its fields are mutable and are filled by
     * createOfferGroups after the default constructor runs; getChildren returns the offers.
     */
    public static class OfferGroup implements Group2, Parcelable {
        public static final Parcelable.Creator<OfferGroup> CREATOR = new Parcelable.Creator<OfferGroup>() {
            @Override
            public OfferGroup createFromParcel(Parcel parcel) {
                return new OfferGroup(parcel);
            }

            @Override
            public OfferGroup[] newArray(int i) {
                return new OfferGroup[i];
            }
        };
        public List<Message> messages;
        public List<TicketOffer> offers;
        public String title;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public List<? extends JourneyInfo> getChildren() {
            return this.offers;
        }

        public OfferGroup() {
            // Only messages is set up here; title and offers stay null until they are assigned.
            this.messages = new ArrayList();
        }

        @Override
        public int getMessageCount() {
            return this.messages.size();
        }

        @Override
        public Message getMessage(int i) {
            return this.messages.get(i);
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(this.title);
            parcel.writeList(this.offers);
            ArrayList serializedMessages = new ArrayList();
            for (Message message : this.messages) {
                serializedMessages.add(ConnectionJson.createGson().toJson(message, Message.class));
            }
            parcel.writeList(serializedMessages);
        }

        public OfferGroup(Parcel parcel) {
            this.title = parcel.readString();
            this.offers = parcel.readArrayList(TicketOffer.class.getClassLoader());
            this.messages = new ArrayList();
            for (Object obj : parcel.readArrayList(String.class.getClassLoader())) {
                if (obj instanceof String) {
                    this.messages.add(ConnectionJson.createGson().fromJson((String) obj, Message.class));
                }
            }
        }
    }

    /**
     * One offer with its texts, price parts, route names, link, raw fare sets and a nested
     * TariffResult. Messages are not put in the Parcel. The fare sets travel as JSON strings and
     * come back as JsonTicketInfo objects.
     */
    public static class TicketOffer implements Group2, Parcelable {
        public static final Parcelable.Creator<TicketOffer> CREATOR = new Parcelable.Creator<TicketOffer>() {
            @Override
            public TicketOffer createFromParcel(Parcel parcel) {
                return new TicketOffer(parcel);
            }

            @Override
            public TicketOffer[] newArray(int i) {
                return new TicketOffer[i];
            }
        };
        public String description;
        public String endName;
        public String iconName;
        public ExternalLink link;
        public final List<Message> messages;
        public String price;
        public String pricePrefix;
        public String priceSuffix;
        public String startName;
        public String subtitle;
        public TariffResult tariffResult;
        public Collection<TicketCategory> tariffSets;
        public String title;

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Returns a new list holding just the tariff result, or an empty list when there is none.
         */
        @Override
        public List<? extends JourneyInfo> getChildren() {
            ArrayList children = new ArrayList();
            TariffResult result = this.tariffResult;
            if (result != null) {
                children.add(result);
            }
            return children;
        }

        public TicketOffer() {
            // Starts with an empty price string, so price is never null on an offer built this
            // way.
            this.price = "";
            this.messages = new ArrayList();
        }

        @Override
        public int getMessageCount() {
            return this.messages.size();
        }

        @Override
        public Message getMessage(int i) {
            return this.messages.get(i);
        }

        public TicketOffer(Context context, String title, String description, String subtitle, Price fare, String iconName, List<Message> messages) {
            this.title = title;
            this.description = description;
            this.subtitle = subtitle;
            // Prefix and suffix come from the fare's getAmountText and getSymbol, and both stay
            // null when there is no fare.
            this.price = TravelTextFormatter.formatFare(context, fare);
            this.pricePrefix = fare != null ? fare.getAmountText() : null;
            this.priceSuffix = fare != null ? fare.getSymbol() : null;
            this.iconName = iconName;
            this.messages = messages;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(this.title);
            parcel.writeString(this.description);
            parcel.writeString(this.startName);
            parcel.writeString(this.endName);
            parcel.writeString(this.subtitle);
            parcel.writeString(this.price);
            parcel.writeString(this.pricePrefix);
            parcel.writeString(this.priceSuffix);
            parcel.writeString(this.iconName);
            // The nested result and the link are written before the fare sets, and the Parcel
            // constructor reads them in the same order.
            parcel.writeParcelable(this.tariffResult, i);
            parcel.writeParcelable(this.link, i);
            ArrayList serializedFareSets = new ArrayList();
            // tariffSets must be non-null here; each fare set is turned into one JSON object and
            // then into one string.
            for (TicketCategory fareSet : this.tariffSets) {
                JsonObject json = new JsonObject();
                Gson gson = ConnectionJson.createGson();
                JsonArray messagesJson = new JsonArray();
                json.add("messages", messagesJson);
                // The fare set's messages become a JSON array made with ConnectionJson's Gson.
                int messageCount = fareSet.getMessageCount();
                for (int i2 = 0; i2 < messageCount; i2++) {
                    messagesJson.add(gson.toJsonTree(fareSet.getMessage(i2), Message.class));
                }
                JsonUtils.putIconByKey(json, "name", fareSet.getName());
                JsonUtils.putIconByKey(json, "description", fareSet.getDescription());
                JsonArray faresJson = new JsonArray();
                json.add("fares", faresJson);
                // Each ticket becomes an OfferJson-wrapped object holding its messages, texts, one
                // JsonTariffTicket per passenger product, price, the two content objects, filter
                // properties and three more keys.
                for (Ticket tariffFare : fareSet.getTickets()) {
                    Object filterPropertiesType = OfferJson.FILTER_PROPERTIES_TYPE;
                    OfferJson fareJson = new OfferJson(new JsonObject());
                    JsonArray fareMessagesJson = new JsonArray();
                    fareJson.json.add("messages", fareMessagesJson);
                    int fareMessageCount = tariffFare.getMessageCount();
                    for (int i3 = 0; i3 < fareMessageCount; i3++) {
                        fareMessagesJson.add(fareJson.gson.toJsonTree(tariffFare.getMessage(i3), Message.class));
                    }
                    JsonUtils.putIconByKey(fareJson.json, "name", tariffFare.getName());
                    JsonUtils.putIconByKey(fareJson.json, "description", tariffFare.getDescription());
                    JsonUtils.putIconByKey(fareJson.json, "details", tariffFare.getDetails());
                    JsonArray ticketsJson = new JsonArray();
                    fareJson.json.add("tickets", ticketsJson);
                    for (Product2 product : tariffFare.getPassengers()) {
                        ticketsJson.add(new JsonTariffTicket(product).json);
                    }

                    JsonObject priceTarget = fareJson.json;
                    Price tariffPrice = tariffFare.getPrice();
                    JsonObject priceJson;
                    // The price object takes amount from getDecimals, prefix from getAmountText,
                    // suffix from getSymbol, its currency and upperBound from getAmountValue. A
                    // null price passes null to putConfigValue.
                    if (tariffPrice != null) {
                        priceJson = new JsonObject();
                        priceJson.addProperty("amount", tariffPrice.getDecimals());
                        JsonUtils.putIconByKey(priceJson, "prefix", tariffPrice.getAmountText());
                        JsonUtils.putIconByKey(priceJson, "suffix", tariffPrice.getSymbol());
                        JsonUtils.putIconByKey(priceJson, "currency", tariffPrice.getCurrency());
                        priceJson.addProperty("upperBound", tariffPrice.getAmountValue());
                    } else {
                        priceJson = null;
                    }
                    JsonUtils.putConfigValue(priceTarget, "price", priceJson);

                    JsonObject externalContentTarget = fareJson.json;
                    // The externalContent key is filled from the ticket's getTotalPrice category.
                    Category externalContent = tariffFare.getTotalPrice();
                    JsonObject externalContentJson;
                    if (externalContent != null) {
                        externalContentJson = new JsonObject();
                        // The content object, holding the type's enum name and the label, is added
                        // only when the category has a transport.
                        Transport content = externalContent.getTransport();
                        if (content != null) {
                            JsonObject contentJson = new JsonObject();
                            ContentType type = content.getType();
                            JsonUtils.putIconByKey(contentJson, "type", type != null ? type.name() : null);
                            JsonUtils.putIconByKey(contentJson, "content", content.getLabel());
                            externalContentJson.add("content", contentJson);
                        }
                        // contentAlt is always written as an array, empty when the category has no
                        // subcategories.
                        JsonArray alternativesJson = new JsonArray();
                        Iterable alternatives = externalContent.getSubcategories();
                        if (alternatives != null) {
                            for (Transport alternative : (Iterable<Transport>) alternatives) {
                                JsonObject contentJson = new JsonObject();
                                ContentType type = alternative.getType();
                                JsonUtils.putIconByKey(contentJson, "type", type != null ? type.name() : null);
                                JsonUtils.putIconByKey(contentJson, "content", alternative.getLabel());
                                alternativesJson.add(contentJson);
                            }
                        }
                        externalContentJson.add("contentAlt", alternativesJson);
                        // text, textS, iconName, provider and providerName come from getName,
                        // getSubtitle, getIconName, getUrl and getKey.
                        JsonUtils.putIconByKey(externalContentJson, "text", externalContent.getName());
                        JsonUtils.putIconByKey(externalContentJson, "textS", externalContent.getSubtitle());
                        JsonUtils.putIconByKey(externalContentJson, "iconName", externalContent.getIconName());
                        JsonUtils.putIconByKey(externalContentJson, "provider", externalContent.getUrl());
                        JsonUtils.putIconByKey(externalContentJson, "providerName", externalContent.getKey());
                    } else {
                        externalContentJson = null;
                    }
                    JsonUtils.putConfigValue(externalContentTarget, "externalContent", externalContentJson);

                    JsonObject infoTarget = fareJson.json;
                    // The info content is written with the same layout as externalContent above.
                    Category infoExternalContent = tariffFare.getInfoExternalContent();
                    JsonObject infoJson;
                    if (infoExternalContent != null) {
                        infoJson = new JsonObject();
                        Transport content = infoExternalContent.getTransport();
                        if (content != null) {
                            JsonObject contentJson = new JsonObject();
                            ContentType type = content.getType();
                            JsonUtils.putIconByKey(contentJson, "type", type != null ? type.name() : null);
                            JsonUtils.putIconByKey(contentJson, "content", content.getLabel());
                            infoJson.add("content", contentJson);
                        }
                        JsonArray alternativesJson = new JsonArray();
                        Iterable alternatives = infoExternalContent.getSubcategories();
                        if (alternatives != null) {
                            for (Transport alternative : (Iterable<Transport>) alternatives) {
                                JsonObject contentJson = new JsonObject();
                                ContentType type = alternative.getType();
                                JsonUtils.putIconByKey(contentJson, "type", type != null ? type.name() : null);
                                JsonUtils.putIconByKey(contentJson, "content", alternative.getLabel());
                                alternativesJson.add(contentJson);
                            }
                        }
                        infoJson.add("contentAlt", alternativesJson);
                        JsonUtils.putIconByKey(infoJson, "text", infoExternalContent.getName());
                        JsonUtils.putIconByKey(infoJson, "textS", infoExternalContent.getSubtitle());
                        JsonUtils.putIconByKey(infoJson, "iconName", infoExternalContent.getIconName());
                        JsonUtils.putIconByKey(infoJson, "provider", infoExternalContent.getUrl());
                        JsonUtils.putIconByKey(infoJson, "providerName", infoExternalContent.getKey());
                    } else {
                        infoJson = null;
                    }
                    JsonUtils.putConfigValue(infoTarget, "infoExternalContent", infoJson);

                    // The ticket's extras are serialized with OfferJson.FILTER_PROPERTIES_TYPE
                    // through the fare object's own Gson.
                    JsonUtils.putConfigValue(fareJson.json, "filterProperties", fareJson.gson.toJsonTree(tariffFare.getExtras(), OfferJson.FILTER_PROPERTIES_TYPE));
                    JsonObject fromPriceTarget = fareJson.json;
                    // The "fromPrice" key holds isRefundable(), and the two "ConSect" keys below
                    // hold getValidity() and getMaxCount().
                    fromPriceTarget.addProperty("fromPrice", tariffFare.isRefundable());
                    JsonUtils.updateMapEntry(fareJson.json, "fromConSect", tariffFare.getValidity());
                    JsonUtils.updateMapEntry(fareJson.json, "toConSect", tariffFare.getMaxCount());
                    faresJson.add(fareJson.json);
                }
                // At the fare-set level, fromConSect holds the sort order and toConSect holds the
                // ticket count.
                JsonUtils.putIconByKey(json, "iconName", fareSet.getIconName());
                JsonUtils.updateMapEntry(json, "fromConSect", fareSet.getSortOrder());
                JsonUtils.updateMapEntry(json, "toConSect", fareSet.getTicketCount());
                String fareSetJson = json.toString();
                serializedFareSets.add(fareSetJson);
            }
            parcel.writeList(serializedFareSets);
        }

        /**
         * Reads the fields in the order writeToParcel wrote them: the strings, tariffResult, link,
         * then the fare-set strings.
         */
        public TicketOffer(Parcel parcel) {
            // messages are not part of the parcel
            this.messages = new ArrayList();
            this.title = parcel.readString();
            this.description = parcel.readString();
            this.startName = parcel.readString();
            this.endName = parcel.readString();
            this.subtitle = parcel.readString();
            this.price = parcel.readString();
            this.pricePrefix = parcel.readString();
            this.priceSuffix = parcel.readString();
            this.iconName = parcel.readString();
            this.tariffResult = (TariffResult) parcel.readParcelable(TariffResult.class.getClassLoader());
            this.link = (ExternalLink) parcel.readParcelable(ExternalLink.class.getClassLoader());
            ArrayList<TicketCategory> fareSets = new ArrayList<>();
            ArrayList serializedFareSets = new ArrayList();
            parcel.readList(serializedFareSets, String.class.getClassLoader());
            // Each string is parsed into a JsonTicketInfo, so after unparceling tariffSets holds
            // those objects, not the original categories.
            for (String fareSetJson : (ArrayList<String>) serializedFareSets) {
                JsonElement element = new JsonParser().parse(fareSetJson);
                fareSets.add(new JsonTicketInfo(element.getAsJsonObject()));
            }
            this.tariffSets = fareSets;
        }
    }
}
