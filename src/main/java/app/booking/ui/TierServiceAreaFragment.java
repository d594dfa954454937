/*
 * Shows the service area screen for ending a Tier usage. It inflates a layout with a map preview
 * and an OK button, puts a default map screen into the preview, and adds a Tier service area layer
 * when one is created. The button is wired to EndUsageClickListener. The booking details view
 * model comes lazily from the activity's view model store, under a key built from the screen tag
 * and the booking view model's key suffix. Any code in that activity using the same key therefore
 * shares the same instance.
 */
package app.booking.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.activity.ComponentActivity;

import app.booking.operations.BookingViewModelFactory;
import app.coroutine.util.CoroutineUtils;
import app.map.overlay2.MapConfigRegistry;
import de.talnolor.booking.viewmodel.TierBookingDetailsViewModel;
import de.talnolor.map.screen.MapScreen;
import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.maps.pojo.HaitiLayer;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class TierServiceAreaFragment extends BookingBaseScreen {
    public static final int defaultKey;
    /**
     * This is resolved on first getValue, which EndUsageClickListener does inside its location
     * callback.
     */
    public final Lazy bookingViewModel$delegate = CoroutineUtils.lazy(new TierDetailsViewModelProvider());

    public TierServiceAreaFragment() {
        this.keepAlive = true;
    }

    static {
        defaultKey = 0;
    }

    @Override
    public View createContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        View inflate = layoutInflater.inflate(de.talnolor.android.R.layout.haf_screen_tier_service_area, viewGroup, false);
        FrameLayout frameLayout = (FrameLayout) inflate.findViewById(de.talnolor.common.R.id.map_preview_container);
        Button button = (Button) inflate.findViewById(de.talnolor.android.R.id.button_tier_service_area_ok);
        // Without the preview container the map setup is skipped, but the OK button is still
        // wired.
        if (frameLayout != null) {
            // The value 4 is View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS, which hides the
            // preview and all its children from accessibility services.
            frameLayout.setImportantForAccessibility(4);
            MapScreen createScreenDefault = MapScreen.newInstance("default");
            MapViewModel.ViewModelFactory companion = MapViewModel.ViewModelFactory;
            FragmentActivity requireActivity = requireActivity();
            Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity()");
            // The map view model is looked up for the activity and this map screen, then its
            // selection is cleared by passing null.
            MapViewModel mapViewModel = companion.forScreen(requireActivity, createScreenDefault);
            mapViewModel.select(null);
            Context context = frameLayout.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "viewGroup.context");
            HaitiLayer createServiceAreaLayer = MapConfigRegistry.createServiceAreaLayer(context, "default", "tier");
            // When no layer is created, the map preview still shows but without a service area
            // overlay.
            if (createServiceAreaLayer != null) {
                Intrinsics.checkNotNullParameter(createServiceAreaLayer, "haitiLayer");
                mapViewModel.layers.add(createServiceAreaLayer);
                // This is called after the add so the changed layer list is applied to the map.
                mapViewModel.updateLayers();
            }
            FragmentManager childFragmentManager = getChildFragmentManager();
            FragmentTransaction transaction = childFragmentManager.beginTransaction();
            // A child transaction places the map screen into the preview container; commit only
            // schedules it, so it runs after this method returns.
            transaction.setReorderingAllowed(true);
            transaction.replace(de.talnolor.common.R.id.map_preview_container, createScreenDefault);
            transaction.commit();
        }
        // The layout must contain the OK button; the check throws here if findViewById returned
        // null.
        Intrinsics.checkNotNullExpressionValue(button, "buttonOk");
        button.setOnClickListener(new EndUsageClickListener(this));
        Intrinsics.checkNotNullExpressionValue(inflate, "inflater.inflate(R.layou\u2026eners(buttonOk)\n        }");
        return inflate;
    }

    /**
     * Builds the activity-scoped booking details view model for the lazy delegate; requireActivity
     * throws if the fragment is detached when it runs.
     */
    public final class TierDetailsViewModelProvider extends Lambda<TierBookingDetailsViewModel> implements Function0<TierBookingDetailsViewModel> {
        public TierDetailsViewModelProvider() {
            super(0);
        }

        @Override
        public TierBookingDetailsViewModel invoke() {
            ComponentActivity requireActivity = TierServiceAreaFragment.this.requireActivity();
            Activity requireActivity2 = TierServiceAreaFragment.this.requireActivity();
            Intrinsics.checkNotNullExpressionValue(requireActivity2, "requireActivity()");
            Application application = requireActivity2.getApplication();
            Intrinsics.checkNotNullExpressionValue(application, "requireActivity().application");
            BookingViewModelFactory bookingViewModelFactory = new BookingViewModelFactory(application, TierServiceAreaFragment.this.getBookingService());
            ViewModelStore viewModelStore = requireActivity.getViewModelStore();
            // For example, screen tag "tier" with suffix "_2" gives key "tier_2"; a different
            // suffix gives a separate view model.
            String key = TierServiceAreaFragment.this.getScreenTag() + TierServiceAreaFragment.this.getBookingViewModel().getKeySuffix();
            // Reuses the activity-scoped view model stored under this key, or creates and stores a new one
            ViewModel viewModel = new ViewModelProvider(viewModelStore, bookingViewModelFactory).get(key, TierBookingDetailsViewModel.class);
            Intrinsics.checkNotNullExpressionValue(viewModel, "ViewModelProvider(requir\u2026ilsViewModel::class.java)");
            return (TierBookingDetailsViewModel) viewModel;
        }
    }
}
