package de.talnolor.booking.service;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import u.y.c.l;

import v.b.g;
import v.b.m.a;
import v.b.o.c;
import v.b.o.d;
import v.b.p.x;
import v.b.p.y0;
import v.b.p.z0;

/**
 * This serializable type has no elements. It writes an empty structure and accepts only an empty
 * one when reading.
 */
@g
public class OfferRequestProperties {

    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        public Companion() {
        }

        public Companion(u.y.c.g marker) {
        }

        public final KSerializer<OfferRequestProperties> serializer() {
            return OfferRequestProperties.$serializer.INSTANCE;
        }
    }

    public static final class $serializer implements x<OfferRequestProperties> {
        public static final $serializer INSTANCE = new $serializer();

        /**
         * There are zero elements, so any element index reported while decoding throws below.
         */
        private static final SerialDescriptor serialDesc = new y0("de.talnolor.booking.service.OfferRequestProperties", INSTANCE, 0);

        private $serializer() {
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return z0.a;
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            return new KSerializer[0];
        }

        @Override
        public OfferRequestProperties deserialize(Decoder decoder) {
            int i;

            l.e(decoder, "decoder");

            int seen = 0;
            c input = decoder.b(serialDesc);

            if (input.r()) { // decodeSequentially
                seen = Integer.MAX_VALUE;
            } else {
                // There are no cases, so every index other than -1 throws. Input that contains any
                // field is rejected rather than skipped.
                for (i = input.q(serialDesc); i != -1; i = input.q(serialDesc)) {
                    switch (i) {
                        default:
                            throw new v.b.l(i);
                    }
                }
            }

            input.c(serialDesc);
            return new OfferRequestProperties(seen);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return serialDesc;
        }

        @Override
        public void serialize(Encoder encoder, OfferRequestProperties value) {
            l.e(encoder, "encoder");
            l.e(value, "value");
            d output = encoder.b(serialDesc);
            OfferRequestProperties.writeSelf(value, output, serialDesc);
            output.c(serialDesc);
        }
    }

    /**
     * This is called by deserialize. With no fields, the mask selects nothing.
     */
    public OfferRequestProperties(int seen) {
        if (0 != (0 & seen)) {
            a.Q(seen, 0, OfferRequestProperties.$serializer.INSTANCE.getDescriptor());
            throw null;
        }
    }


    /**
     * This writes nothing because the type has no elements. serialize still opens and closes the
     * structure around it.
     */
    public static final void writeSelf(OfferRequestProperties self, d output, SerialDescriptor serialDesc) {
        l.e(self, "self");
        l.e(output, "output");
        l.e(serialDesc, "serialDesc");
    }

    public OfferRequestProperties() {
    }
}
