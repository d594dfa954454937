/*
 * Vehicle booking screen whose view model is created on first use by a factory built from the
 * application and the booking service, and kept in this fragment's own view model store. Showing
 * the booking screen swaps the current view for a new unlock fragment through the navigator, and
 * the title comes from a fixed string resource.
 */
package app.booking.ui;

import android.app.Activity;
import android.app.Application;

import app.booking.operations.BookingViewModelFactory;

import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.booking.service.BookingService;
import de.talnolor.booking.viewmodel.NextbikeBookingViewModel;
import de.talnolor.booking.viewmodel.VehicleBookingViewModel;

import kotlin.jvm.internal.Reflection;

public final class NextbikeBookingFragment extends VehicleBookingFragment {

    /**
     * Lazily created view model; reading it before the fragment is attached fails, because the
     * factory needs the activity.
     */
    public final kotlin.Lazy viewModel;

    public NextbikeBookingFragment() {
        super(de.talnolor.android.R.layout.haf_screen_nextbike_booking);
        // Creates the view model factory from the application and the booking service.
        final class FactoryProducer extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
            @Override
            public Object invoke() {
                // requireActivity throws IllegalStateException when the fragment has no activity.
                Activity activity = NextbikeBookingFragment.this.requireActivity();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
                Application application = activity.getApplication();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(application, "requireActivity().application");
                BookingService service = NextbikeBookingFragment.this.getBookingService();
                return new BookingViewModelFactory(application, service);
            }

            FactoryProducer() {
                super(0);
            }
        }
        FactoryProducer factoryProducer = new FactoryProducer();
        NextbikeOwnerProducer ownerProducer = new NextbikeOwnerProducer(this);
        // The owner producer returns this fragment, so the view model is scoped to the fragment
        // rather than to the activity.
        viewModel = androidx.fragment.app.FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(NextbikeBookingViewModel.class),
                new NextbikeViewModelStoreProducer(ownerProducer), this::getDefaultViewModelCreationExtras, factoryProducer);
    }

    @Override
    public VehicleBookingViewModel getViewModel() {
        return (NextbikeBookingViewModel) viewModel.getValue();
    }

    /**
     * Hides the current view through the navigator first, then shows a new unlock fragment.
     */
    @Override
    public void showBookingScreen() {
        ((ScreenNavigation) getViewNavigator()).hide();
        ((ScreenNavigation) getViewNavigator()).showView(new NextbikeUnlockFragment(), 7);
    }

    @Override
    public int getTitleRes() {
        return de.talnolor.common.R.string.haf_xbook_nextbike_unlock;
    }
}
