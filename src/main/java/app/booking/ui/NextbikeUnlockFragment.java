/*
 * Shows the unlock step of a bike booking and moves on to the ride details once the bike is open.
 * The view model is created through a lazy that combines this fragment's own store, its default
 * creation extras and a factory built from the application and booking service. When the view is
 * created, the order cached in the navigation view model is handed over; failing that, its order
 * number triggers a details request, and every loaded order is written back. The unlock button
 * launches an unlock coroutine while the bike is locked and otherwise opens the details. A
 * successful unlock result opens the details too.
 */
package app.booking.ui;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import app.booking.operations.BookingNavigationViewModel;
import app.booking.operations.BookingViewModelFactory;
import app.booking.operations.OrderWrapper;
import app.booking.operations.UnlockBikeCoroutine;
import app.binding.SingleEvent;
import app.coroutine.util.CoroutineUtils;

import de.talnolor.android.R;
import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.booking.viewmodel.BookingDetailsViewModel;
import de.talnolor.booking.viewmodel.NextbikeBookingDetailsViewModel;

import java.util.Objects;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

public final class NextbikeUnlockFragment extends BookingBaseScreen {

    /**
     * Read through getViewModel. Its store comes from ViewModelStoreProvider, and its factory from
     * BookingViewModelFactoryProvider.
     */
    public final Lazy viewModelLazy;

