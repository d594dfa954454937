/*
 * Shows the details of one taxi booking and lets the user refresh or cancel it. The details view
 * model is created on first use in this fragment's own store; createContentView then binds its
 * LiveData, and the order info derived from it, to the views. A refresh comes from the menu
 * action, a swipe or the retry button, and it works only once the view exists. Cancelling goes
 * through a confirmation dialog, and its result arrives as a one-time event shown in a message
 * dialog; updates start when the content becomes visible and stop in onPause.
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
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.LiveData;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.binding.CombinedBooleanLiveData;
import app.binding.SingleEvent;
import app.booking.operations.BookingViewModelFactory;
import app.booking.operations.TaxiOrderInfo;
import app.booking.operations.UsageState;
import app.coroutine.util.CoroutineUtils;

import de.talnolor.app.menu.actions.RefreshMenuAction;
import de.talnolor.booking.service.BookingService;
import de.talnolor.booking.viewmodel.BookingDetailsViewModel;
import de.talnolor.booking.viewmodel.TaxiBookingDetailsViewModel;
import de.talnolor.tariff.xbook.ui.TaxiDetailBookingEntryView;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.LifecycleOwner;

import kotlin.jvm.internal.Reflection;

import kotlinx.coroutines.Job;

public final class TaxiBookingDetailsFragment extends BookingDetailsScreen {

    public static final int DEFAULT_INDEX = 0;

    /**
     * Created on the first getDetailsViewModel call; the factory needs the activity, so the
     * fragment must be attached by then.
     */
    public final kotlin.Lazy viewModel;

    /**
     * Last usage status seen. The status observer reads it and then replaces it to detect the
     * change to an ended ride; it is null until the first status arrives.
     */
    public UsageState booking;

    /**
     * Set only at the end of createContentView; refresh does nothing while it is null.
     */
    public View rootView;

    public TaxiBookingDetailsFragment() {
        // Creates the view model factory from the application and the booking service.
        final class FactoryProducer extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
            @Override
            public Object invoke() {
                // Runs lazily, so the application comes from the activity attached at the first
                // view model access; requireActivity throws IllegalStateException if there is
                // none.
                Activity activity = TaxiBookingDetailsFragment.this.requireActivity();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
                Application application = activity.getApplication();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(application, "requireActivity().application");
                BookingService service = TaxiBookingDetailsFragment.this.getBookingService();
                return new BookingViewModelFactory(application, service);
            }

            FactoryProducer() {
                super(0);
            }
        }
        FactoryProducer factoryProducer = new FactoryProducer();
        // The owner is this fragment, so the view model is scoped to it rather than to the
        // activity.
        FragmentOwnerProducer ownerProducer = new FragmentOwnerProducer(this);
        viewModel = androidx.fragment.app.FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(TaxiBookingDetailsViewModel.class),
                new ViewModelStoreProducer(ownerProducer), this::getDefaultViewModelCreationExtras, factoryProducer);

        keepAlive = true;
        // The menu action refreshes the same way as the swipe gesture and the retry button.
        addMenuAction(new RefreshMenuAction(15, new Runnable() {
            @Override
            public final void run() {
                refresh(TaxiBookingDetailsFragment.this);
            }
        }).setShowAsActionIfRoom(false));
    }

    /**
     * Static so that listeners can call it with the fragment. Until createContentView has
     * finished, rootView is null and the call is ignored, so no details request runs without views
     * to show the result.
     */
    public static final void refresh(TaxiBookingDetailsFragment fragment) {
        if (fragment.rootView != null) {
            fragment.getDetailsViewModel().requestDetails();
        }
    }

    @Override
    public View createContentView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToRoot is false, so the container only supplies layout parameters and the returned
        // root is attached elsewhere.
        View root = inflater.inflate(de.talnolor.android.R.layout.haf_screen_taxi_booking_details, container, false);
        loadBookingDetails();
        // Views checked for null below are optional in the layout; the refresh layout, retry
        // button and cancel button are also used without checks later, so the layout must contain
        // them.
        final Group detailsGroup = root.findViewById(de.talnolor.android.R.id.group_booking_details);
        final SwipeRefreshLayout refreshLayout = root.findViewById(de.talnolor.common.R.id.swipe_refresh_booking_details);
        final TaxiDetailBookingEntryView headerView = root.findViewById(de.talnolor.android.R.id.booking_entry_header);
        final Button cancelButton = root.findViewById(de.talnolor.common.R.id.button_xbook_cancel_booking);
        final View progressView = root.findViewById(de.talnolor.android.R.id.progress_xbook_cancel_booking);
        final TextView customerUidText = root.findViewById(de.talnolor.android.R.id.text_customer_uid);
        final TextView hqAddressText = root.findViewById(de.talnolor.common.R.id.text_xbook_booking_hq_address);
        final TextView bookingNumberText = root.findViewById(de.talnolor.common.R.id.text_xbook_booking_number);
        final TextView dateText = root.findViewById(de.talnolor.android.R.id.text_booking_date);
        final TextView startText = root.findViewById(de.talnolor.common.R.id.text_start);
        final TextView targetText = root.findViewById(de.talnolor.common.R.id.text_target);
        final TextView optionsText = root.findViewById(de.talnolor.common.R.id.text_xbook_booking_options);
        final TextView messageHeaderText = root.findViewById(de.talnolor.common.R.id.text_xbook_booking_message_header);
        final TextView messageText = root.findViewById(de.talnolor.common.R.id.text_xbook_booking_message);
        Group errorGroup = root.findViewById(de.talnolor.android.R.id.group_error);
        Button retryButton = root.findViewById(de.talnolor.android.R.id.button_error_retry);

        // Every observer uses the view lifecycle owner, so it stops when the view is destroyed,
        // and a new view registers fresh observers.
        getDetailsViewModel().orderData.observe(getViewLifecycleOwner(), new OrderObserver<>(headerView, this));
        // Index 1 writes the usage id into the header as the customer id.
        getDetailsViewModel().usageId.observe(getViewLifecycleOwner(), new IndexedValueObserver<>(1, headerView));
        // The status observer also updates booking and may show the ride-ended dialog.
        getDetailsViewModel().usageStatus.observe(getViewLifecycleOwner(), new StatusObserver<>(headerView, this));
        getDetailsViewModel().priceData.observe(getViewLifecycleOwner(), new PriceObserver<>(headerView));
        LiveData<SingleEvent<String>> error = getDetailsViewModel().getError();
        LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(viewLifecycleOwner, "viewLifecycleOwner");
        // Errors arrive as one-time events, and the header then shows a fixed error text rather
        // than the event's message.
        CoroutineUtils.observeEvent(error, viewLifecycleOwner, null, new ErrorTextObserver<>(headerView), 2);
        // The loading state drives the swipe refresh indicator and the header.
        getDetailsViewModel().getLoading().observe(getViewLifecycleOwner(), new LoadingObserver<>(refreshLayout, headerView));
        if (errorGroup != null) {
            // The error group follows updateReady, and the details group follows actionsEnabled.
            CoroutineUtils.bindVisibility(errorGroup, this, getDetailsViewModel().updateReady);
        }
        if (detailsGroup != null) {
            CoroutineUtils.bindVisibility(detailsGroup, this, getDetailsViewModel().actionsEnabled);
        }
        {
            LiveData<Boolean> enabled = getDetailsViewModel().actionsEnabled;
            // The customer id shows only when actions are enabled and usageId has text; for
            // example, enabled true with a usageId of "" maps to false, so the view is hidden.
            LiveData<Boolean> notEmpty = CoroutineUtils.map(getDetailsViewModel().usageId, new NonEmptyTextMapper<>(0));
            LiveData<Boolean> visible = CoroutineUtils.and(enabled, notEmpty);
            if (customerUidText != null) {
                CoroutineUtils.bindVisibility(customerUidText, this, visible);
            }
        }
        if (progressView != null) {
            // The progress view follows cancelProgress, and the cancel button is visible only
            // while canCancel is true.
            CoroutineUtils.bindVisibility(progressView, this, getDetailsViewModel().cancelProgress);
        }
        if (cancelButton != null) {
            CoroutineUtils.bindVisibility(cancelButton, this, getDetailsViewModel().canCancel);
        }

        Context context = requireContext();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
        // Order info derives its start time, address, contacts, names, options and message
        // LiveData from orderData and is built for each view with the current context.
        TaxiOrderInfo orderInfo = new TaxiOrderInfo(context, getDetailsViewModel().orderData);
        // Index 0 passes each contact name to showCallHqAction.
        getDetailsViewModel().contactName.observe(getViewLifecycleOwner(), new IndexedValueObserver<>(0, this));
        orderInfo.startTime.observe(getViewLifecycleOwner(), new IndexedValueObserver<>(2, headerView));
        {
            LiveData<Boolean> enabled = getDetailsViewModel().actionsEnabled;
            // Same rule as for the customer id: the date shows only when actions are enabled and
            // the start time has text.
            LiveData<Boolean> notEmpty = CoroutineUtils.map(orderInfo.startTime, new NonEmptyTextMapper<>(1));
            LiveData<Boolean> visible = CoroutineUtils.and(enabled, notEmpty);
            if (dateText != null) {
                CoroutineUtils.bindVisibility(dateText, this, visible);
            }
        }
        {
            LiveData<Boolean> enabled = getDetailsViewModel().actionsEnabled;
            // The hq address text follows the same rule, using the address.
            LiveData<Boolean> notEmpty = CoroutineUtils.map(orderInfo.address, new NonEmptyTextMapper<>(2));
            LiveData<Boolean> visible = CoroutineUtils.and(enabled, notEmpty);
            if (hqAddressText != null) {
                CoroutineUtils.bindVisibility(hqAddressText, this, visible);
            }
        }
        {
            LiveData<Boolean> enabled = getDetailsViewModel().actionsEnabled;
            // The booking number uses mapper index 3, which reads the value as a non-null string,
            // unlike the other indexes.
            LiveData<Boolean> notEmpty = CoroutineUtils.map(getDetailsViewModel().bookingNumber, new NonEmptyTextMapper<>(3));
            LiveData<Boolean> visible = CoroutineUtils.and(enabled, notEmpty);
            if (bookingNumberText != null) {
                CoroutineUtils.bindVisibility(bookingNumberText, this, visible);
            }
        }
        // Text bindings: the start field is fed the contacts, and the target field is fed the
        // names.
        if (hqAddressText != null) {
            CoroutineUtils.bindText(hqAddressText, this, orderInfo.address);
        }
        if (bookingNumberText != null) {
            CoroutineUtils.bindText(bookingNumberText, this, getDetailsViewModel().bookingNumber);
        }
        if (startText != null) {
            CoroutineUtils.bindText(startText, this, orderInfo.contacts);
        }
        if (targetText != null) {
            CoroutineUtils.bindText(targetText, this, orderInfo.names);
        }
        if (optionsText != null) {
            CoroutineUtils.bindText(optionsText, this, orderInfo.options);
        }
        if (messageText != null) {
            CoroutineUtils.bindText(messageText, this, orderInfo.message);
        }
        // The message is shown only when there is one and the details are available.
        LiveData[] sources = {orderInfo.hasMessage, getDetailsViewModel().actionsEnabled};
        // One combined value drives both the message and its header, so they appear and disappear
        // together.
        CombinedBooleanLiveData.AllCombiner all = new CombinedBooleanLiveData.AllCombiner();
        CombinedBooleanLiveData xxx = new CombinedBooleanLiveData(all, sources);
        if (messageText != null) {
            CoroutineUtils.bindVisibility(messageText, this, xxx);
        }
        if (messageHeaderText != null) {
            CoroutineUtils.bindVisibility(messageHeaderText, this, xxx);
        }
        setupMapPreview((ViewGroup) root.findViewById(de.talnolor.common.R.id.map_preview_container));

        // A swipe runs the same refresh as the menu action.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public final void onRefresh() {
                refresh(TaxiBookingDetailsFragment.this);
            }
        });
        // Retry uses index 0 to refresh; cancel uses index 1 to ask for confirmation before the
        // cancel operation is sent.
        retryButton.setOnClickListener(new IndexedClickListener(0, this));
        cancelButton.setOnClickListener(new IndexedClickListener(1, this));
        MutableLiveData<SingleEvent<Boolean>> result = getDetailsViewModel().cancelResult;
        LifecycleOwner viewLifecycleOwner2 = getViewLifecycleOwner();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(viewLifecycleOwner2, "viewLifecycleOwner");
        // The cancel result is a one-time event: true shows the success message, false shows the
        // failure message, and a null value throws in the check below.
        CoroutineUtils.observeEvent(result, viewLifecycleOwner2, null, new Observer() {

            @Override
            public void onChanged(Object value) {
                Boolean it = (Boolean) value;
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(it, "it");
                if (it) {
                    showMessage(de.talnolor.common.R.string.haf_xbook_cancel_taxi_booking_succeed);
                } else {
                    showMessage(de.talnolor.common.R.string.haf_xbook_cancel_taxi_booking_failed);
                }
            }
        }, 2);
        // Assigned last, so refresh stays a no-op until every observer and listener is in place.
        this.rootView = root;
        return root;
    }

    @Override
    public void onContentVisible() {
        // Starts the view model's updates once the content is visible; onPause stops them again.
        getDetailsViewModel().startUpdates();
    }

    public final void showMessage(int n) {
        // A plain message dialog whose only button closes it with no further action; it requires
        // an attached activity.
        androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(requireActivity());
        dialog.setMessage(n);
        dialog.setNegativeButton(de.talnolor.android.R.string.haf_ok, NoOpDialogClickListener.INSTANCE);
        dialog.show();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels the running update job, if any, and clears the field so the model holds no
        // cancelled job.
        BookingDetailsViewModel model = getDetailsViewModel();
        Job job = model.updatesJob;
        if (job != null) {
            CoroutineUtils.cancel(job, null, 1, null);
        }
        model.updatesJob = null;
    }

    @Override
    public TaxiBookingDetailsViewModel getDetailsViewModel() {
        return (TaxiBookingDetailsViewModel) viewModel.getValue();
    }
}
