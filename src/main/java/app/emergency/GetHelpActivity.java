/*
 * Shows the get-help screen: a list of emergency contacts with call and SMS buttons, a prepared
 * help message, and a progress view while the location is being found. onCreate builds the adapter
 * and the GetHelpViewModel, binds the message text and progress view to the model's live data, and
 * feeds SMS state and contacts to the adapter through observers. Each onResume starts a location
 * lookup from the last known location. onPause cancels a pending request and releases its service
 * binding.
 */
package app.emergency;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.navigation.TalnolorConfig;
import app.display.BatteryStatus;
import app.emergencycontact.data.ContactsRepository;
import app.history.ui.ListDividerDecoration;
import app.location2.reverse.ReverseGeocoder;
import app.permission.KidsPermissionRationale;
import app.permission.ManagedPermissions;
import app.permission.PermissionRequester;
import app.coroutine.util.CoroutineUtils;

import de.talnolor.android.R;
import de.talnolor.app.permission.LocationPermissionChecker;
import de.talnolor.positioning.LocationService;
import de.talnolor.positioning.LocationServiceFactory;
import de.talnolor.positioning.request.LocationServiceRequest;

public class GetHelpActivity extends AppCompatActivity {
    public GetHelpViewModel viewModel;
    public ContactsAdapter adapter;
    public Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.haf_screen_get_help);
        Window window = getWindow();
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
        window.addFlags(Integer.MIN_VALUE);
        // setStatusBarColor only takes effect with the system bar background flag added above.
        window.setStatusBarColor(ContextCompat.getColor(this, de.talnolor.common.R.color.haf_calrotro_statusbar_background_get_help));
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.toolbar = toolbar;
        setSupportActionBar(toolbar);
        if (TalnolorConfig.instance.getBoolean("EMERGENCY_SHOW_MESSAGE_HINT", false)) {
            // The hint stays in its layout default state unless the config
            // enables it.
            findViewById(de.talnolor.common.R.id.emergency_text_message_hint).setVisibility(View.VISIBLE);
        }
        // The adapter must exist before the observers below are registered, since they write
        // straight into this field.
        this.adapter = new ContactsAdapter();
        RecyclerView recyclerView = (RecyclerView) findViewById(de.talnolor.common.R.id.emergency_contact_list);
        recyclerView.setAdapter(this.adapter);
        recyclerView.addItemDecoration(new ListDividerDecoration(this, de.talnolor.R.drawable.haf_divider));
        // A new GetHelpViewModel is built on each onCreate, so location state is not kept across a
        // recreation. The geocoder gets the application context.
        this.viewModel = new GetHelpViewModel(new AppContextHolder(this), new BatteryStatus(this), LocationServiceFactory.getLocationService(this), ContactsRepository.getInstance(this), new ReverseGeocoder(getApplicationContext()));
        this.toolbar.setNavigationOnClickListener(new BackButtonListener(this));
        // Call and SMS clicks reach this handler through the adapter's listener field; while that
        // field is null those clicks do nothing.
        this.adapter.listener = new EmergencyActionHandler(this);
        CoroutineUtils.bindText((TextView) findViewById(de.talnolor.common.R.id.emergency_text_message), this, this.viewModel.messageText);
        CoroutineUtils.bindVisibility(findViewById(de.talnolor.common.R.id.progress_emergency_location_update), this, this.viewModel.locationAvailable);
        // SMS buttons turn on only after smsEnabledData reports true, which messageText does once
        // a place name is resolved.
        this.viewModel.smsEnabledData.observe(this, new SmsEnabledObserver(this));
        this.viewModel.contactsRepository.getContacts().observe(this, new ContactsObserver(this));
        ManagedPermissions permissionCheck = new LocationPermissionChecker(getApplicationContext());
        // Without location permission a request is started, but setup goes on and the lookup in
        // onResume still runs.
        if (!permissionCheck.areAllPermissionsGranted()) {
            new PermissionRequester(new PermissionCallback(this), permissionCheck, new KidsPermissionRationale(this), new PermissionRationaleListener(this)).request();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        GetHelpViewModel getHelpViewModel = this.viewModel;
        LocationServiceRequest locationServiceRequest = getHelpViewModel.request;
        // A stored request means requestLocation ran. It is cancelled, its binding released and
        // the field cleared, so a later onPause or onResume does not cancel it again.
        if (locationServiceRequest != null) {
            getHelpViewModel.locationService.cancelRequest(locationServiceRequest);
            LocationService locationService = getHelpViewModel.locationService;
            locationService.release(getHelpViewModel.bindingId);
            getHelpViewModel.request = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        GetHelpViewModel getHelpViewModel = this.viewModel;
        LocationServiceRequest locationServiceRequest = getHelpViewModel.request;
        // Any request still stored is cancelled before the new lookup starts.
        if (locationServiceRequest != null) {
            getHelpViewModel.locationService.cancelRequest(locationServiceRequest);
        }
        // LastLocationHandler either reuses a recent cached fix or starts a fresh request, so
        // every resume refreshes the message.
        getHelpViewModel.locationService.getLastLocation(new LastLocationHandler(getHelpViewModel));
    }
}
