/*
 * Shows the details of a scooter ride. The view model is created lazily in the activity's store,
 * and the details layout binds each text, visibility, enabled state and click to that model's
 * LiveData for the view lifecycle. Clicks go back into the model through ActionClickListener.
 * onContentVisible starts the model's updates and onPause cancels its update job. The nested
 * formatter turns date-time strings and minute counts into localized text and is installed on the
 * model on first access.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.LiveData;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.binding.SingleEvent;
import app.booking.operations.BookingViewModelFactory;
import app.booking.operations.DefaultBookingFormatter;
import app.talnolor.util.AboDatabase;
import app.coroutine.util.CoroutineUtils;
import app.data.push.CalendarDate;
import app.display.TravelTextFormatter;

import de.talnolor.booking.service.BookingService;
import de.talnolor.booking.ui.BookingStatusView;
import de.talnolor.booking.viewmodel.BookingDetailsViewModel;
import de.talnolor.booking.viewmodel.TierBookingDetailsViewModel;

import java.util.Objects;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.LifecycleOwner;

import kotlinx.coroutines.Job;

public final class TierBookingDetailsFragment extends BookingDetailsScreen {
    /**
     * Holds the view model until first use. The first getDetailsViewModel call runs the
     * initializer, which needs the fragment attached, because it calls requireActivity and
     * requireContext.
     */
    public final kotlin.Lazy modelLazy;

    public TierBookingDetailsFragment() {
        final class ViewModelInitializer extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
            @Override
            public Object invoke() {
                ComponentActivity activity = TierBookingDetailsFragment.this.requireActivity();
                Activity activity1 = TierBookingDetailsFragment.this.requireActivity();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(activity1, "requireActivity()");
                Application application = activity1.getApplication();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(application, "requireActivity().application");
                BookingService service = TierBookingDetailsFragment.this.getBookingService();
                BookingViewModelFactory factory = new BookingViewModelFactory(application, service);
                ViewModelStore viewModelStore = activity.getViewModelStore();
                String screenTag = TierBookingDetailsFragment.this.getScreenTag();
                String suffix = TierBookingDetailsFragment.this.getBookingViewModel().getKeySuffix();
                Class<TierBookingDetailsViewModel> modelClass = TierBookingDetailsViewModel.class;
                // The store key joins the screen tag and the booking model's key suffix. Different
                // suffixes therefore get separate models in the same activity, while a recreated
                // fragment with the same tag and suffix gets the stored model back.
                String key = screenTag + suffix;
                // Reuse the activity-scoped view model stored under this key, or create and store a new one
                ViewModel viewModel = new ViewModelProvider(viewModelStore, factory).get(key, TierBookingDetailsViewModel.class);
                TierBookingDetailsViewModel model = (TierBookingDetailsViewModel) viewModel;
                Context context = TierBookingDetailsFragment.this.requireContext();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
                // Each fragment instance sets a new TierBookingFormatter on first access, so a
                // reused model gets a formatter built from the current context.
                TierBookingFormatter formatter = new TierBookingFormatter(context);
                Objects.requireNonNull(model);
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(formatter, "<set-?>");
                model.setTextFormatter(formatter);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(viewModel, "ViewModelProvider(requir\u2026eContext())\n            }");
                return (TierBookingDetailsViewModel) viewModel;
            }

            public ViewModelInitializer() {
                super(0);
            }
        }
        modelLazy = CoroutineUtils.lazy(new ViewModelInitializer());
        keepAlive = true;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(inflater, "inflater");
        View view = inflater.inflate(de.talnolor.android.R.layout.haf_screen_tier_booking_details, group, false);

        loadBookingDetails();

        // Find all views
        SwipeRefreshLayout refreshLayout = view.findViewById(de.talnolor.android.R.id.swiperefresh_tier_booking_details);
        FrameLayout mapContainer = view.findViewById(de.talnolor.common.R.id.map_preview_container);
        TextView scooterNumberView = view.findViewById(de.talnolor.android.R.id.text_tier_scooter_no);
        BookingStatusView statusView = view.findViewById(de.talnolor.android.R.id.view_booking_status);
        TextView customerUidView = view.findViewById(de.talnolor.android.R.id.text_tier_customer_uid);
        TextView batteryView = view.findViewById(de.talnolor.android.R.id.text_tier_battery);
        TextView tariffView = view.findViewById(de.talnolor.android.R.id.text_tier_tariff);
        TextView priceView = view.findViewById(de.talnolor.android.R.id.text_tier_price);
        TextView startTimeView = view.findViewById(de.talnolor.android.R.id.text_tier_time_start);
        TextView durationView = view.findViewById(de.talnolor.android.R.id.text_tier_time_duration);
        TextView counterView = view.findViewById(de.talnolor.android.R.id.text_tier_counter);
        Button continueButton = view.findViewById(de.talnolor.android.R.id.button_tier_continue);
        Button pauseButton = view.findViewById(de.talnolor.android.R.id.button_tier_pause);
        ProgressBar pauseProgress = view.findViewById(de.talnolor.android.R.id.progressbar_pause_continue);
        ProgressBar endRideProgress = view.findViewById(de.talnolor.android.R.id.progressbar_end_ride);
        Button endRideButton = view.findViewById(de.talnolor.android.R.id.button_tier_end_ride);

        Group errorGroup = view.findViewById(de.talnolor.android.R.id.group_error);
        Button retryButton = view.findViewById(de.talnolor.android.R.id.button_error_retry);

        setupMapPreview(mapContainer);
        // Pull-to-refresh requests details again; the loading observer below, not this listener,
        // stops the spinner.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public final void onRefresh() {
                TierBookingDetailsFragment.this.getDetailsViewModel().requestDetails();
            }
        });

        // The refresh spinner mirrors the model's loading flag for as long as the view lifecycle
        // lasts.
        getDetailsViewModel().getLoading().observe(getViewLifecycleOwner(), new LoadingErrorObserver<>(1, refreshLayout));
        MutableLiveData<SingleEvent<kotlin.Unit>> errorEvents = getDetailsViewModel().errorData;
        LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(viewLifecycleOwner, "viewLifecycleOwner");
        // Each error event posted to errorData reaches OperationErrorObserver, which shows a toast
        // using the root view's context.
        CoroutineUtils.observeEvent(errorEvents, viewLifecycleOwner, null, new OperationErrorObserver<>(view), 2);

        // Bind data fields to views
        getDetailsViewModel().usageStatus.observe(getViewLifecycleOwner(), new BookingStatusObserver<>(statusView));
        // Optional views are bound only when the layout contains them; each null check skips that
        // binding instead of failing.
        LiveData scooterNumber = getDetailsViewModel().scooterNumberLabel;
        if (scooterNumberView != null) {
            CoroutineUtils.bindText(scooterNumberView, this, scooterNumber);
        }
        LiveData customerUid = getDetailsViewModel().usageId;
        if (customerUidView != null) {
            CoroutineUtils.bindText(customerUidView, this, customerUid);
        }
        // Variable names differ from the model fields they show: startTimeView displays usageName
        // and durationView displays priceText.
        LiveData startTime = getDetailsViewModel().usageName;
        if (startTimeView != null) {
            CoroutineUtils.bindText(startTimeView, this, startTime);
        }
        LiveData battery = getDetailsViewModel().batteryLevelText;
        if (batteryView != null) {
            CoroutineUtils.bindText(batteryView, this, battery);
        }
        LiveData durationText = getDetailsViewModel().priceText;
        if (durationView != null) {
            CoroutineUtils.bindText(durationView, this, durationText);
        }
        LiveData tariff = getDetailsViewModel().infoText;
        if (tariffView != null) {
            CoroutineUtils.bindText(tariffView, this, tariff);
        }
        LiveData elapsedText = getDetailsViewModel().elapsedText;
        if (counterView != null) {
            CoroutineUtils.bindText(counterView, this, elapsedText);
        }
        // PriceObserver mode 1 also hides priceView when orderLabel is null, while the pastState
        // binding further down drives the same view's visibility.
        getDetailsViewModel().orderLabel.observe(getViewLifecycleOwner(), new PriceObserver<>(1, priceView));

        // Bind visibility to views
        LiveData isActive = CoroutineUtils.combine(getDetailsViewModel().usageState, getDetailsViewModel().updateReady, RideStatePredicate.isActiveFilter);

        // isActive, built just above, is true only while usageState is ACTIVE and updateReady is
        // not true; it gates the counter, end-ride button and battery views, while the tariff view
        // follows hasVehicleCode.
        bindVisibility(tariffView, getDetailsViewModel().hasVehicleCode);

        if (counterView != null) {
            CoroutineUtils.bindVisible(counterView, this, isActive);
        }

        // Visible if the ride is active and not busy.
        LiveData data4 = CoroutineUtils.map(getDetailsViewModel().busyState, new InvertBooleanMapper<>());
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(data4, "Transformations.map(this) { transform(it) }");
        // The button shows only when the ride is active and the model is not busy. For example,
        // the end-ride click sets busyState to true, the inverted value becomes false, and the
        // button hides while endRideProgress, bound to busyState itself, shows.
        bindVisibility(endRideButton, CoroutineUtils.and(isActive, data4));
        LiveData<Boolean> hasUsageId = getDetailsViewModel().hasUsageId;
        if (customerUidView != null) {
            CoroutineUtils.bindVisible(customerUidView, this, hasUsageId);
        }
        LiveData<Boolean> hasUsageName = getDetailsViewModel().hasUsageName;
        if (startTimeView != null) {
            CoroutineUtils.bindVisible(startTimeView, this, hasUsageName);
        }
        // Visibility and enabled state are separate, so canEnd can leave a visible button
        // disabled.
        LiveData<Boolean> canEnd = getDetailsViewModel().canEnd;
        if (endRideButton != null) {
            CoroutineUtils.bindEnabled(endRideButton, this, canEnd);
        }

        MutableLiveData<Boolean> busyFlag = getDetailsViewModel().busyState;
        if (endRideProgress != null) {
            CoroutineUtils.bindVisible(endRideProgress, this, busyFlag);
        }

        // Battery shows only for an active ride with non-empty battery text; "" keeps it hidden
        // even when the ride is active.
        LiveData batteryNotBlank = CoroutineUtils.map(getDetailsViewModel().batteryLevelText, new NotBlankMapper<>(0));
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(batteryNotBlank, "Transformations.map(this) { transform(it) }");
        LiveData<Boolean> batteryEnabled = CoroutineUtils.and(isActive, batteryNotBlank);

        if (batteryView != null) {
            CoroutineUtils.bindVisible(batteryView, this, batteryEnabled);
        }

        // pastState mirrors isActive for PAST: it is true only for a past ride while updateReady
        // is not true, and it gates the price and duration views.
        LiveData pastState = CoroutineUtils.combine(getDetailsViewModel().usageState, getDetailsViewModel().updateReady, RideStatePredicate.isPastFilter);
        if (priceView != null) {
            CoroutineUtils.bindVisible(priceView, this, pastState);
        }

        LiveData priceNotBlank = CoroutineUtils.map(getDetailsViewModel().priceText, new NotBlankMapper<>(1));
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(priceNotBlank, "Transformations.map(this) { transform(it) }");

        // durationView needs both a past ride and a non-empty priceText.
        LiveData<Boolean> durationEnabled = CoroutineUtils.and(pastState, priceNotBlank);
        if (durationView != null) {
            CoroutineUtils.bindVisible(durationView, this, durationEnabled);
        }


        // Continue sends the resume operation and pause sends the pause operation. canResume and
        // canPause decide which button shows, and operationInProgress shows their shared progress
        // bar.
        continueButton.setOnClickListener(new ActionClickListener(0, this));
        pauseButton.setOnClickListener(new ActionClickListener(1, this));
        CoroutineUtils.bindVisible(pauseButton, this, getDetailsViewModel().canPause);
        CoroutineUtils.bindVisible(continueButton, this, getDetailsViewModel().canResume);

        MutableLiveData<Boolean> operationInProgress = getDetailsViewModel().operationInProgress;
        if (pauseProgress != null) {
            CoroutineUtils.bindVisible(pauseProgress, this, operationInProgress);
        }

        // contactName is forwarded unchanged to showCallHqAction through PriceObserver mode 0.
        getDetailsViewModel().contactName.observe(getViewLifecycleOwner(), new PriceObserver<>(0, this));

        // updateReady drives the error group through LoadingErrorObserver mode 0, which only ever
        // shows the group. A true value also makes both ride filters false, hiding the active-only
        // and past-only views.
        getDetailsViewModel().updateReady.observe(getViewLifecycleOwner(), new LoadingErrorObserver<>(0, errorGroup));
        // Retry uses ActionClickListener mode 2 to request details again; end ride uses mode 3 to
        // set the busy flag and start a background location fetch.
        retryButton.setOnClickListener(new ActionClickListener(2, this));

        endRideButton.setOnClickListener(new ActionClickListener(3, this));

        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(view, "inflater.inflate(R.layou\u2026aScreen()\n        }\n    }");
        return view;
    }

    /**
     * Updates start only once the content is visible, pairing with onPause, which cancels them.
     */
    @Override
    public void onContentVisible() {
        getDetailsViewModel().startUpdates();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels the running update job, if there is one, and clears the field, so after pausing
        // the model holds no job until updates start again.
        BookingDetailsViewModel model = getDetailsViewModel();
        Job updatesJob = model.updatesJob;
        if (updatesJob != null) {
            CoroutineUtils.cancel(updatesJob, null, 1, null);
        }
        model.updatesJob = null;
    }

    /**
     * Every call returns the same lazily created model; the cast holds because the initializer
     * asks the provider for TierBookingDetailsViewModel.
     */
    @Override
    public TierBookingDetailsViewModel getDetailsViewModel() {
        return (TierBookingDetailsViewModel) this.modelLazy.getValue();
    }

    /**
     * Formatter installed on the view model: a date-time string becomes a date-and-time sentence,
     * and a minute count becomes a duration sentence, both built from the stored context's string
     * resources.
     */
    public static final class TierBookingFormatter extends DefaultBookingFormatter {
        public TierBookingFormatter(Context context) {
            super(context);
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        }

        @Override
        public String resolveText(String dateTime) {
            // A null input and an unparseable one both end as "", never null.
            String text = null;
            if (dateTime != null) {
                // The parsed number becomes the millisecond time of a CalendarDate, whose date and
                // time are then inserted into haf_xbook_booking_datetime.
                Number parseDateTime = s.c.a.d.t.h.INSTANCE.parseDateTime(dateTime);
                CalendarDate calendarDate;
                if (parseDateTime != null) {
                    long longValue = parseDateTime.longValue();
                    calendarDate = new CalendarDate();
                    calendarDate.setTimeMillis(longValue);
                } else {
                    calendarDate = null;
                }
                if (calendarDate != null) {
                    text = this.context.getString(de.talnolor.common.R.string.haf_xbook_booking_datetime, TravelTextFormatter.formatDate(this.context, calendarDate, true, 1), TravelTextFormatter.formatTime(this.context, calendarDate));
                }
            }
            return text != null ? text : "";
        }

        @Override
        public String formatCount(Integer minutes) {
            String text = null;
            // Unlike resolveText, a null count returns null rather than "".
            if (minutes != null) {
                int intValue = minutes.intValue();
                text = this.context.getString(de.talnolor.common.R.string.haf_xbook_booking_duration, TravelTextFormatter.formatDurationParts(this.context, intValue, 2));
            }
            return text;
        }
    }

    public static final int DEFAULT_FLAG = 0;
}
