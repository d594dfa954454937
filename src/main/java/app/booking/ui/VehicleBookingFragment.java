/*
 * Base screen for booking a vehicle; subclasses supply the layout, title resource, view model and
 * what opening the booking screen does. createContentView passes the optional external link's
 * content to the model, wires the book and back clicks, and binds the loading, error,
 * booking-error, title and price-hint states. It then starts loading the vehicle information. A
 * posted order number is stored on the shared booking view model before showBookingScreen runs.
 */
package app.booking.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.LiveData;

import app.binding.SingleEvent;
import app.booking.operations.VehicleInformationContinuation;
import app.coroutine.util.CoroutineUtils;
import app.net.PushManager;

import de.talnolor.booking.viewmodel.VehicleBookingViewModel;
import de.talnolor.data.ExternalLink;

import androidx.lifecycle.Observer;
import androidx.lifecycle.LifecycleOwner;

public abstract class VehicleBookingFragment<T extends VehicleBookingViewModel> extends BookingBaseScreen {
    /**
     * Optional link; when it is set before the view is built, its non-null content becomes the
     * model's booking context.
     */
    public ExternalLink externalLink;
    public final int layoutRes;

    public VehicleBookingFragment(int layoutRes) {
        this.layoutRes = layoutRes;
        this.keepAlive = true;
    }

    public abstract int getTitleRes();

    public abstract T getViewModel();

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(inflater, "inflater");
        View root = inflater.inflate(this.layoutRes, group, false);

        ImageView headerImage = root.findViewById(de.talnolor.common.R.id.image_header_vehicle);
        View bookButton = root.findViewById(de.talnolor.common.R.id.button_book);
        View backButton = root.findViewById(de.talnolor.common.R.id.button_back);
        View bookingGroup = root.findViewById(de.talnolor.android.R.id.group_booking);
        View errorGroup = root.findViewById(de.talnolor.android.R.id.group_error);
        View progressView = root.findViewById(de.talnolor.common.R.id.progress_booking);
        TextView vehicleBookText = root.findViewById(de.talnolor.common.R.id.text_vehicle_book);
        TextView tariffHintText = root.findViewById(de.talnolor.common.R.id.text_tariff_hint);

        // The booking context is set before the vehicle information load that ends this method.
        ExternalLink link = this.externalLink;
        if (link != null) {
            String content = link.getContent();
            if (content != null) {
                getViewModel().setBookingContext(content);
            }
        }

        if (bookButton != null) {
            bookButton.setOnClickListener(new ButtonClickListener(0, this));
        }
        if (backButton != null) {
            backButton.setOnClickListener(new ButtonClickListener(1, this));
        }

        // Both observers use BookingVisibilityObserver, but with slots in different orders:
        // loading takes (error group, booking group, progress) and error takes (booking group,
        // header image, error group).
        getViewModel().getLoading().observe(getViewLifecycleOwner(), new BookingVisibilityObserver<>(0, errorGroup, bookingGroup, progressView));
        getViewModel().getErrorVisible().observe(getViewLifecycleOwner(), new BookingVisibilityObserver<>(1, bookingGroup, headerImage, errorGroup));
        // Each booking error value builds a new dialog from the model; when the builder returns
        // null, nothing is shown.
        getViewModel().getBookingError().observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(Object it) {
                Context context = VehicleBookingFragment.this.requireContext();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
                AlertDialog dialog = PushManager.bookingErrorDialog(context, VehicleBookingFragment.this.getViewModel());
                if (dialog != null) {
                    dialog.show();
                }
            }
        });

        LiveData<SingleEvent<String>> orderNumber = getViewModel().getOrderNumber();
        LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(viewLifecycleOwner, "viewLifecycleOwner");
        // setOrderNumber runs before showBookingScreen, so the number is already stored on the
        // booking view model when the screen is opened.
        CoroutineUtils.observeEvent(orderNumber, viewLifecycleOwner, null, new Observer() {
            @Override
            public void onChanged(Object t) {
                String it = (String) t;
                VehicleBookingFragment.this.getBookingViewModel().setOrderNumber(it);
                VehicleBookingFragment.this.showBookingScreen();
            }
        }, 2);

        // Title and price hint text are never null, because HintTextMapper turns a null name or
        // price into "".
        LiveData titleText = CoroutineUtils.map(getViewModel().vehicleName, new HintTextMapper<>(0, this));
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(titleText, "Transformations.map(this) { transform(it) }");
        if (vehicleBookText != null) {
            CoroutineUtils.bindText(vehicleBookText, this, titleText);
        }

        LiveData hintText = CoroutineUtils.map(getViewModel().productPrice, new HintTextMapper<>(1, this));
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(hintText, "Transformations.map(this) { transform(it) }");
        if (tariffHintText != null) {
            CoroutineUtils.bindText(tariffHintText, this, hintText);
        }

        T model = getViewModel();
        // The vehicle information request runs last, after every observer is registered, through
        // the model's launchWithLoadingIndicator.
        model.launchWithLoadingIndicator(new VehicleInformationContinuation(model)::invoke);

        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(root, "inflater.inflate(layoutI\u2026ehicleInformation()\n    }");
        return root;
    }

    public abstract void showBookingScreen();
}
