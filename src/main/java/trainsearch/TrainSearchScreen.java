/*
 * Screen where a train is looked up by name or number, optionally narrowed by stop, date, time and
 * country. A single JourneyRequest is the screen's state: the constructor seeds it, the input
 * listeners and DateTimeController edit it, and updateViews copies it back into the widgets on
 * every resume. Once a request validates, SearchCallback opens the result screen, picks a journey
 * service from the configured search method and starts it. onCreateView looks up views and builds
 * the controller only on its first call but reattaches listeners on every call.
 */
package trainsearch;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.data.push.CalendarDate;
import app.kernel.LocationValidator;
import app.kernel.RequestParams;
import app.kernel.RequestStatus;
import app.kernel.ValidationResult;
import app.core.data.request.journey.DefaultJourneyService;
import app.line.details.JourneyMatchService;
import app.line.details.JourneyRequest;
import app.line.details.JourneyService;
import app.line.details.ServiceSwitcher;
import app.screen.TrainSearchMarker;
import app.datetime.proxy.DateTimeController;
import app.datetime.proxy.DateTimeProxy;
import app.display.ViewUtils;
import app.enums.EnumMappings;
import app.navigation.AppContextProvider;
import app.navigation.TalnolorConfig;
import de.talnolor.app.screennavigation.ScreenNavigation;
import app.ui.base.ScreenFragment;
import app.coroutine.util.CoroutineUtils;

import de.talnolor.app.MainConfig;
import de.talnolor.app.dataflow.FragmentResultManager;
import de.talnolor.common.R;
import de.talnolor.data.Location;
import de.talnolor.ui.view.DateTimeButton;
import de.talnolor.ui.view.OnlineOfflineSearchButton;

/**
 * Train search request screen. Which optional rows appear (stop, date, time, country) is read from
 * TalnolorConfig once, in the constructor. The views are inflated once and reused, because keepAlive
 * is set.
 */
public class TrainSearchScreen extends ScreenFragment implements TrainSearchMarker {
    public boolean stopVisible;
    public boolean dateVisible;
    public boolean timeVisible;
    /**
     * When set, the start field accepts numeric input (signed, decimal) instead of free text.
     */
    public boolean acceptOnlyNumbers;

    public ViewGroup rootView = null;


    public JourneyRequest searchRequest;
    /**
     * Non-null only when a non-empty filter is configured and the country row is enabled; null
     * hides the country checkbox and the date/time separator.
     */
    public @Nullable
    String uicFilter;

    public DateTimeProxy searchController;

    public TextView startInput;
    public @Nullable TextView stopInput;
    public @Nullable
    ImageButton clearStopButton;
    public @Nullable
    CheckBox dateCheckBox;
    public @Nullable DateTimeButton dateButton;
    public @Nullable CheckBox timeCheckBox;
    public @Nullable
    DateTimeButton timeButton;
    public @Nullable TextView nowButton;
    public @Nullable CheckBox countryCheckBox;
    public @Nullable OnlineOfflineSearchButton searchButton;

    public StartTextWatcher startTextWatcher;

