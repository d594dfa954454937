/*
 * A configuration lambda for Ktor's ResponseObserver. Each time it runs, it registers a new
 * LogCoroutine as the response handler and passes itself to it, so the handler can reach the
 * BookingServiceHolder stored here.
 */
package app.booking.serialization;

import app.booking.operations.BookingServiceHolder;

import kotlin.jvm.internal.Intrinsics;

public final class NetworkRequestBlock extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final BookingServiceHolder repository;

    public NetworkRequestBlock(BookingServiceHolder bookingRepository) {
        super(1);
        this.repository = bookingRepository;
    }

    @Override // kotlin.jvm.functions.Function1
    public Object invoke(Object obj) {
        io.ktor.client.features.observer.ResponseObserver.Config builder = (io.ktor.client.features.observer.ResponseObserver.Config) obj;
        Intrinsics.checkNotNullParameter(builder, "$receiver");
        // A new LogCoroutine is created on each invocation. The null check guards the value passed
        // to onResponse.
        LogCoroutine block = new LogCoroutine(this);
        Intrinsics.checkNotNullParameter(block, "block");
        builder.onResponse(block);
        return kotlin.Unit.INSTANCE;
    }
}
