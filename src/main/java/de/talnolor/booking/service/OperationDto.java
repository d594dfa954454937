package de.talnolor.booking.service;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;

import u.y.c.l;
import u.y.c.z;

import v.b.g;
import v.b.o.d;

/**
 * This is an abstract base whose serializer is built from the class reference. Subclasses supply
 * getName.
 */
@g
public abstract class OperationDto {

    public abstract String getName();

    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        public Companion() {
        }

        public Companion(u.y.c.g marker) {
        }

        public final KSerializer<OperationDto> serializer() {
            // A new serializer instance is created on every call instead of sharing one.
            return new v.b.d<>(z.a(OperationDto.class));
        }
    }

    public OperationDto() {
    }

    /**
     * seen is ignored because this class has no fields to fill.
     */
    public OperationDto(int seen) {
    }


    public static final void writeSelf(OperationDto self, d output, SerialDescriptor serialDesc) {
        l.e(self, "self");
        l.e(output, "output");
        l.e(serialDesc, "serialDesc");
    }
}