    public NextbikeUnlockFragment() {
        // The owner provider returns this fragment, so the view model is kept in this fragment's
        // own store.
        final FragmentOwnerProvider fragmentOwnerProvider = new FragmentOwnerProvider(this);
        this.viewModelLazy = androidx.fragment.app.FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(NextbikeBookingDetailsViewModel.class), new ViewModelStoreProvider(fragmentOwnerProvider), this::getDefaultViewModelCreationExtras, new BookingViewModelFactoryProvider());
    }

    /**
     * The order matters: hide runs before showView, so the details screen is shown after this
     * screen has been left rather than on top of it.
     */
    public static final void openBookingDetails(NextbikeUnlockFragment fragment) {
        ((ScreenNavigation) fragment.getViewNavigator()).hide();
        ((ScreenNavigation) fragment.getViewNavigator()).showView(new NextbikeBookingDetailsFragment(), 7);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(de.talnolor.android.R.layout.haf_screen_nextbike_unlock, container, false);
        TextView borrowingTextView = view.findViewById(R.id.text_borrowing_successful);
        TextView lockTextView = view.findViewById(R.id.text_lock_no);
        TextView lockHintTextView = view.findViewById(R.id.text_lock_no_hint);
        TextView unlockHintTextView = view.findViewById(R.id.text_unlock_hint);
        Button unlockButton = view.findViewById(R.id.button_nextbike_unlock);
        ProgressBar progressBarNextBikeUnlock = view.findViewById(R.id.progressbar_nextbike_unlock);
        ProgressBar progressBarNextBikeUnlockLoading = view.findViewById(R.id.progressbar_nextbike_unlock_loading);

        // A cached order is passed straight to the view model, so no details request is made.
        OrderWrapper order = this.getBookingViewModel().currentOrder;
        if(order != null){
            this.getViewModel().onOrderLoaded(order);
        } else {
            // Without a cached order, the order number is used. Details are requested only when it
            // differs from the model's orderId, so a view rebuilt for the same order does not
            // request them again. With neither an order nor a number, nothing is loaded.
            String orderNumber = this.getBookingViewModel().getOrderNumber();
            if(orderNumber != null) {
                BookingDetailsViewModel model = this.getViewModel();
                if (!Objects.equals(model.orderId, orderNumber)) {
                    model.orderId = orderNumber;
                    model.requestDetails();
                }
            }
        }

        // Keeps the navigation view model in step with the loaded order. currentOrder is replaced
        // even by null, but the order number is updated only from a non-null order's reference.
        this.getViewModel().orderData.observe(this.getViewLifecycleOwner(), new Observer<OrderWrapper>() {
            @Override
            public void onChanged(OrderWrapper orderWrapper) {
                BookingNavigationViewModel bookingNavigationViewModel = getBookingViewModel();
                bookingNavigationViewModel.currentOrder = orderWrapper;
                if(orderWrapper != null){
                    bookingNavigationViewModel.setOrderNumber(orderWrapper.reference);
                }
            }
        });

        // ViewStateObserver with index 0 shows or hides the lock number and its hint together with
        // unlocked. A null value leaves both as they are.
        this.getViewModel().unlocked.observe(this.getViewLifecycleOwner(), new ViewStateObserver(0, lockTextView ,lockHintTextView));
        // While loading, only the loading bar shows. The success text, unlock hint and button come
        // back when loading ends.
        this.getViewModel().getLoading().observe(this.getViewLifecycleOwner(), new LoadingObserver<>(progressBarNextBikeUnlockLoading, borrowingTextView, unlockHintTextView, unlockButton));
        // While an operation runs, index 1 hides the unlock button and shows the unlock progress
        // bar in its place.
        this.getViewModel().operationInProgress.observe(this.getViewLifecycleOwner(), new ViewStateObserver(1, unlockButton, progressBarNextBikeUnlock));
        LiveData<SingleEvent<Boolean>> unlockResult = this.getViewModel().unlockResult;
        LifecycleOwner viewLifecycleOwner = this.getViewLifecycleOwner();
        // Index 2 handles each unlock result: it opens the details on TRUE and otherwise shows an
        // error snackbar on this view.
        CoroutineUtils.observe(unlockResult, viewLifecycleOwner, null, new ViewStateObserver(2, this, view), 2);
        // The lock number, unlock hint and button text are bound only when their views exist.
        if (lockTextView != null) {
            CoroutineUtils.bindLiveData(lockTextView, this, this.getViewModel().lockNumberText);
        }

        if (unlockHintTextView != null) {
            CoroutineUtils.bindLiveData(unlockHintTextView, this, this.getViewModel().unlockHintText);
        }

        if (unlockButton != null) {
            CoroutineUtils.bindLiveData(unlockButton, this, this.getViewModel().unlockButtonText);
        }

        if (unlockButton != null) {
            unlockButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View clickedView) {
                    NextbikeBookingDetailsViewModel model;
                    // Only an explicit FALSE starts an unlock. TRUE, and also null, are treated as
                    // unlocked and open the details screen.
                    if(Objects.equals(NextbikeUnlockFragment.this.getViewModel().unlocked.getValue(), Boolean.FALSE)) {
                        // The unlock coroutine is launched in the view model's scope, so it is
                        // tied to the model's lifetime rather than the view's.
                        model = NextbikeUnlockFragment.this.getViewModel();
                    // Bike locked, unlock
                        kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(model), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new UnlockBikeCoroutine(model, null));
                    } else {
                        // Bike unlocked, trip ongoing
                        NextbikeUnlockFragment.openBookingDetails(NextbikeUnlockFragment.this);
                    }
                }
            });
        }

        return view;
    }

    public final NextbikeBookingDetailsViewModel getViewModel() {
        // Returns the same model on every call once the lazy has created it.
        return (NextbikeBookingDetailsViewModel) this.viewModelLazy.getValue();
    }

    /**
     * Supplies the view model factory when the lazy needs it. It calls requireActivity, so the
     * fragment must be attached at that point.
     */
    private final class BookingViewModelFactoryProvider extends Lambda implements Function0 {

        public BookingViewModelFactoryProvider() {
            super(0);
        }

        @Override
        public Object invoke() {
            NextbikeUnlockFragment fragment = NextbikeUnlockFragment.this;
            Activity activity = fragment.requireActivity();
            Application application = activity.getApplication();
            BookingViewModelFactory factory = new BookingViewModelFactory(application, fragment.getBookingService());
            return factory;
        }
    }
}
