/*
 * Runs the booking screen for Tier vehicles on top of VehicleBookingFragment. It supplies a
 * TierBookingViewModel, created lazily with a BookingViewModelFactory from the application and the
 * booking service. It adds a flash-lights click handler to the inherited content view. Its
 * showBookingScreen hides the current view and shows a new booking details screen.
 */
package app.booking.ui;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.booking.operations.BookingViewModelFactory;
import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.booking.viewmodel.TierBookingViewModel;
import de.talnolor.booking.viewmodel.VehicleBookingViewModel;
import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

public final class TierBookingFragment extends VehicleBookingFragment {
    /**
     * Creation waits until the first getValue, so the factory provider's requireActivity call only
     * runs once the fragment is attached. The default creation extras come from this fragment.
     */
    public final Lazy tierViewModel$delegate = androidx.fragment.app.FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(TierBookingViewModel.class), new ViewModelStoreProvider(new OwnerFragmentProvider(this)), this::getDefaultViewModelCreationExtras, new BookingViewModelFactoryProvider());

    public TierBookingFragment() {
        super(de.talnolor.android.R.layout.haf_screen_tier_booking);
    }

    /**
     * Builds the view model factory on demand when the lazy delegate first needs it;
     * requireActivity throws if the fragment is not attached then.
     */
    public final class BookingViewModelFactoryProvider extends Lambda<BookingViewModelFactory> implements Function0<BookingViewModelFactory> {
        public BookingViewModelFactoryProvider() {
            super(0);
        }

        @Override
        public BookingViewModelFactory invoke() {
            Activity activity = TierBookingFragment.this.requireActivity();
            Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
            Application application = activity.getApplication();
            Intrinsics.checkNotNullExpressionValue(application, "requireActivity().application");
            return new BookingViewModelFactory(application, TierBookingFragment.this.getBookingService());
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // The base content view comes from the superclass; only the flash button lookup and its
        // listener are added here.
        View contentView = super.createContentView(inflater, viewGroup, bundle);
        View flashButton = contentView.findViewById(de.talnolor.android.R.id.button_tier_flash_lights);
        // A layout without the flash button is returned unchanged instead of failing.
        if (flashButton != null) {
            flashButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    ((TierBookingViewModel) TierBookingFragment.this.tierViewModel$delegate.getValue()).flash();
                }
            });
        }
        return contentView;
    }

    @Override
    public VehicleBookingViewModel getViewModel() {
        // Overrides the base getter so inherited code uses the same lazily created Tier view model
        // as the flash button.
        return (TierBookingViewModel) this.tierViewModel$delegate.getValue();
    }

    @Override
    public int getTitleRes() {
        return de.talnolor.common.R.string.haf_xbook_tier_hint_scooter_number;
    }

    @Override
    public void showBookingScreen() {
        // A new details screen is built on each call; the current view is hidden before it is
        // shown.
        TierBookingDetailsFragment screen = new TierBookingDetailsFragment();
        ((ScreenNavigation) getViewNavigator()).hide();
        ((ScreenNavigation) getViewNavigator()).showView(screen, 7);
    }
}
