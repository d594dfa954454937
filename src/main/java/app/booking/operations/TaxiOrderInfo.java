/*
 * Exposes the fields of a taxi order as LiveData strings derived from one LiveData of
 * OrderWrapper. Each field is a map of that stream, so every new order value recomputes all of
 * them. The per-field logic lives in OrderFieldMapper kinds, FeatureTextContext and
 * NotEmptyMapper. findOfferProperties is the shared lookup of the first order item's offer request
 * properties.
 */
package app.booking.operations;

import app.coroutine.util.CoroutineUtils;

import android.content.Context;

import androidx.lifecycle.LiveData;

import de.talnolor.booking.R;
import de.talnolor.booking.service.Feature;
import de.talnolor.booking.service.GefosOfferRequestProperties;
import de.talnolor.booking.service.GeoLocation;
import de.talnolor.booking.service.OrderItemOfferDto;
import de.talnolor.booking.service.TaxiOrderItemResponseDto;

import java.util.List;

public final class TaxiOrderInfo {
    /**
     * The mappers read string resources through this context, reaching it through their owner
     * reference.
     */
    public final Context context;

    public final LiveData<String> address;
    public final LiveData<String> contacts;
    public final LiveData<String> options;
    public final LiveData<String> hotline;
    public final LiveData<String> names;
    public final LiveData<String> startTime;
    public final LiveData<String> message;
    /**
     * Derived from message, which maps a missing message to "", so hasMessage is false for an
     * order without one.
     */
    public final LiveData<Boolean> hasMessage;

    public TaxiOrderInfo(Context context, LiveData<OrderWrapper> orderLiveData) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(orderLiveData, "orderLiveData");
        this.context = context;
        // Each mapper gets this as owner. The kinds used are 3 for hotline, 1 for address, 5 for
        // start time, 4 for contacts, 0 for names and 2 for message.
        LiveData<String> map = CoroutineUtils.map(orderLiveData, new OrderFieldMapper<>(3, this));
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(map, "Transformations.map(orde…rtHotline.orEmpty()\n    }");
        this.hotline = map;
        LiveData<String> map2 = CoroutineUtils.map(orderLiveData, new OrderFieldMapper<>(1, this));
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(map2, "Transformations.map(orde…ss, it) }.orEmpty()\n    }");
        this.address = map2;
        LiveData<String> map3 = CoroutineUtils.map(orderLiveData, new OrderFieldMapper<>(5, this));
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(map3, "Transformations.map(orde…?.taxiRP?.startTime\n    }");
        this.startTime = map3;
        LiveData<String> map4 = CoroutineUtils.map(orderLiveData, new OrderFieldMapper<>(4, this));
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(map4, "Transformations.map(orde….joinToString(\", \")\n    }");
        this.contacts = map4;
        LiveData<String> map5 = CoroutineUtils.map(orderLiveData, new OrderFieldMapper<>(0, this));
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(map5, "Transformations.map(orde….joinToString(\", \")\n    }");
        this.names = map5;
        LiveData<String> map6 = CoroutineUtils.map(orderLiveData, new FeatureTextContext(this));
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(map6, "Transformations.map(orde…        }.orEmpty()\n    }");
        this.options = map6;
        LiveData<String> map7 = CoroutineUtils.map(orderLiveData, new OrderFieldMapper<>(2, this));
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(map7, "Transformations.map(orde…?.message.orEmpty()\n    }");
        this.message = map7;
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(CoroutineUtils.map(this.hotline, NotEmptyMapper.isNotEmptyCopy), "Transformations.map(book…ext.isNullOrEmpty()\n    }");
        // hasMessage maps this.message, so it must be built after message is assigned; built
        // earlier, it would map a null field.
        LiveData<Boolean> map8 = CoroutineUtils.map(this.message, NotEmptyMapper.isNotEmpty);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(map8, "Transformations.map(book…ext.isNullOrEmpty()\n    }");
        this.hasMessage = map8;
        LiveData<kotlin.Pair<GeoLocation, GeoLocation>> map9 = CoroutineUtils.map(orderLiveData, new androidx.arch.core.util.Function() {
            @Override
            public Object apply(Object o) {
                OrderWrapper orderWrapper = (OrderWrapper) o;
                GeoLocation end = null;
                GefosOfferRequestProperties properties;
                GeoLocation start;
                if (orderWrapper != null && (properties = findOfferProperties(TaxiOrderInfo.this, orderWrapper)) != null) {
                    start = properties.startLocation;
                } else {
                    start = null;
                }
                if (orderWrapper != null) {
                    GefosOfferRequestProperties properties1 = findOfferProperties(TaxiOrderInfo.this, orderWrapper);
                    if (properties1 != null) {
                        end = properties1.endLocation;
                    }
                }
                return new kotlin.Pair<>(start, end);
            }
        });
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(map9, "Transformations.map(orde…t, it?.taxiRP?.end)\n    }");
    }

    /**
     * Returns the offer request properties when the order's first item is a
     * TaxiOrderItemResponseDto with an offer; otherwise it returns null. The properties are cast
     * to GefosOfferRequestProperties, so another type throws a ClassCastException. orderWrapper
     * must not be null, because its orderResponseDto is read directly, and every caller checks
     * this first.
     */
    public static final GefosOfferRequestProperties findOfferProperties(TaxiOrderInfo $this, OrderWrapper orderWrapper) {
        Object firstOrNull = kotlin.collections.CollectionsKt.firstOrNull(orderWrapper.orderResponseDto.items);
        // instanceof is false for null, so an empty item list ends here as well and yields null.
        if (!(firstOrNull instanceof TaxiOrderItemResponseDto)) {
            firstOrNull = null;
        }
        TaxiOrderItemResponseDto taxiOrderItemResponseDto = (TaxiOrderItemResponseDto) firstOrNull;
        OrderItemOfferDto orderItemOfferDto = taxiOrderItemResponseDto != null ? taxiOrderItemResponseDto.getOffer() : null;
        if (!(orderItemOfferDto != null)) {
            return null;
        }
        return (GefosOfferRequestProperties) orderItemOfferDto.requestProperties;
    }

    /**
     * Maps an order to the joined texts of its booked features, or to an empty string.
     */
    public static final class FeatureTextContext implements androidx.arch.core.util.Function {
        /**
         * The TaxiOrderInfo whose context supplies the strings; FeatureTextFunction also reaches
         * it through this object.
         */
        public final TaxiOrderInfo owner;

        public FeatureTextContext(TaxiOrderInfo owner) {
            this.owner = owner;
        }

        @Override
        public Object apply(Object o) {
            OrderWrapper orderWrapper = (OrderWrapper) o;
            String s = null;
            GefosOfferRequestProperties properties;
            List<Feature> features;
            if (orderWrapper != null && (properties = findOfferProperties(owner, orderWrapper)) != null) {
                features = properties.features;
            } else {
                features = null;
            }
            // An empty feature list is treated like a missing one, so options stays "" instead of
            // the options template with nothing inserted.
            if (features == null || features.isEmpty()) {
                features = null;
            }
            if (features != null) {
                // Feature texts are joined with ", " and inserted into
                // R.string.haf_xbook_booking_options. A feature with no text makes
                // FeatureTextFunction throw, which fails the whole mapping.
                s = owner.context.getString(R.string.haf_xbook_booking_options,
                        kotlin.collections.CollectionsKt.joinToString(features, ", ", "", "", -1, "...", new FeatureTextFunction(this)));
            }
            return s == null ? "" : s;
        }
    }
}