    public TrainSearchScreen(AppContextProvider contextProvider) {
        super(contextProvider);

        setTitle(
                contextProvider.getContext().getResources().getString(R.string.haf_nav_title_trainsearch)
        );

        stopVisible = TalnolorConfig.instance.getBoolean("TRAINSEARCH_STOP_VISIBLE", false);
        dateVisible = TalnolorConfig.instance.getBoolean("TRAINSEARCH_DATE_VISIBLE", false);
        timeVisible = TalnolorConfig.instance.getBoolean("TRAINSEARCH_TIME_VISIBLE", false);
        uicFilter = TalnolorConfig.instance.store.getString("TRAINSEARCH_UIC_FILTER", "");

        // Example: a configured filter with the country row disabled gives null, and so does an
        // empty filter with the row enabled.
        if (uicFilter.length() == 0 || !TalnolorConfig.instance.getBoolean("TRAINSEARCH_COUNTRY_VISIBLE", false)) {
            uicFilter = null;
        }
        acceptOnlyNumbers = TalnolorConfig.instance.getBoolean("TRAINSEARCH_NAME_ACCEPT_ONLY_NUMBERS", false);

        // The new request starts at the current time with the date set and the time unset, so the
        // first updateViews checks the date box and leaves the time box unchecked.
        searchRequest = new JourneyRequest();
        searchRequest.applyRequestTime(new CalendarDate(), false);
        searchRequest.dateUnset = false;
        searchRequest.timeUnset = true;

        // The default product selection comes from a resource bit mask, not from TalnolorConfig.
        int productBits = getContext().getResources().getInteger(R.integer.haf_default_trainsearch_request_product_bits);
        searchRequest.setProductsField(CoroutineUtils.productsFromBits(productBits));

        keepAlive = true;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // Results posted under the key trainsearchRequest are handled by
        // TrainSearchRequestResultListener, and this registration runs on every attach.
        FragmentResultManager.INSTANCE.registerListener("trainsearchRequest", this, new TrainSearchRequestResultListener(this));
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // On the first call only, the layout is inflated and every view is looked up; later calls
        // reuse them.
        if(rootView == null) {
            rootView = (ViewGroup) inflater.inflate(de.talnolor.android.R.layout.haf_screen_trainsearch_request, container, false);
            // Both branches find the same view. The numeric branch also switches the keyboard to
            // signed decimal numbers.
            if (acceptOnlyNumbers) {
                startInput = rootView.findViewById(R.id.trainsearch_input_start);
                if (startInput != null) {
                    startInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                }
            } else {
                startInput = rootView.findViewById(R.id.trainsearch_input_start);
            }
            stopInput = rootView.findViewById(R.id.trainsearch_input_stop);
            clearStopButton = rootView.findViewById(R.id.trainsearch_button_clear_stop);
            ViewUtils.setVisibleOrGoneSimple(rootView.findViewById(R.id.trainsearch_layout_stop), stopVisible);
            dateCheckBox = rootView.findViewById(R.id.trainsearch_checkbox_date);
            dateButton = rootView.findViewById(R.id.button_date);
            ViewUtils.setVisibleOrGoneSimple(rootView.findViewById(R.id.trainsearch_layout_date), dateVisible);
            timeCheckBox = rootView.findViewById(R.id.trainsearch_checkbox_time);
            timeButton = rootView.findViewById(R.id.button_time);
            ViewUtils.setVisibleOrGoneSimple(rootView.findViewById(R.id.trainsearch_layout_time), timeVisible);
            nowButton = rootView.findViewById(R.id.trainsearch_button_time_now);
            // The now button needs both the date and time rows. The separator needs a date or time
            // row plus the country row.
            ViewUtils.setVisibleOrGoneSimple(rootView.findViewById(R.id.trainsearch_button_time_now), dateVisible && timeVisible);
            ViewUtils.setVisibleOrGoneSimple(rootView.findViewById(R.id.trainsearch_separator_date_time), (dateVisible || timeVisible) && uicFilter !=null );
            countryCheckBox = rootView.findViewById(R.id.trainsearch_checkbox_country);
            ViewUtils.setVisibleOrGoneSimple(countryCheckBox, uicFilter != null);
            searchButton = rootView.findViewById(R.id.trainsearch_button_search);

            // The controller receives searchRequest itself and is built once, so it keeps working
            // on that same request object.
            searchController = new DateTimeController(talnolorContext, this, searchRequest);
        } else {
            // A reused view must be detached from its old parent before it is returned, because
            // Android refuses to add a view that already has a parent.
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }


        if (null == startTextWatcher) {
            startTextWatcher = new StartTextWatcher(this);
        }
        // Removing the watcher before adding it keeps exactly one watcher on the reused input
        // across repeated onCreateView calls.
        startInput.removeTextChangedListener(startTextWatcher);
        startInput.addTextChangedListener(startTextWatcher);

        // Click listeners are simply replaced on each call, since setOnClickListener holds only
        // one listener.
        if (stopInput != null) {
            stopInput.setOnClickListener(new StopClickListener(this));
        }
        if (clearStopButton != null) {
            clearStopButton.setOnClickListener(new ClearStopClickListener(this));
        }

        if (dateCheckBox != null) {
            dateCheckBox.setOnClickListener(new DateCheckClickListener(this));
        }

        if (timeCheckBox != null) {
            timeCheckBox.setOnClickListener(new TimeCheckClickListener(this));
        }

        if (nowButton != null) {
            nowButton.setOnClickListener(new NowClickListener(this));
        }

        if (countryCheckBox != null) {
            countryCheckBox.setOnClickListener(new CountryCheckClickListener(this));
        }

        if (searchButton != null) {
            searchButton.setOnSearchListener(new SearchListener(this));
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The widgets are refreshed from searchRequest on each resume, so changes made to the
        // request while the screen was away show up.
        updateViews();
    }

    /**
     * Receives the outcome of location validation for a search: success opens and feeds the result
     * screen, and failure shows an error toast.
     */
    public class SearchCallback implements LocationValidator.Callback {

        public final boolean allowOffline;
        public final Context context;
        public final ScreenNavigation host;


        public SearchCallback(Context context, @Nullable ScreenNavigation host, boolean allowOffline, StartTextWatcher startTextWatcher) {
            this.allowOffline = allowOffline;
            this.context = context;
            this.host = host;
        }

        @Override
        public void onRequestReady(@NonNull RequestParams request) {
            // The result screen is pushed and given the request before any service exists; the
            // service then reports to its searchListener.
            TrainSearchResultScreen resultScreen = new TrainSearchResultScreen(talnolorContext);
            host.showView(resultScreen, 7);
            JourneyRequest journeyRequest = (JourneyRequest) request;
            boolean allowOffline = this.allowOffline;
            resultScreen.request = journeyRequest;
            Context screenContext = resultScreen.getContext();
            JourneyService service;
            // the configured train search method decides which service runs the search
            switch (EnumMappings.zeroBasedIndex(MainConfig.instance.getTrainSearchMethod())) {
                // Indexes 0 and 2 both run DefaultJourneyService, but index 2 first calls
                // validateHybridSearch. Any other index throws UnsupportedOperationException.
                case 0:
                    service = new DefaultJourneyService(screenContext, journeyRequest);
                    break;
                case 1:
                    service = new JourneyMatchService(screenContext, journeyRequest);
                    break;
                case 2:
                    MainConfig.instance.validateHybridSearch();
                    service = new DefaultJourneyService(screenContext, journeyRequest);
                    break;
                default:
                    throw new UnsupportedOperationException("search method not specified");
            }
            // Services that can switch sources are asked for availability using the caller's
            // offline permission.
            if (service instanceof ServiceSwitcher) {
                ServiceSwitcher switcher = (ServiceSwitcher) service;
                RequestStatus status = switcher.checkAvailability(allowOffline);
                // hint that an offline search would be possible while the device has no connection
                if (!allowOffline && status.state == RequestStatus.ErrorCode.DEVICE_OFFLINE && !switcher.checkAvailability(true).isError()) {
                    String hint = resultScreen.getContext().getResources().getString(R.string.haf_offline_fallback_hint);
                    CoroutineUtils.showToast(resultScreen.getContext(), hint);
                }
                // fallbackActive tells the result screen whether the switcher's active service is
                // its fallback.
                resultScreen.fallbackActive = switcher.activeService == switcher.fallbackService;
            }
            // The listener is set before start so every report from the service reaches the result
            // screen.
            service.setListener(resultScreen.searchListener);
            service.start();
            resultScreen.showLoading(true);
        }

        @Override
        public void onFailed(@NonNull RequestParams request, @NonNull ValidationResult validationResult, @Nullable Location location) {
            String error = CoroutineUtils.buildSearchError(context, validationResult, location);
            // TextUtils.isEmpty treats null and empty alike, so a validation failure without a
            // message shows nothing.
            if (!TextUtils.isEmpty(error)) {
                CoroutineUtils.showToastWithDuration(context, error, Toast.LENGTH_LONG);
            }
        }
    }

    /**
     * Copies searchRequest into the widgets. It is called from onResume, after onCreateView has
     * found the views.
     */
    public final void updateViews() {
        startInput.setText(searchRequest.getJourneyName());

        // The checkboxes show the inverse of the unset flags, and each date or time button is
        // enabled only while its box is checked.
        dateCheckBox.setChecked(!searchRequest.dateUnset);
        timeCheckBox.setChecked(!searchRequest.timeUnset);
        if(dateButton != null) {
            dateButton.setEnabled(dateCheckBox.isChecked());
        }

        if(timeButton != null) {
            timeButton.setEnabled(timeCheckBox.isChecked());
        }

        // The date and time buttons are redrawn by the controller only when a request time exists
        // and the controller was built in onCreateView.
        if (null != searchController && null != searchRequest.requestTime) {
            searchController.updateUi();
        }

        // The stop field shows the name of the request's startLocation, or an empty string when no
        // start location is set.
        CharSequence nameStop = "";
        Location startLoc = searchRequest.startLocation;
        if (startLoc != null) {
            nameStop = startLoc.getName();
        }
        if (stopInput != null) {
            stopInput.setText(nameStop);
        }

        if (countryCheckBox != null) {
            // Checked only when a country filter is configured and the request carries a filter
            // value.
            countryCheckBox.setChecked(uicFilter != null && searchRequest.uicFilterValue != null);
        }
    }


}
