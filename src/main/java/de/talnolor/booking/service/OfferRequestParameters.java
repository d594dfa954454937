/*
 * Defines a serializable type with no properties, whose serializer reads and writes it as an empty
 * structure. Decoding accepts only input without elements, and encoding opens and closes a
 * structure with nothing in between apart from null checks. The Companion returns the singleton
 * serializer.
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

@Serializable
public class OfferRequestParameters {

    /**
     * Single shared Companion; serializer() hands back the same INSTANCE each time.
     */
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        public Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
        }

        public final KSerializer<OfferRequestParameters> serializer() {
            return OfferRequestParameters.$serializer.INSTANCE;
        }
    }

    public static final class $serializer implements GeneratedSerializer<OfferRequestParameters> {
        public static final $serializer INSTANCE = new $serializer();

        /**
         * Declares zero elements. INSTANCE is declared above, so it is already set when passed
         * here during class initialization.
         */
        private static final SerialDescriptor serialDesc = new PluginGeneratedSerialDescriptor("de.talnolor.booking.service.OfferRequestParameters", INSTANCE, 0);

        private $serializer() {
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // No child serializers because the descriptor has no elements.
            return new KSerializer[0];
        }

        @Override
        public OfferRequestParameters deserialize(Decoder decoder) {
            int i;

            Intrinsics.checkNotNullParameter(decoder, "decoder");

            int seen = 0;
            CompositeDecoder input = decoder.beginStructure(serialDesc);

            if (input.decodeSequentially()) { // decodeSequentially
                // The bitmask is passed to the constructor, which reads no bit of it.
                seen = Integer.MAX_VALUE;
            } else {
                // Loops until the decoder reports -1. Any other index names an element this type
                // does not declare, so it raises UnknownFieldException.
                for (i = input.decodeElementIndex(serialDesc); i != -1; i = input.decodeElementIndex(serialDesc)) {
                    switch (i) {
                        default:
                            throw new kotlinx.serialization.UnknownFieldException(i);
                    }
                }
            }

            input.endStructure(serialDesc);
            return new OfferRequestParameters(seen);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return serialDesc;
        }

        @Override
        public void serialize(Encoder encoder, OfferRequestParameters value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            CompositeEncoder output = encoder.beginStructure(serialDesc);
            // Only null checks run between begin and end, so the encoded result is an empty
            // structure such as {} in JSON.
            Intrinsics.checkNotNullParameter(value, "self");
            Intrinsics.checkNotNullParameter(output, "output");
            Intrinsics.checkNotNullParameter(serialDesc, "serialDesc");
            output.endStructure(serialDesc);
        }
    }

    /**
     * Takes the presence bitmask from deserialize; with no fields, nothing depends on its bits.
     */
    public OfferRequestParameters(int seen) {
        if (0 != (0 & seen)) {
            kotlinx.serialization.internal.PluginExceptionsKt.throwMissingFieldException(seen, 0, OfferRequestParameters.$serializer.INSTANCE.getDescriptor());
            throw null;
        }
    }

    /**
     * Produces the same instance state as decoding an empty structure.
     */
    public OfferRequestParameters() {
    }
}
