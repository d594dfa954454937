/*
 * Builds the ride details screen for a bike booking and keeps it in step with a lazily created
 * details view model. createContentView starts loading and updates, then ties each view to a
 * LiveData of that model, either directly or through the shared observer classes. Visibility of
 * the elapsed counter, the end button and the end hint comes from combining usageState,
 * updateReady and endFlag. Ending a ride fetches the device location on a background executor, and
 * a callback then sends an END_USAGE operation with that position. The view model is only created
 * when first read, and creating it needs the fragment to be attached.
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.booking.operations.BookingViewModelFactory;
import app.booking.operations.NextbikeBookingFormatter;
import app.data.push.CalendarDate;
import app.display.BackgroundExecutor;
import app.display.LocationFetcher;
import app.display.TravelTextFormatter;
import app.location.proxy.LocationSetter;
import app.coroutine.util.CoroutineUtils;

import de.talnolor.booking.service.GeoLocation;
import de.talnolor.booking.service.MSPOperationParameters;
import de.talnolor.booking.service.NextbikeOperationDto;
import de.talnolor.booking.ui.BookingStatusView;
import de.talnolor.booking.viewmodel.BookingDetailsViewModel;
import de.talnolor.booking.viewmodel.NextbikeBookingDetailsViewModel;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class NextbikeBookingDetailsFragment extends BookingDetailsScreen {

    /**
     * Holds the details view model. It is built by ViewModelInitializer on the first
     * getDetailsViewModel call, which needs requireActivity and requireContext to succeed, so it
     * must not be read before the fragment is attached.
     */
    public final Lazy viewModelLazy;

    public NextbikeBookingDetailsFragment() {
        this.viewModelLazy = CoroutineUtils.lazyProvider(new ViewModelInitializer());
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Loading is started before the layout is inflated or any view is bound.
        loadBookingDetails();
        View view = inflater.inflate(de.talnolor.android.R.layout.haf_screen_nextbike_booking_details, container, false);
        SwipeRefreshLayout swipeRefreshLayout = view.findViewById(de.talnolor.android.R.id.swiperefresh_nextbike_booking_details);
        FrameLayout mapPreviewLayout = view.findViewById(de.talnolor.common.R.id.map_preview_container);
        TextView bikeNumberTextView = view.findViewById(de.talnolor.android.R.id.text_nextbike_bike_no);
        BookingStatusView bookingStatusView = view.findViewById(de.talnolor.android.R.id.booking_status_nextbike);
        TextView bikeTypeTextView = view.findViewById(de.talnolor.android.R.id.text_nextbike_bike_type);
        TextView rentalIdTextView = view.findViewById(de.talnolor.android.R.id.text_nextbike_rental_id);
        TextView tariffTextView = view.findViewById(de.talnolor.android.R.id.text_nextbike_tariff);
        final TextView priceTextView = view.findViewById(de.talnolor.android.R.id.text_nextbike_price);
        final TextView startTimeTextView = view.findViewById(de.talnolor.android.R.id.text_nextbike_start_time);
        final TextView durationTextView = view.findViewById(de.talnolor.android.R.id.text_nextbike_duration);
        TextView counterTextView = view.findViewById(de.talnolor.android.R.id.text_nextbike_counter);
        Button endRideButton = view.findViewById(de.talnolor.android.R.id.button_nextbike_end_ride);
        Group errorLayout = view.findViewById(de.talnolor.android.R.id.group_error);
        Button errorButton = view.findViewById(de.talnolor.android.R.id.button_error_retry);
        LinearLayout endRideLayout = view.findViewById(de.talnolor.android.R.id.group_nextbike_end_booking_hint);
        ProgressBar progressBarNextbikeOperation = view.findViewById(de.talnolor.android.R.id.progressbar_nextbike_operation);
        // Updates start before the observers below are attached. A LiveData hands its latest value
        // to an observer once it becomes active, so values set in the meantime still reach the
        // views.
        this.getDetailsViewModel().startUpdates();
        this.setupMapPreview(mapPreviewLayout);
        // TextObserver with index 0 forwards each contact name to this fragment's
        // showCallHqAction.
        this.getDetailsViewModel().contactName.observe(this.getViewLifecycleOwner(), new TextObserver(0, this));
        // Pull-to-refresh only asks the model for new details. The spinner itself is driven by the
        // loading LiveData observed next.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public final void onRefresh() {
                NextbikeBookingDetailsFragment.this.getDetailsViewModel().requestDetails();
            }
        });
        // RefreshAndErrorObserver with index 0 mirrors the loading flag into the refresh spinner.
        this.getDetailsViewModel().getLoading().observe(this.getViewLifecycleOwner(), new RefreshAndErrorObserver(0, swipeRefreshLayout));
        LiveData errorData = this.getDetailsViewModel().errorData;
        LifecycleOwner viewLifecycleOwner = this.getViewLifecycleOwner();
        // Each error event shows a toast with the generic operation error text. The event's own
        // content is not read.
        CoroutineUtils.observe(errorData, viewLifecycleOwner, null, new Observer() {
            @Override
            public void onChanged(Object event) {
                CoroutineUtils.showToast(NextbikeBookingDetailsFragment.this.getContext(), NextbikeBookingDetailsFragment.this.getResources().getString(de.talnolor.common.R.string.haf_xbook_error_operation), 1);
            }
        }, 2);
        LiveData rentalId = this.getDetailsViewModel().rentalId;
        // These views are bound only when the layout contains them. Rental id, bike number, tariff
        // info, elapsed counter and bike type each follow their own LiveData.
        if (rentalIdTextView != null) {
            CoroutineUtils.bindLiveData(rentalIdTextView, this, rentalId);
        }

        LiveData bikeNumber = this.getDetailsViewModel().bikeNumber;
        if (bikeNumberTextView != null) {
            CoroutineUtils.bindLiveData(bikeNumberTextView, this, bikeNumber);
        }

        LiveData infoText = this.getDetailsViewModel().infoText;
        if (tariffTextView != null) {
            CoroutineUtils.bindLiveData(tariffTextView, this, infoText);
        }

        LiveData elapsedText = this.getDetailsViewModel().elapsedText;
        if (counterTextView != null) {
            CoroutineUtils.bindLiveData(counterTextView, this, elapsedText);
        }

        LiveData bikeType = this.getDetailsViewModel().bikeType;
        if (bikeTypeTextView != null) {
            CoroutineUtils.bindLiveData(bikeTypeTextView, this, bikeType);
        }

        // Pressing end ride does not send anything directly: it starts a location lookup, and the
        // LocationSetter below decides what to send.
        endRideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clickedView) {
                LocationSetter locationSetter = new LocationSetter() {
                    @Override
                    public final void setLocation(Location location, int requestCode) {
                        // Nothing is sent when no location is delivered, so the ride stays active
                        // and the user can press the button again.
                        if (location != null) {
                            // End the ride at the given location
                            GeoPoint point = new GeoPoint(location);
                            BookingDetailsViewModel model = NextbikeBookingDetailsFragment.this.getDetailsViewModel();
                            Double latitude = point.getLatitude();
                            Double longitude = point.getLongitude();
                            GeoLocation geoLocation = new GeoLocation(latitude, longitude);
                            MSPOperationParameters parameters = new MSPOperationParameters(latitude, longitude);
                            // The request is the operation name END_USAGE plus the latitude and
                            // longitude taken from the fetched location, handed to
                            // executeOperation.
                            NextbikeOperationDto operationDto = new NextbikeOperationDto("END_USAGE", parameters);
                            model.executeOperation(operationDto);
                        }
                    }
                };
                LocationFetcher locationFetcher = new LocationFetcher(NextbikeBookingDetailsFragment.this.requireActivity(), NextbikeBookingDetailsFragment.this, null, locationSetter, 0);
                // The lookup runs on the shared background executor, so the setLocation callback
                // may arrive off the main thread.
                BackgroundExecutor.EXECUTOR.execute(locationFetcher);
            }
        });
        // activeData is true only while usage is ACTIVE and updateReady is not TRUE. For example,
        // ACTIVE with updateReady null gives true, and ACTIVE with updateReady TRUE gives false.
        LiveData activeData = CoroutineUtils.combineLatest(this.getDetailsViewModel().usageState, this.getDetailsViewModel().updateReady, ActiveStateFilter.ACTIVE_STATE);
        // Both values split activeData on endFlag and are never true together. With activeData
        // true, an endFlag of TRUE makes endButtonVisible true, and any other endFlag makes
        // endHintVisible true. With activeData false, both are false.
        LiveData endButtonVisible = CoroutineUtils.combineLatest(activeData, this.getDetailsViewModel().endFlag, BooleanPairCombiner.ACTIVE_WITH_FLAG);
        LiveData endHintVisible = CoroutineUtils.combineLatest(activeData, this.getDetailsViewModel().endFlag, BooleanPairCombiner.ACTIVE_WITHOUT_FLAG);
        // The elapsed counter follows the same active test as the end controls.
        bindVisibility(counterTextView, activeData);
        bindVisibility(endRideButton, endButtonVisible);
        // The hint layout may be absent from the layout, so it is bound only when found.
        if (endRideLayout != null) {
            CoroutineUtils.bindLiveDataToLayout(endRideLayout, this, endHintVisible);
        }

        // Whether the button can be pressed comes from canEnd, separately from the visibility
        // bound above.
        CoroutineUtils.bindEnabled(endRideButton, this, this.getDetailsViewModel().canEnd);
        // The operation progress bar follows operationInProgress, so it reflects a running end
        // request.
        bindVisibility(progressBarNextbikeOperation, this.getDetailsViewModel().operationInProgress);
        // orderLabel feeds the price view and priceText feeds the duration view, through
        // TextObserver indexes 1 and 2. Each hides its view while its text is null.
        this.getDetailsViewModel().orderLabel.observe(this.getViewLifecycleOwner(), new TextObserver(1, priceTextView));
        this.getDetailsViewModel().priceText.observe(this.getViewLifecycleOwner(), new TextObserver(2, durationTextView));
        // With index 1 the error group is only ever shown, when updateReady becomes TRUE. A later
        // FALSE does not hide it through this observer.
        this.getDetailsViewModel().updateReady.observe(this.getViewLifecycleOwner(), new RefreshAndErrorObserver(1, errorLayout));
        this.getDetailsViewModel().startTimeData.observe(this.getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(Object value) {
                // A null start time leaves the start time text unchanged.
                Number startTime = (Long)value;
                if (startTime != null) {
                    // Start time
                    long startMillis = startTime.longValue();
                    CalendarDate date = new CalendarDate();
                    date.setTimeMillis(startMillis);
                    // The millis are loaded into a CalendarDate and formatted twice, once as a
                    // date and once as a time.
                    String dateText = TravelTextFormatter.formatDate(NextbikeBookingDetailsFragment.this.getContext(), date, true, 1);
                    String timeText = TravelTextFormatter.formatTime(NextbikeBookingDetailsFragment.this.getContext(), date);
                    TextView textView = startTimeTextView;
                    String text = null;
                    Context context = NextbikeBookingDetailsFragment.this.getContext();
                    // Without a context the text stays null, and setText clears the view.
                    if (context != null) {
                        text = context.getString(de.talnolor.common.R.string.haf_xbook_booking_datetime, dateText, timeText);
                    }

                    textView.setText(text);
                }

            }
        });
        // usageStatus is rendered into the booking status view by BookingStatusObserver.
        this.getDetailsViewModel().usageStatus.observe(this.getViewLifecycleOwner(), new BookingStatusObserver(bookingStatusView));
        // The retry button in the error group asks for fresh details, the same request as
        // pull-to-refresh.
        errorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clickedView) {
                NextbikeBookingDetailsFragment.this.getDetailsViewModel().requestDetails();
            }
        });
        return view;
    }

    @Override
    public NextbikeBookingDetailsViewModel getDetailsViewModel() {
        // Reads the lazy. The first call runs ViewModelInitializer, and later calls return the
        // same model.
        return (NextbikeBookingDetailsViewModel) this.viewModelLazy.getValue();
    }

    /**
     * Turns an integer count into the booking duration string by passing it through
     * formatDurationParts. A null count gives null text.
     */
    public static final class DurationFormatter extends NextbikeBookingFormatter {
        public DurationFormatter(Context context) {
            super(context);
        }

        @Override
        public String formatCount (Integer count) {
            return count != null ? context.getString(de.talnolor.common.R.string.haf_xbook_booking_duration, TravelTextFormatter.formatDurationParts(context, count, 2)) : null;
        }
    }

    /**
     * Builds the details view model. The factory gets the application and booking service, and the
     * provider uses this fragment as store owner and getScreenTag as key, so a model already
     * stored under that key is reused. durationFormatter is set on whatever model comes back, so a
     * reused model gets a formatter bound to the current context.
     */
    private final class ViewModelInitializer extends Lambda implements Function0 {

        ViewModelInitializer() {
            super(0);
        }

        @Override
        public Object invoke() {
            // Create view model factory
            NextbikeBookingDetailsFragment fragment = NextbikeBookingDetailsFragment.this;
            Activity activity = fragment.requireActivity();
            Application application = activity.getApplication();
            BookingViewModelFactory factory = new BookingViewModelFactory(application, fragment.getBookingService());
            // Create view model
            ViewModelProvider viewModelProvider = new ViewModelProvider(fragment, factory);
            NextbikeBookingDetailsViewModel model = viewModelProvider.get(fragment.getScreenTag(), NextbikeBookingDetailsViewModel.class);
            Context context = NextbikeBookingDetailsFragment.this.requireContext();
            model.durationFormatter = new DurationFormatter(context);
            return model;
        }
    }

}
