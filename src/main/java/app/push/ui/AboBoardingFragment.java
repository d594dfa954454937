/*
 * Builds a push subscription for part of a journey, chosen by the user as a boarding stop and an
 * exit stop. The stop-picker view model is scoped by a name that arrives in the fragment
 * arguments. onCreate rejects a missing scope name, and onCreateView binds the two stop buttons
 * and the train name to that view model. createSubscription later reads the chosen indices from
 * the same view model and builds the subscription from them. It then hands the subscription to an
 * edit view model in the same scope and moves to the subscribe screen, whose completion result
 * this fragment listens for.
 */
package app.push.ui;

import app.talnolor.util.AboDatabase;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.activity.ComponentActivity;

import app.ui.base.ScreenFragment;
import app.data.push.CalendarDate;
import app.data.push.Journey;
import app.data.push.Stop;
import app.data.push.StopList;
import app.data.push.Subscription;
import app.navigation.TalnolorConfig;
import app.navigation.ViewNavigator;
import app.net.PushManager;
import app.notification.viewmodel.AboEditViewModel;
import app.notification.viewmodel.StopPickerViewModel;

import de.talnolor.app.dataflow.FragmentResultManager;
import de.talnolor.common.R;
import de.talnolor.data.JourneyPushAbo;
import de.talnolor.data.Location;
import de.talnolor.ui.view.ComplexButton;

import kotlin.Pair;

import java.util.List;

public class AboBoardingFragment extends ScreenFragment {
    public static final int DEFAULT_FLAG;
    /**
     * Key for the shared view models. It comes from the arguments and must be set before
     * onCreateView runs, because both view model lookups pass it.
     */
    public String scopeName;
    /**
     * Set only in onCreateView, so createSubscription works only after the view has been created.
     */
    public StopPickerViewModel viewModel;

    static {
        DEFAULT_FLAG = 0;
    }

