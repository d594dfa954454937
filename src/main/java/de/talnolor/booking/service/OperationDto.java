/*
 * Abstract base for operations whose subclasses supply a name and are serialized polymorphically.
 * The Companion builds a PolymorphicSerializer over OperationDto, which picks the concrete
 * subclass serializer at runtime from those registered in the format's serializers module. The int
 * constructor ignores its argument, and writeSelf only checks its arguments for null, so the base
 * adds no fields.
 */
package de.talnolor.booking.service;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import kotlinx.serialization.Serializable;
import kotlinx.serialization.encoding.CompositeEncoder;

public abstract class OperationDto {

    public abstract String getName();

    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        public Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
        }

        public final KSerializer<OperationDto> serializer() {
            // Creates a new serializer object on every call, bound to OperationDto's Kotlin class.
            return new kotlinx.serialization.PolymorphicSerializer<>(Reflection.getOrCreateKotlinClass(OperationDto.class));
        }
    }

    public OperationDto() {
    }

    public OperationDto(int seen) {
    }


    public static final void writeSelf(OperationDto self, CompositeEncoder output, SerialDescriptor serialDesc) {
        Intrinsics.checkNotNullParameter(self, "self");
        Intrinsics.checkNotNullParameter(output, "output");
        Intrinsics.checkNotNullParameter(serialDesc, "serialDesc");
    }
}
