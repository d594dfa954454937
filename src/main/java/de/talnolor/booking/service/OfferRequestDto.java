/*
 * Abstract base for offer requests that exposes a token, which can be read and replaced, and a
 * read-only label. Its Companion returns OfferRequestSerializer.INSTANCE, so encoding and decoding
 * go through that serializer instead of per-field logic here.
 */
package de.talnolor.booking.service;

import app.booking.serialization.OfferRequestSerializer;

import kotlinx.serialization.KSerializer;

import kotlinx.serialization.Serializable;

@Serializable(with = OfferRequestSerializer.class)
public abstract class OfferRequestDto {

    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        public Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
        }

        public final KSerializer<OfferRequestDto> serializer() {
            return OfferRequestSerializer.INSTANCE;
        }
    }

    public abstract String getToken();

    public abstract String getLabel();

    public abstract void setToken(String value);
}