    /**
     * Shows each location by name in a plain one-line row; the Integer half of each pair is
     * carried along but never displayed.
     */
    public static class LocationAdapter extends ArrayAdapter<Pair<Location, Integer>> {
        public LocationAdapter(Context context) {
            super(context, 0);
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A recycled row is reused only when it is a TextView; otherwise a fresh
            // simple_list_item_1 row is inflated.
            TextView textView = view instanceof TextView ? (TextView) view : (TextView) LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_1, viewGroup, false);
            textView.setText(getItem(i).getFirst().getName());
            return textView;
        }
    }

    /**
     * Expects the trip, fromIndex and toIndex in the view model to be set already. If any of them
     * is null, the getValue calls or the unboxing throw.
     */
    public final void createSubscription(ComponentActivity componentActivity, ViewNavigator screenNavigation2) {
        Journey journey = this.viewModel.tripLiveData.getValue();
        int intValue = this.viewModel.fromIndex.getValue().intValue();
        int intValue2 = this.viewModel.toIndex.getValue().intValue();
        StopList allStops = journey.getAllStops();
        Stop stop = allStops.getStop(intValue);
        Stop stop2 = allStops.getStop(intValue2);
        // Departure and arrival both take the date of the journey's first departure and combine it
        // with a time of day taken from the chosen stop.
        CalendarDate departureTime = CalendarDate.create(allStops.getDepartureDate().getDate(), stop.getDepartureTime());
        JourneyPushAbo journeyPushAbo = new JourneyPushAbo(journey);
        journeyPushAbo.setJourneyDepartureLocation(stop.getLocation());
        journeyPushAbo.setJourneyDepartureTime(departureTime);
        // A negative real-time arrival means no real-time value, so the scheduled arrival is used
        // instead. For example, a value of -1 falls through to getArrivalTime.
        if (stop2.getArrivalRealTime() >= 0) {
            journeyPushAbo.setJourneyArrivalTime(CalendarDate.create(allStops.getDepartureDate().getDate(), stop2.getArrivalRealTime()));
        } else {
            journeyPushAbo.setJourneyArrivalTime(CalendarDate.create(allStops.getDepartureDate().getDate(), stop2.getArrivalTime()));
        }
        journeyPushAbo.setJourneyArrivalLocation(stop2.getLocation());
        journeyPushAbo.setStatus(Subscription.Status.ACTIVE);
        journeyPushAbo.setSubscribedChannelIds(PushManager.getPushChannelIds(componentActivity));
        // Lead time, initial delay and monitor flags start from resource defaults, so the user can
        // adjust them on the next screen.
        journeyPushAbo.setNotifyLeadTime(componentActivity.getResources().getInteger(R.integer.haf_push_lead_time_minutes_default));
        journeyPushAbo.setNotifyInitialDelay(componentActivity.getResources().getInteger(R.integer.haf_push_delay_minutes_default));
        journeyPushAbo.addMonitorFlags(componentActivity.getResources().getString(R.string.haf_push_monitorflags_flags_journey_default));
        // The subscription goes into the AboEditViewModel under the same scope name, so the
        // PushSubscribeFragment opened next can read it from there.
        AboDatabase.viewModelProvider(componentActivity, this, this.scopeName).get(AboEditViewModel.class).loadAbo(journeyPushAbo, true);
        // The result key passed here must match the one registered in onCreate; otherwise the
        // completion listener never fires.
        screenNavigation2.replaceScreen(PushSubscribeFragment.newInstance(this.scopeName, "AboBoardingAboBoarding.subscriptionComplete"), null, 7);
    }

    /**
     * Adds the pairs in list order. An empty list gives an empty adapter.
     */
    public final ArrayAdapter<Pair<Location, Integer>> createAdapter(List<Pair<Location, Integer>> list) {
        LocationAdapter locationAdapter = new LocationAdapter(requireContext());
        for (Pair<Location, Integer> pair : list) {
            locationAdapter.add(pair);
        }
        return locationAdapter;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The scope name is read only from the arguments, so a fragment created without
            // arguments reaches the exception below.
            this.scopeName = arguments.getString("ScopedViewModels.scopeName");
        }
        String str = this.scopeName;
        if (str != null) {
            // Waits for the subscribe screen to report completion under this key, then hands
            // control to BackNavigationListener.
            FragmentResultManager.INSTANCE.registerListener("AboBoardingAboBoarding.subscriptionComplete", this, new BackNavigationListener(this));
            deferCall(R.string.haf_deprecated_aboboarding);
            keepAlive = true;
            return;
        }
        throw new IllegalArgumentException("viewmodelscope needs to be provided");
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.viewModel = AboDatabase.viewModelProvider(requireActivity(), this, this.scopeName).get(StopPickerViewModel.class);
        ViewGroup viewGroup2 = (ViewGroup) layoutInflater.inflate(de.talnolor.android.R.layout.haf_screen_abo_boarding_selection, viewGroup, false);
        this.viewModel.tripLiveData.observe(getViewLifecycleOwner(), new NameTextObserver((TextView) viewGroup2.findViewById(R.id.abo_train_name)));
        viewGroup2.findViewById(R.id.abo_button).setOnClickListener(new ActionClickListener(this));
        ComplexButton complexButton = (ComplexButton) viewGroup2.findViewById(R.id.abo_ab_button);
        // When the PUSH_ABO_BOARDING_NO_START config flag is true, the boarding-stop button stays
        // disabled. Its summary still follows fromStop.
        if (TalnolorConfig.instance.getBoolean("PUSH_ABO_BOARDING_NO_START", false)) {
            complexButton.setEnabled(false);
        }
        this.viewModel.fromStop.observe(getViewLifecycleOwner(), new LocationSummaryObserver(complexButton));
        complexButton.setOnClickListener(new StopPickerClickListener(this));
        ComplexButton complexButton2 = (ComplexButton) viewGroup2.findViewById(R.id.abo_an_button);
        this.viewModel.toStop.observe(getViewLifecycleOwner(), new LocationSummaryObserver2(complexButton2));
        complexButton2.setOnClickListener(new StopListClickListener(this));
        return viewGroup2;
    }

    @Override
    public boolean isBackEnabled() {
        return true;
    }
}
