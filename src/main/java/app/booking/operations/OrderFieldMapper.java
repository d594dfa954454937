/*
 * Maps an OrderWrapper to one display value, chosen by kind, for the LiveData fields of
 * TaxiOrderInfo. Kinds 0, 1, 2, 4 and 5 read the offer request properties through
 * TaxiOrderInfo.findOfferProperties, with owner as that TaxiOrderInfo. Kind 3 instead reads the
 * booking information of the first order item. A null order, or one without these properties,
 * gives null for kind 5 and an empty string for every other kind.
 */
package app.booking.operations;

import de.talnolor.booking.R;
import de.talnolor.booking.service.BookingInformationDto;
import de.talnolor.booking.service.GefosBookingProperties;
import de.talnolor.booking.service.GefosOfferRequestProperties;
import de.talnolor.booking.service.ProviderContact;
import de.talnolor.booking.service.TaxiOrderItemResponseDto;

public final class OrderFieldMapper<I, O> implements androidx.arch.core.util.Function {
    public final int kind;
    /**
     * Every case except kind 3 casts owner to TaxiOrderInfo, so any other object makes apply throw
     * a ClassCastException.
     */
    public final Object owner;

    public OrderFieldMapper(int n, Object object) {
        this.kind = n;
        this.owner = object;
    }

    @Override
    public final Object apply(Object o) {
        // A kind outside 0 to 5 reaches throw null and fails with a NullPointerException.
        switch (this.kind) {
            default:
                throw null;
            // Kind 0 joins the primary and secondary name with ", " after dropping nulls. For
            // example, "A" and null give "A", "A" and "B" give "A, B", and two nulls give "".
            case 0: {
                OrderWrapper orderWrapper = (OrderWrapper) o;
                String[] names = new String[2];
                GefosOfferRequestProperties offerProps;
                // findOfferProperties is called again below for the second name; each call looks
                // up the first item of the same order, so both names come from one offer.
                if (orderWrapper != null && (offerProps = TaxiOrderInfo.findOfferProperties((TaxiOrderInfo) this.owner, orderWrapper)) != null) {
                    names[0] = offerProps.primaryName;
                } else {
                    names[0] = null;
                }
                if (orderWrapper != null) {
                    GefosOfferRequestProperties offerProps1 = TaxiOrderInfo.findOfferProperties((TaxiOrderInfo) this.owner, orderWrapper);
                    if (offerProps1 != null) {
                        names[1] = offerProps1.secondaryName;
                    }
                }
                // A limit of -1 means no truncation, so the "..." marker is never appended.
                return kotlin.collections.CollectionsKt.joinToString(kotlin.collections.ArraysKt.filterNotNull(names), ", ", "", "", -1, "...", null);
            }
            // Kind 5 returns the start time string as stored. A missing value stays null, with no
            // empty-string fallback as in the other kinds.
            case 5: {
                OrderWrapper orderWrapper = (OrderWrapper) o;
                String startTime = null;
                if (orderWrapper != null) {
                    GefosOfferRequestProperties findOfferProperties = TaxiOrderInfo.findOfferProperties((TaxiOrderInfo) this.owner, orderWrapper);
                    if (findOfferProperties != null) {
                        startTime = findOfferProperties.startTime;
                    }
                }
                return startTime;
            }
            // Kind 4 joins the primary and secondary contact the same way kind 0 joins names, so
            // two nulls give "".
            case 4: {
                OrderWrapper orderWrapper = (OrderWrapper) o;
                String[] contacts = new String[2];
                GefosOfferRequestProperties offerProps;
                if (orderWrapper != null && (offerProps = TaxiOrderInfo.findOfferProperties((TaxiOrderInfo) this.owner, orderWrapper)) != null) {
                    contacts[0] = offerProps.primaryContact;
                } else {
                    contacts[0] = null;
                }
                if (orderWrapper != null) {
                    GefosOfferRequestProperties offerProps1 = TaxiOrderInfo.findOfferProperties((TaxiOrderInfo) this.owner, orderWrapper);
                    if (offerProps1 != null) {
                        contacts[1] = offerProps1.secondaryContact;
                    }
                }
                return kotlin.collections.CollectionsKt.joinToString(kotlin.collections.ArraysKt.filterNotNull(contacts), ", ", "", "", -1, "...", null);
            }
            // Kind 3 takes the hotline of the provider contact from the booking information of the
            // first order item. An empty list, or a first item that is not a
            // TaxiOrderItemResponseDto, gives "".
            case 3: {
                OrderWrapper orderWrapper = (OrderWrapper) o;
                String phoneNumber = null;
                if (orderWrapper != null) {
                    Object firstOrNull = kotlin.collections.CollectionsKt.firstOrNull(orderWrapper.orderResponseDto.items);
                    if (!(firstOrNull instanceof TaxiOrderItemResponseDto)) {
                        firstOrNull = null;
                    }
                    TaxiOrderItemResponseDto taxiOrderItemResponseDto = (TaxiOrderItemResponseDto) firstOrNull;
                    BookingInformationDto bookingInformationDto;
                    GefosBookingProperties gefosBookingProperties;
                    if (taxiOrderItemResponseDto != null && (bookingInformationDto = taxiOrderItemResponseDto.getBookingInformation()) != null) {
                        // The properties are cast to GefosBookingProperties, so booking
                        // information carrying another properties type throws a ClassCastException
                        // here.
                        gefosBookingProperties = (GefosBookingProperties) bookingInformationDto.properties;
                    } else {
                        gefosBookingProperties = null;
                    }
                    if (gefosBookingProperties != null) {
                        ProviderContact providerContact = gefosBookingProperties.providerContact;
                        if (providerContact != null) {
                            phoneNumber = providerContact.hotline;
                        }
                    }
                }
                String insertedOperatorPhone = phoneNumber;
                return insertedOperatorPhone != null ? insertedOperatorPhone : "";
            }
            // Kind 2 returns the offer message, or "" when there is no order, offer or message.
            case 2: {
                OrderWrapper orderWrapper = (OrderWrapper) o;
                String string = null;
                if (orderWrapper != null) {
                    GefosOfferRequestProperties offerProps = TaxiOrderInfo.findOfferProperties((TaxiOrderInfo) this.owner, orderWrapper);
                    if (offerProps != null) {
                        string = offerProps.message;
                    }
                }
                String insertedMessage = string;
                return insertedMessage != null ? insertedMessage : "";
            }
            // Kind 1 inserts the headquarters address into R.string.haf_xbook_booking_hq_address.
            // A null address gives "" instead of the template filled with null.
            case 1: {
                OrderWrapper orderWrapper = (OrderWrapper) o;
                String insertedHqAddress = null;
                if (orderWrapper != null) {
                    GefosOfferRequestProperties orderProps = TaxiOrderInfo.findOfferProperties((TaxiOrderInfo) this.owner, orderWrapper);
                    if (orderProps != null) {
                        String hqAddress = orderProps.headquartersAddress;
                        if (hqAddress != null) {
                            insertedHqAddress = ((TaxiOrderInfo) this.owner).context.getString(R.string.haf_xbook_booking_hq_address, hqAddress);
                        }
                    }
                }
                return insertedHqAddress != null ? insertedHqAddress : "";
            }
        }
    }
}
