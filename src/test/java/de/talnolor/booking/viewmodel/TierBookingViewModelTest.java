package de.talnolor.booking.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.function.BooleanSupplier;

import app.binding.SingleEvent;
import app.booking.operations.BookingErrorReason;
import app.booking.operations.VehicleInformationContinuation;
import de.talnolor.booking.service.BookingService;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import stubs.StandInServers;

/**
 * Booking a scooter against the booking server's stand-in: the offer named by the booking context is
 * fetched and shown, the order is refused until the provider's terms are accepted, then it is placed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TierBookingViewModelTest {

    @Test
    public void orderIsPlacedOnceTheTermsAreAccepted() throws Exception {
        StandInServers.start();
        BookingService service = new BookingService("http://127.0.0.1:" + StandInServers.BOOKING_PORT);
        service.setAccessToken("customer-1");
        TierBookingViewModel model = new TierBookingViewModel(RuntimeEnvironment.getApplication(), service);
        // The booking context JSON names the provider whose offer is fetched.
        model.setBookingContext("{\"providerId\":\"tier\"}");

        VehicleInformationContinuation information = new VehicleInformationContinuation(model);
        // runBlocking waits on the test thread until the suspending fetch has finished, so the
        // values below are already set.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> information.invoke(continuation));
        assertTrue(model.vehicleName.getValue().startsWith("Scooter"));
        assertTrue(model.productPrice.getValue().contains("1.00"));

        model.performOrderRequest();
        // The order runs asynchronously; the test waits until the error event is published.
        await(() -> model.getBookingError().getValue() != null);
        // The error comes wrapped in a single-use event and is consumed under the scope name
        // "test".
        BookingViewModel.BookingError refusal = model.getBookingError().getValue().consumeForScope("test");
        assertEquals(BookingErrorReason.MISSING_TERMS_CONDITIONS, refusal.getType());
        // The cast to Failure is needed to read the server's error codes.
        assertTrue(((BookingViewModel.Failure) refusal).errorCodes.contains("TERMS_AND_CONDITION_NOT_ACCEPTED"));
        // A refused order must not set an order number.
        assertNull(model.getOrderNumber().getValue());

        // After the terms request, the order number is expected to appear.
        model.performTermsAndConditionsRequest(false, true);
        await(() -> model.getOrderNumber().getValue() != null);
        SingleEvent<String> number = model.getOrderNumber().getValue();
        assertNotNull(number.content);
        // The number delivered by the event must equal the one the model keeps as placed.
        assertEquals(number.content, model.getPlacedOrderNumber());
    }

    /** Runs the main looper (where the model's coroutines resume) until the condition holds. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Waits at most 10 seconds, running the main looper and sleeping 20 ms on each pass; the
        // final assertion fails the test if the condition still does not hold.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }
}
