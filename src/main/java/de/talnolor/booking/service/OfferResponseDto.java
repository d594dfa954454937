/*
 * Holds the reply to an offer request: a response identifier, an expiry string and a list of
 * OfferDto entries, all optional and nullable. The nested $serializer decodes elements into local
 * variables plus a presence bitmask and passes them to the int-taking constructor, which nulls
 * anything not flagged. Encoding writes the fields in descriptor order and skips nulls unless the
 * format requests defaults. Offer items are delegated to OfferDto's serializer, and equals,
 * hashCode and toString cover all three fields.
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
import kotlinx.serialization.internal.StringSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;

@Serializable
public final class OfferResponseDto {

    /**
     * Stateless singleton serializer. Indices 0 to 2 tie together the descriptor,
     * childSerializers, deserialize, serialize and the constructor's bitmask, so these must change
     * together.
     */
    public static final class $serializer implements GeneratedSerializer<OfferResponseDto> {
        public static final $serializer INSTANCE = new $serializer();

        private static final SerialDescriptor serialDesc;

        static {
            PluginGeneratedSerialDescriptor descriptor = new PluginGeneratedSerialDescriptor("de.talnolor.booking.service.OfferResponseDto", INSTANCE, 3);
            // All three elements are optional. "id" is the serial name of responseId, and expires
            // is carried as a plain string with no date parsing here.
            descriptor.addElement("id", true);
            descriptor.addElement("expires", true);
            descriptor.addElement("offers", true);
            serialDesc = descriptor;
        }

        private $serializer() {
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // One StringSerializer instance serves both string elements. The list reuses
            // OfferDto's serializer, so each offer follows OfferDto's decoding and encoding rules.
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            return new KSerializer[]{kotlinx.serialization.builtins.BuiltinSerializersKt.getNullable(stringSerializer), kotlinx.serialization.builtins.BuiltinSerializersKt.getNullable(stringSerializer), kotlinx.serialization.builtins.BuiltinSerializersKt.getNullable(new ArrayListSerializer<>(OfferDto.$serializer.INSTANCE))};
        }

        @Override
        public OfferResponseDto deserialize(Decoder decoder) {
            String id;
            String expires;
            List<OfferDto> offers;
            int flags;

            Intrinsics.checkNotNullParameter(decoder, "decoder");

            CompositeDecoder input = decoder.beginStructure(serialDesc);

            if (input.decodeSequentially()) { // decodeSequentially
                id = input.decodeNullableSerializableElement(serialDesc, 0, StringSerializer.INSTANCE, null);
                expires = input.decodeNullableSerializableElement(serialDesc, 1, StringSerializer.INSTANCE, null);
                offers = (List) input.decodeNullableSerializableElement(serialDesc, 2, new ArrayListSerializer<>(OfferDto.$serializer.INSTANCE), null);
                // The sequential path reads all three elements in order, so every bit is set to
                // mark each one as present.
                flags = Integer.MAX_VALUE;
            } else {
                id = null;
                expires = null;
                offers = null;
                flags = 0;
                // Keys may arrive in any order or be missing. Each decoded index sets its bit, and
                // the current local is passed as the previous value, so a repeated key is decoded
                // again over it.
                while (true) {
                    int i = input.decodeElementIndex(serialDesc);
                    if (i == -1) {
                        break;
                    }
                    switch (i) {
                        case 0:
                            id = input.decodeNullableSerializableElement(serialDesc, 0, StringSerializer.INSTANCE, id);
                            flags |= (1 << 0);
                            break;
                        case 1:
                            expires = input.decodeNullableSerializableElement(serialDesc, 1, StringSerializer.INSTANCE, expires);
                            flags |= (1 << 1);
                            break;
                        case 2:
                            offers = (List) input.decodeNullableSerializableElement(serialDesc, 2, new ArrayListSerializer<>(OfferDto.$serializer.INSTANCE), offers);
                            flags |= (1 << 2);
                            break;
                        default:
                            // An index outside 0 to 2 is an element this type does not declare, so
                            // decoding fails.
                            throw new kotlinx.serialization.UnknownFieldException(i);
                    }
                }
            }

            input.endStructure(serialDesc);
            // For input holding only offers, flags is binary 100 (4), so the constructor keeps the
            // list and sets responseId and expires to null.
            return new OfferResponseDto(flags, id, expires, offers);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return serialDesc;
        }

        @Override
        public void serialize(Encoder encoder, OfferResponseDto value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            CompositeEncoder output = encoder.beginStructure(serialDesc);
            Intrinsics.checkNotNullParameter(value, "self");
            Intrinsics.checkNotNullParameter(output, "output");
            Intrinsics.checkNotNullParameter(serialDesc, "serialDesc");
            // An element is written only when it is non-null or the format opts into encoding
            // defaults, so under default settings a response with every field null encodes as an
            // empty structure.
            if ((!Intrinsics.areEqual(value.responseId, null)) || output.shouldEncodeElementDefault(serialDesc, 0)) {
                output.encodeNullableSerializableElement(serialDesc, 0, StringSerializer.INSTANCE, value.responseId);
            }
            if ((!Intrinsics.areEqual(value.expires, null)) || output.shouldEncodeElementDefault(serialDesc, 1)) {
                output.encodeNullableSerializableElement(serialDesc, 1, StringSerializer.INSTANCE, value.expires);
            }
            if ((!Intrinsics.areEqual(value.offers, null)) || output.shouldEncodeElementDefault(serialDesc, 2)) {
                output.encodeNullableSerializableElement(serialDesc, 2, new ArrayListSerializer<>(OfferDto.$serializer.INSTANCE), value.offers);
            }
            output.endStructure(serialDesc);
        }
    }

    /**
     * Single shared Companion, used to reach the serializer for this type.
     */
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        public Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
        }

        public final KSerializer<OfferResponseDto> serializer() {
            return $serializer.INSTANCE;
        }
    }

    /**
     * Written under the serial name "id"; null when absent from the input.
     */
    public final String responseId;

    /**
     * Kept as the raw string from the input.
     */
    public final String expires;

    /**
     * Each element is decoded by OfferDto's serializer; null when the key is absent.
     */
    public final List<OfferDto> offers;

    /**
     * Null-safe comparison of all three fields via Intrinsics.areEqual; the offers lists are
     * compared with their own equals, element by element through OfferDto.equals.
     */
    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof OfferResponseDto) {
                OfferResponseDto other = (OfferResponseDto) o;
                return (Intrinsics.areEqual(responseId, other.responseId)
                        && Intrinsics.areEqual(expires, other.expires)
                        && Intrinsics.areEqual(offers, other.offers));
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Combines the fields with the multiplier 31, where null contributes 0, so an all-null
        // response hashes to 0 and stays consistent with equals.
        int r = ((responseId != null ? responseId.hashCode() : 0) * 31
                + (expires != null ? expires.hashCode() : 0)) * 31
                + (offers != null ? offers.hashCode() : 0);
        return r;
    }

    @Override
    public String toString() {
        // Labels responseId as "id", matching its serial name.
        StringBuilder b = new StringBuilder("OfferResponseDto(id=").append(responseId);
        b.append(", expires=").append(expires);
        b.append(", offers=").append(offers).append(")");
        return b.toString();
    }

    /**
     * Receives the presence bitmask from deserialize, where bit n matches index n. A clear bit
     * nulls the field regardless of the argument, so seen = 3 keeps responseId and expires and
     * drops offers.
     */
    public OfferResponseDto(int seen, String responseId, String expires, List<OfferDto> offers) {
        if (0 != (0 & seen)) {
            kotlinx.serialization.internal.PluginExceptionsKt.throwMissingFieldException(seen, 0, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        if ((seen & (1 << 0)) != 0) {
            this.responseId = responseId;
        } else {
            this.responseId = null;
        }
        if ((seen & (1 << 1)) != 0) {
            this.expires = expires;
        } else {
            this.expires = null;
        }
        if ((seen & (1 << 2)) != 0) {
            this.offers = offers;
        } else {
            this.offers = null;
        }
    }

    /**
     * Produces the same state as decoding an object with no elements.
     */
    public OfferResponseDto() {
        this.responseId = null;
        this.expires = null;
        this.offers = null;
    }
}
