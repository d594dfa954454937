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
 * This serializable type has no elements, so it encodes as an empty structure and decodes only
 * from one.
 */
@g
public class OfferProperties {

    public static final class $serializer implements x<OfferProperties> {
        public static final $serializer INSTANCE = new $serializer();

        /**
         * There are zero elements, so any element index reported while decoding throws below.
         */
        private static final SerialDescriptor serialDesc = new y0("de.talnolor.booking.service.OfferProperties", INSTANCE, 0);

        private $serializer() {
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return z0.a;
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            return new KSerializer[]{};
        }

        @Override
        public OfferProperties deserialize(Decoder decoder) {
            l.e(decoder, "decoder");

            int seen = 0;
            c input = decoder.b(serialDesc);
            if (input.r()) { // decodeSequentially
                seen = Integer.MAX_VALUE;
            } else {
                // The switch has only a default, so the loop ends only when the first call returns
                // -1. Any field present in the input aborts decoding instead of being skipped.
                for (int i = input.q(serialDesc); i != -1; i = input.q(serialDesc)) {
                    switch (i) {
                        default:
                            throw new v.b.l(i);
                    }
                }
            }
            input.c(serialDesc);
            return new OfferProperties(seen);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return serialDesc;
        }

        @Override
        public void serialize(Encoder encoder, OfferProperties value) {
            l.e(encoder, "encoder");
            l.e(value, "value");
            d output = encoder.b(serialDesc);
            writeSelf(value, output, serialDesc);
            output.c(serialDesc);
        }
    }

    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        public Companion() {
        }

        public Companion(u.y.c.g marker) {
        }

        public final KSerializer<OfferProperties> serializer() {
            return $serializer.INSTANCE;
        }
    }

    /**
     * This is called by deserialize. With no fields, the mask has nothing to select.
     */
    public OfferProperties(int seen) {
        if (0 != (0 & seen)) {
            a.Q(seen, 0, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
    }

    public OfferProperties() {
    }

    /**
     * This writes nothing because the type has no elements. serialize still opens and closes the
     * structure around it.
     */
    public static final void writeSelf(OfferProperties self, d output, SerialDescriptor serialDesc) {
        l.e(self, "self");
        l.e(output, "output");
        l.e(serialDesc, "serialDesc");
    }
}
