/*
 * Holds one offer as five optional, nullable values (identifier, price as a Long, an
 * estimated-price flag, currency and a list of service offers) and converts it to and from any
 * kotlinx.serialization format through the nested $serializer. Decoding fills local variables and
 * a bitmask of which elements appeared, then passes both to the int-taking constructor, which
 * keeps the flagged values and nulls the rest. Encoding writes the fields back in descriptor order
 * and skips null ones unless the format asks for defaults. The Companion returns the same
 * singleton serializer, and equals, hashCode and toString cover all five fields.
 */
package de.talnolor.booking.service;

import java.util.List;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.Serializable;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.StringSerializer;
import kotlinx.serialization.internal.LongSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;

@Serializable
public final class OfferDto {

    /**
     * Stateless singleton serializer. Element indices 0 to 4 are the shared key between the
     * descriptor, childSerializers, deserialize, serialize and the constructor's bitmask, so
     * adding or reordering an element means changing all five places together.
     */
    public static final class $serializer implements GeneratedSerializer<OfferDto> {
        public static final $serializer INSTANCE = new $serializer();

        /**
         * Built once in the static block below. INSTANCE is declared first, so the descriptor
         * receives a non-null serializer reference when the class initializes.
         */
        private static final SerialDescriptor serialDesc;

        static {
            PluginGeneratedSerialDescriptor descriptor = new PluginGeneratedSerialDescriptor("de.talnolor.booking.service.OfferDto", INSTANCE, 5);
            // The true flag marks each element optional, so input that omits it is accepted and
            // the matching field ends up null. The serial name "id" maps to the Java field
            // offerId.
            descriptor.addElement("id", true);
            descriptor.addElement("price", true);
            descriptor.addElement("estimatedPrice", true);
            descriptor.addElement("currency", true);
            descriptor.addElement("serviceOffers", true);
            serialDesc = descriptor;
        }

