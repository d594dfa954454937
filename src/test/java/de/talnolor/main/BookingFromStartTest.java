package de.talnolor.main;

import static de.talnolor.main.AppStartTest.await;
import static de.talnolor.main.AppStartTest.find;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.stream.IntStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import app.auth.LoginManager;
import app.booking.ui.TierBookingDetailsFragment;
import app.booking.ui.TierBookingFragment;
import app.cache.details.ConnectionGroupNavigator;
import app.cache.details.ConnectionRequestScreen;
import app.config2.KeyedLoader;
import app.config2.RuntimeConfig;
import app.screen.OpenIdLoginFragment;
import de.talnolor.android.R;
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;
import de.talnolor.ui.view.ConnectionView;
import kotlin.coroutines.Continuation;

/**
 * Mobility booking from the started app: a trip searched to a stop with a scooter sharing station offers, in its
 * connection's details, the booking of a scooter there (the HCI stand-in's booking link); the booking screen asks the
 * user to sign in (sign-in stand-in), then shows the offer that the booking stand-in made, and Book, once the
 * provider's terms are accepted in the dialog that asks for them, places the order and opens its booking, titled by
 * the scooter that the offer named.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class BookingFromStartTest {

    private TalnolorApp activity;

    @Test
    public void scooterOfferIsFetchedAndOrdered() throws Exception {
        activity = AppStartTest.startPastTutorial();
        // the session of this app's storage (a user signed in by an earlier test of the JVM is not this app's)
        LoginManager.init(RuntimeEnvironment.getApplication());
        await(() -> screen() instanceof ConnectionRequestScreen ? screen() : null);
        AppStartTest.pick(activity, R.id.input_start, "Central", "Central Station");
        AppStartTest.pick(activity, R.id.input_target, "Stad", "Stadium");
        activity.findViewById(R.id.button_search_start).performClick();
        View row = await(() -> {
            ViewGroup list = screen() instanceof ConnectionGroupNavigator ? ((ConnectionGroupNavigator) screen()).listView : null;
            return list == null ? null : IntStream.range(0, list.getChildCount()).mapToObj(list::getChildAt).filter(child -> child instanceof ConnectionView).findFirst().orElse(null);
        });
        row.performClick();

        ConnectionDetailsScreen details = (ConnectionDetailsScreen) await(() -> screen() instanceof ConnectionDetailsScreen ? screen() : null);
        TextView book = await(() -> {
            TextView button = details.requireView().findViewById(R.id.button_external_content);
            return button != null && button.isShown() ? button : null;
        });
        assertNotNull(book);
        book.performClick();

        TierBookingFragment booking = (TierBookingFragment) await(() -> screen() instanceof TierBookingFragment ? screen() : null);
        OpenIdLoginFragment login = await(() -> (OpenIdLoginFragment) booking.getChildFragmentManager().findFragmentByTag("loginScreen"));
        await(() -> login.usernameField);
        login.usernameField.setText("carla");
        login.passwordField.setText("secret");
        login.requireView().findViewById(de.talnolor.common.R.id.button_login).performClick();

        // the offer of the booking stand-in: a scooter at the provider's base fare
        assertNotNull(await(() -> find(booking.requireView(), "From €1.00")));
        View order = await(() -> booking.requireView().findViewById(de.talnolor.common.R.id.button_book));
        order.performClick();

        Dialog terms = await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing() ? ShadowDialog.getLatestDialog() : null);
        ViewGroup requirements = terms.findViewById(R.id.container_booking_error_requirements);
        assertTrue(requirements.getChildCount() > 0);
        for (int i = 0; i < requirements.getChildCount(); i++) {
            ((CheckBox) requirements.getChildAt(i)).setChecked(true);
        }
        terms.findViewById(R.id.button_booking_error_continue).performClick();

        // the booking, under the number of the order placed
        TierBookingDetailsFragment booked = (TierBookingDetailsFragment) await(() -> screen() instanceof TierBookingDetailsFragment ? screen() : null);
        assertNotNull(await(() -> find(booked.requireView(), booking.getViewModel().getPlacedOrderNumber())));
        assertNotNull(await(() -> find(booked.requireView(), "Booked")));
        // titled by the scooter that the offer named (its code in the order's state)
        TextView scooter = booked.requireView().findViewById(R.id.text_tier_scooter_no);
        String offered = booking.getViewModel().vehicleName.getValue();
        assertNotNull(scooter.getText() + " / " + offered, await(() -> scooter.getText().toString().equals(offered) ? scooter : null));
    }

    /** A token provider that delivers a value of another type than the token's counts as no token: sign-in is asked for. */
    @Test
    public void tokenOfAnotherTypeAsksForSignIn() throws Exception {
        activity = AppStartTest.startPastTutorial();
        RuntimeConfig.INSTANCE.getProviders().put("de.talnolor.auth.TOKEN", new KeyedLoader<Object>() {
            @Override
            public String getKey() {
                return "de.talnolor.auth.TOKEN";
            }

            @Override
            public Object load(Context context, Continuation<? super Object> continuation) {
                return 42;
            }
        });
        activity.navigation.showView(new TierBookingFragment(), 0);
        Fragment booking = await(() -> screen() instanceof TierBookingFragment ? screen() : null);
        assertNotNull(await(() -> booking.getChildFragmentManager().findFragmentByTag("loginScreen")));
    }

    private Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_field_view1);
    }
}
