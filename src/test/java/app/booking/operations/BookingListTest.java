package app.booking.operations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.paging.PagingSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import app.auth.AccessTokenLoader;
import app.auth.LoginManager;
import de.talnolor.booking.service.BookingService;
import de.talnolor.booking.viewmodel.TierBookingViewModel;
import kotlin.Triple;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import stubs.StandInServers;

/**
 * Mobility booking after sign-in: with the signed-in user's token (as the booking screens read it),
 * a scooter offer is fetched and ordered once the terms are accepted; the booking list then shows the
 * order with its usage and price, and the payment overview its invoice.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BookingListTest {

    @Test
    public void orderedBookingAppearsWithItsInvoice() throws Exception {
        StandInServers.start();
        Application app = RuntimeEnvironment.getApplication();
        LoginManager.init(app);
        // The assertion expects 0 from login with these credentials; the token is loaded only
        // after this sign-in, as the booking screens would load it after theirs.
        assertEquals(0, LoginManager.login("carla", "secret"));
        BookingService service = new BookingService("http://127.0.0.1:" + StandInServers.BOOKING_PORT);
        service.setAccessToken((String) new AccessTokenLoader().load(app, null));

        TierBookingViewModel model = new TierBookingViewModel(app, service);
        model.setBookingContext("{\"providerId\":\"tier\"}");
        // runBlocking drives the suspending vehicle-information load to completion on this thread,
        // so the offer is in the model before the terms request below orders it.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> new VehicleInformationContinuation(model).invoke(continuation));
        model.performTermsAndConditionsRequest(false, true);
        // Up to 200 rounds of idling the main looper and sleeping 20 ms give the order about 4
        // seconds; if it never arrives, number stays null and the reference check below fails.
        for (int i = 0; i < 200 && model.getPlacedOrderNumber() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        String number = model.getPlacedOrderNumber();

        // Each Triple holds an order, its usage state and its price item; the first entry is
        // expected to be the order just placed, in state BOOKED with amount 100.
        List<Triple<OrderWrapper, UsageState, UsagePriceItem>> bookings = load(new TaxiServiceFactory(new TaxiServiceHolder(service)).invoke());
        assertEquals(number, bookings.get(0).getFirst().reference);
        assertEquals("BOOKED", bookings.get(0).getSecond().code);
        assertEquals(Integer.valueOf(100), bookings.get(0).getThird().amount);

        // The invoice number is checked only for ending in the order number, and the double amount
        // is compared with a tolerance of 0.001.
        List<InvoicePaymentOverview> payments = load(new ServiceFactory(new BookingServiceHolder(service)).invoke());
        assertEquals(1, payments.size());
        assertTrue(payments.get(0).invoices.get(0).invoice.invoiceNumber.endsWith(number));
        assertEquals(1.0, payments.get(0).invoices.get(0).invoice.amount, 0.001);
    }

    /** The first page that a list's paging source loads. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static <T> List<T> load(Object source) throws InterruptedException {
        // A Refresh with a null key asks for the first page, 10 is the load size and false turns
        // placeholders off; runBlocking hands its continuation to the suspending load and returns
        // its result.
        Object result = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> ((PagingSource) source).load(new PagingSource.LoadParams.Refresh<Integer>(null, 10, false), (Continuation) continuation));
        // The result is cast straight to a Page, so any other load result type ends the test with
        // a ClassCastException instead of an assertion message.
        return ((PagingSource.LoadResult.Page<Integer, T>) result).getData();
    }
}