        private $serializer() {
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return serialDesc;
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // Entries line up with descriptor indices 0 to 4. Each is wrapped as nullable so an
            // explicit null value is accepted, and the last one reuses ServiceOfferDto's
            // serializer for every list item.
            return new KSerializer[]{kotlinx.serialization.builtins.BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), kotlinx.serialization.builtins.BuiltinSerializersKt.getNullable(LongSerializer.INSTANCE), kotlinx.serialization.builtins.BuiltinSerializersKt.getNullable(BooleanSerializer.INSTANCE),
                    kotlinx.serialization.builtins.BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), kotlinx.serialization.builtins.BuiltinSerializersKt.getNullable(new ArrayListSerializer<>(ServiceOfferDto.$serializer.INSTANCE))};
        }

        @Override
        public OfferDto deserialize(Decoder decoder) {
            String id;
            String currency;
            Boolean estimatedPrice;
            Long price;
            List<ServiceOfferDto> serviceOffers;
            int flags;

            Intrinsics.checkNotNullParameter(decoder, "decoder");

            // beginStructure is paired with the endStructure call after decoding, which closes the
            // object for the format.
            CompositeDecoder input = decoder.beginStructure(serialDesc);

            if (input.decodeSequentially()) { // decodeSequentially
                id = input.decodeNullableSerializableElement(serialDesc, 0, StringSerializer.INSTANCE, null);
                price = input.decodeNullableSerializableElement(serialDesc, 1, LongSerializer.INSTANCE, null);
                estimatedPrice = input.decodeNullableSerializableElement(serialDesc, 2, BooleanSerializer.INSTANCE, null);
                currency = input.decodeNullableSerializableElement(serialDesc, 3, StringSerializer.INSTANCE, null);
                serviceOffers = (List) input.decodeNullableSerializableElement(serialDesc, 4, new ArrayListSerializer<>(ServiceOfferDto.$serializer.INSTANCE), null);
                // The sequential path reads every element in index order, so all bits are set to
                // mark each one as present.
                flags = Integer.MAX_VALUE;
            } else {
                id = null;
                price = null;
                estimatedPrice = null;
                currency = null;
                serviceOffers = null;
                flags = 0;
                // In this path keys may arrive in any order or be absent. Each decoded index sets
                // its own bit, and the current local is passed as the previous value, so a key
                // that repeats is decoded again over it.
                while (true) {
                    int i = input.decodeElementIndex(serialDesc);
                    // -1 is the decoder's end-of-structure marker.
                    if (i == -1) {
                        break;
                    }
                    switch (i) {
                        case 0:
                            id = input.decodeNullableSerializableElement(serialDesc, 0, StringSerializer.INSTANCE, id);
                            flags |= (1 << 0);
                            break;
                        case 1:
                            price = input.decodeNullableSerializableElement(serialDesc, 1, LongSerializer.INSTANCE, price);
                            flags |= (1 << 1);
                            break;
                        case 2:
                            estimatedPrice = input.decodeNullableSerializableElement(serialDesc, 2, BooleanSerializer.INSTANCE, estimatedPrice);
                            flags |= (1 << 2);
                            break;
                        case 3:
                            currency = input.decodeNullableSerializableElement(serialDesc, 3, StringSerializer.INSTANCE, currency);
                            flags |= (1 << 3);
                            break;
                        case 4:
                            serviceOffers = (List) input.decodeNullableSerializableElement(serialDesc, 4, new ArrayListSerializer<>(ServiceOfferDto.$serializer.INSTANCE), serviceOffers);
                            flags |= (1 << 4);
                            break;
                        default:
                            // An index outside 0 to 4 means the decoder reported an element this
                            // type does not declare, so decoding fails instead of dropping it.
                            throw new kotlinx.serialization.UnknownFieldException(i);
                    }
                }
            }

            input.endStructure(serialDesc);
            // For input holding only price and currency, flags ends as binary 01010 (10), so the
            // constructor keeps those two values and sets offerId, estimatedPrice and
            // serviceOffers to null.
            return new OfferDto(flags, id, price, estimatedPrice, currency, serviceOffers);
        }

        @Override
        public void serialize(Encoder encoder, OfferDto value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            CompositeEncoder output = encoder.beginStructure(serialDesc);
            Intrinsics.checkNotNullParameter(value, "self");
            Intrinsics.checkNotNullParameter(output, "output");
            Intrinsics.checkNotNullParameter(serialDesc, "serialDesc");
            // Each element is written only when its field is non-null or the format opts into
            // encoding defaults. Because null is every field's default, an all-null offer encodes
            // as an empty structure unless defaults are requested.
            if ((!Intrinsics.areEqual(value.offerId, null)) || output.shouldEncodeElementDefault(serialDesc, 0)) {
                output.encodeNullableSerializableElement(serialDesc, 0, StringSerializer.INSTANCE, value.offerId);
            }
            if ((!Intrinsics.areEqual(value.price, null)) || output.shouldEncodeElementDefault(serialDesc, 1)) {
                output.encodeNullableSerializableElement(serialDesc, 1, LongSerializer.INSTANCE, value.price);
            }
            if ((!Intrinsics.areEqual(value.estimatedPrice, null)) || output.shouldEncodeElementDefault(serialDesc, 2)) {
                output.encodeNullableSerializableElement(serialDesc, 2, BooleanSerializer.INSTANCE, value.estimatedPrice);
            }
            if ((!Intrinsics.areEqual(value.currency, null)) || output.shouldEncodeElementDefault(serialDesc, 3)) {
                output.encodeNullableSerializableElement(serialDesc, 3, StringSerializer.INSTANCE, value.currency);
            }
            if ((!Intrinsics.areEqual(value.serviceOffers, null)) || output.shouldEncodeElementDefault(serialDesc, 4)) {
                output.encodeNullableSerializableElement(serialDesc, 4, new ArrayListSerializer<>(ServiceOfferDto.$serializer.INSTANCE), value.serviceOffers);
            }
            output.endStructure(serialDesc);
        }
    }

    /**
     * Single shared Companion, the usual way to reach the serializer for this type.
     */
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        public Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
        }

        public final KSerializer<OfferDto> serializer() {
            // Returns the same singleton on every call, so callers can compare or cache it freely.
            return $serializer.INSTANCE;
        }
    }


    /**
     * Written under the serial name "id"; null when absent from the input.
     */
    public final String offerId;

    /**
     * Boxed type so that absence can be represented as null. No unit or scale is applied in this
     * class.
     */
    public final Long price;

    public final Boolean estimatedPrice;

    public final String currency;

    public final List<ServiceOfferDto> serviceOffers;


    /**
     * Null-safe field-by-field comparison via Intrinsics.areEqual. Two instances with all fields
     * null are equal, and the lists are compared with their own equals.
     */
    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof OfferDto) {
                OfferDto other = (OfferDto) o;
                return (Intrinsics.areEqual(offerId, other.offerId)
                        && Intrinsics.areEqual(price, other.price)
                        && Intrinsics.areEqual(estimatedPrice, other.estimatedPrice)
                        && Intrinsics.areEqual(currency, other.currency)
                        && Intrinsics.areEqual(serviceOffers, other.serviceOffers));
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Uses the 31-multiplier scheme, where a null field contributes 0. An all-null offer
        // hashes to 0, and the result stays consistent with equals.
        int r = ((((offerId != null ? offerId.hashCode() : 0) * 31
                + (price != null ? price.hashCode() : 0)) * 31
                + (estimatedPrice != null ? estimatedPrice.hashCode() : 0)) * 31
                + (currency != null ? currency.hashCode() : 0)) * 31
                + (serviceOffers != null ? serviceOffers.hashCode() : 0);
        return r;
    }


    @Override
    public String toString() {
        // Labels offerId as "id", matching its serial name.
        StringBuilder b = new StringBuilder("OfferDto(id=").append(offerId);
        b.append(", price=").append(price);
        b.append(", estimatedPrice=").append(estimatedPrice);
        b.append(", currency=").append(currency);
        b.append(", serviceOffers=").append(serviceOffers).append(")");
        return b.toString();
    }

    /**
     * Receives the presence bitmask from deserialize, where bit n matches descriptor index n. A
     * clear bit nulls the field even if an argument was passed, so any other caller must set the
     * bits for the values it wants kept; for example, seen0 = 1 keeps only offerId.
     */
    public OfferDto(int seen0, String offerId, Long price, Boolean estimatedPrice, String currency, List<ServiceOfferDto> serviceOffers) {
        if (0 != (0 & seen0)) {
            kotlinx.serialization.internal.PluginExceptionsKt.throwMissingFieldException(seen0, 0, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        if ((seen0 & (1 << 0)) != 0) {
            this.offerId = offerId;
        } else {
            this.offerId = null;
        }
        if ((seen0 & (1 << 1)) != 0) {
            this.price = price;
        } else {
            this.price = null;
        }
        if ((seen0 & (1 << 2)) != 0) {
            this.estimatedPrice = estimatedPrice;
        } else {
            this.estimatedPrice = null;
        }
        if ((seen0 & (1 << 3)) != 0) {
            this.currency = currency;
        } else {
            this.currency = null;
        }
        if ((seen0 & (1 << 4)) != 0) {
            this.serviceOffers = serviceOffers;
        } else {
            this.serviceOffers = null;
        }
    }

    /**
     * Produces the same state as decoding an object with no elements.
     */
    public OfferDto() {
        this.offerId = null;
        this.price = null;
        this.estimatedPrice = null;
        this.currency = null;
        this.serviceOffers = null;
    }
}
