/*
 * Defines a property-less serializable type with a singleton serializer that maps it to an empty
 * structure. Decoding succeeds only when the input has no elements. Encoding opens a structure,
 * calls writeSelf, which performs null checks and writes nothing, and then closes it. The
 * Companion gives access to the serializer.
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

public class OfferRequestProperties {

    /**
     * Single shared Companion; serializer() returns the same INSTANCE each time.
     */
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        public Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
        }

        public final KSerializer<OfferRequestProperties> serializer() {
            return OfferRequestProperties.$serializer.INSTANCE;
        }
    }

    public static final class $serializer implements GeneratedSerializer<OfferRequestProperties> {
        public static final $serializer INSTANCE = new $serializer();

        /**
         * Declares zero elements. INSTANCE is declared first, so it is already set when the
         * descriptor is created.
         */
        private static final SerialDescriptor serialDesc = new PluginGeneratedSerialDescriptor("de.talnolor.booking.service.OfferRequestProperties", INSTANCE, 0);

        private $serializer() {
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // Empty because the descriptor has no elements.
            return new KSerializer[0];
        }

        @Override
        public OfferRequestProperties deserialize(Decoder decoder) {
            int i;

            Intrinsics.checkNotNullParameter(decoder, "decoder");

            int seen = 0;
            CompositeDecoder input = decoder.beginStructure(serialDesc);

            if (input.decodeSequentially()) { // decodeSequentially
                // The bitmask is handed to the constructor, which reads no bit of it.
                seen = Integer.MAX_VALUE;
            } else {
                // Loops until the decoder reports -1. Any other index names an element this type
                // lacks, so it throws UnknownFieldException.
                for (i = input.decodeElementIndex(serialDesc); i != -1; i = input.decodeElementIndex(serialDesc)) {
                    switch (i) {
                        default:
                            throw new kotlinx.serialization.UnknownFieldException(i);
                    }
                }
            }

            input.endStructure(serialDesc);
            return new OfferRequestProperties(seen);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return serialDesc;
        }

        @Override
        public void serialize(Encoder encoder, OfferRequestProperties value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            CompositeEncoder output = encoder.beginStructure(serialDesc);
            // writeSelf writes nothing, so the encoded form is an empty structure, for example {}
            // in JSON.
            OfferRequestProperties.writeSelf(value, output, serialDesc);
            output.endStructure(serialDesc);
        }
    }

    /**
     * Takes the presence bitmask from deserialize; no field depends on it.
     */
    public OfferRequestProperties(int seen) {
        if (0 != (0 & seen)) {
            kotlinx.serialization.internal.PluginExceptionsKt.throwMissingFieldException(seen, 0, OfferRequestProperties.$serializer.INSTANCE.getDescriptor());
            throw null;
        }
    }


    /**
     * Writes this type's body inside a structure the caller has already opened. It only checks
     * that its arguments are non-null and adds no elements.
     */
    public static final void writeSelf(OfferRequestProperties self, CompositeEncoder output, SerialDescriptor serialDesc) {
        Intrinsics.checkNotNullParameter(self, "self");
        Intrinsics.checkNotNullParameter(output, "output");
        Intrinsics.checkNotNullParameter(serialDesc, "serialDesc");
    }

    /**
     * Produces the same instance state as decoding an empty structure.
     */
    public OfferRequestProperties() {
    }
}
