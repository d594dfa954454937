/*
 * Defines a type with no serializable properties, along with a serializer that reads and writes it
 * as an empty structure. Decoding accepts only input with no elements; encoding opens a structure,
 * lets writeSelf run its null checks without writing anything, and closes it. The Companion hands
 * out the singleton serializer.
 */
package de.talnolor.booking.service;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.Serializable;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;

public class OfferProperties {

    public static final class $serializer implements GeneratedSerializer<OfferProperties> {
        public static final $serializer INSTANCE = new $serializer();

        /**
         * Declares zero elements, so every index other than the end marker counts as unknown.
         * INSTANCE is declared above so it is non-null when passed here.
         */
        private static final SerialDescriptor serialDesc = new PluginGeneratedSerialDescriptor("de.talnolor.booking.service.OfferProperties", INSTANCE, 0);

        private $serializer() {
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // Empty because the descriptor has no elements.
            return new KSerializer[]{};
        }

        @Override
        public OfferProperties deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");

            int seen = 0;
            CompositeDecoder input = decoder.beginStructure(serialDesc);
            if (input.decodeSequentially()) { // decodeSequentially
                // The bitmask goes to the constructor, but no field reads any bit of it.
                seen = Integer.MAX_VALUE;
            } else {
                // Any element index the decoder reports before -1 raises UnknownFieldException, so
                // input carrying a key this type does not declare fails here.
                for (int i = input.decodeElementIndex(serialDesc); i != -1; i = input.decodeElementIndex(serialDesc)) {
                    switch (i) {
                        default:
                            throw new kotlinx.serialization.UnknownFieldException(i);
                    }
                }
            }
            input.endStructure(serialDesc);
            return new OfferProperties(seen);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return serialDesc;
        }

        @Override
        public void serialize(Encoder encoder, OfferProperties value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            CompositeEncoder output = encoder.beginStructure(serialDesc);
            // writeSelf only checks its arguments, so the result is an empty structure, for
            // example {} in JSON.
            writeSelf(value, output, serialDesc);
            output.endStructure(serialDesc);
        }
    }

    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        public Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
        }

        public final KSerializer<OfferProperties> serializer() {
            return $serializer.INSTANCE;
        }
    }

    /**
     * Takes the presence bitmask from deserialize; no field depends on it.
     */
    public OfferProperties(int seen) {
        if (0 != (0 & seen)) {
            kotlinx.serialization.internal.PluginExceptionsKt.throwMissingFieldException(seen, 0, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
    }

    public OfferProperties() {
    }

    /**
     * Writes the body of this type inside a structure the caller has already opened. It checks its
     * three arguments for null and writes nothing, so it must sit between beginStructure and
     * endStructure.
     */
    public static final void writeSelf(OfferProperties self, CompositeEncoder output, SerialDescriptor serialDesc) {
        Intrinsics.checkNotNullParameter(self, "self");
        Intrinsics.checkNotNullParameter(output, "output");
        Intrinsics.checkNotNullParameter(serialDesc, "serialDesc");
    }
}
