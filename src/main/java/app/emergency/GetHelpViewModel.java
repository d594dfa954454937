/*
 * Finds the device location and turns it into the help message that is shown on screen and sent by
 * SMS. Results enter locationData as a PositioningResult. A switchMap turns each one into
 * positioningData and reverse geocodes a found point into a named place. From that it derives
 * locationAvailable for the progress view and messageText, which also sets smsEnabledData.
 * requestLocation binds the location service and starts a timed request, and LocationCallback
 * releases the binding on every outcome. LocationSelection indexes follow the same scheme: 1 while
 * waiting, 3 on failure, and messageText treats 2 as a resolved place.
 */
package app.emergency;

import android.text.Html;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import app.display.BatteryStatus;
import app.emergencycontact.data.ContactsRepository;
import app.location2.LocationSelection;
import app.location2.PositioningResult;
import app.location2.geocoding.GeocodingResultCallback;
import app.location2.reverse.ReverseGeocoder;

import de.talnolor.common.R;
import de.talnolor.data.GeoPoint;
import de.talnolor.positioning.GeoPositioning;
import de.talnolor.positioning.ILocationServiceListener;
import de.talnolor.positioning.LocationService;
import de.talnolor.positioning.request.LocationServiceRequest;

import java.util.concurrent.TimeUnit;

public class GetHelpViewModel {
    /**
     * A cached fix older than two minutes (120000 ms) is not reused by LastLocationHandler.
     */
    public static final long MAX_LAST_LOCATION_AGE_MS = TimeUnit.MINUTES.toMillis(2);
    /**
     * Set as the timeout of every request built in requestLocation, that is 15000 ms.
     */
    public static final long LOCATION_TIMEOUT_MS = TimeUnit.SECONDS.toMillis(15);
    /**
     * Set by requestLocation and cleared only by GetHelpActivity.onPause; the callbacks release
     * the binding but leave this field set.
     */
    public LocationServiceRequest request;
    /**
     * Id returned by locationService.bind and passed back to release when a request ends or the
     * activity pauses.
     */
    public int bindingId;
    /**
     * Posted true when messageText builds the full message and false when no location is
     * available; it stays unset while a lookup is in progress.
     */
    public final MutableLiveData<Boolean> smsEnabledData = new MutableLiveData<>();
    // States: 1 = in progress, 2 = location found, 3 = failed
    public final MutableLiveData<PositioningResult> locationData = new MutableLiveData<>();
    public final AppContextHolder contextHolder;
    public final BatteryStatus batteryInfo;
    public final LocationService locationService;
    public final ContactsRepository contactsRepository;
    public final ReverseGeocoder geocoder;
    public final LiveData<LocationSelection> positioningData;
    public final LiveData<Boolean> locationAvailable;
    public final LiveData<CharSequence> messageText;

    /**
     * Every outcome releases the service binding and posts a PositioningResult. postValue lets
     * these callbacks run off the main thread.
     */
    public class LocationCallback implements ILocationServiceListener {
        public LocationCallback() {
        }

        @Override
        public void onError(ILocationServiceListener.ErrorType errorType) {
            GetHelpViewModel.this.locationService.release(GetHelpViewModel.this.bindingId);
            GetHelpViewModel.this.locationData.postValue(new PositioningResult(null, 3, errorType));
        }

        @Override
        public void onLocationFound(GeoPositioning geoPositioning) {
            GetHelpViewModel.this.locationService.release(GetHelpViewModel.this.bindingId);
            GetHelpViewModel.this.locationData.postValue(new PositioningResult(geoPositioning, 2, null));
        }

        @Override
        public void onTimeout() {
            GetHelpViewModel.this.locationService.release(GetHelpViewModel.this.bindingId);
            GetHelpViewModel.this.locationData.postValue(new PositioningResult(null, 3, null));
        }
    }

    public GetHelpViewModel(AppContextHolder appContextHolder, BatteryStatus batteryStatus, LocationService locationService, ContactsRepository contactsRepository, ReverseGeocoder reverseGeocoder) {
        this.contextHolder = appContextHolder;
        this.batteryInfo = batteryStatus;
        this.locationService = locationService;
        this.contactsRepository = contactsRepository;
        this.geocoder = reverseGeocoder;
        // Each PositioningResult swaps the observed source. Code 1 gives a waiting selection, and
        // code 2 with a positioning starts a reverse geocode. Anything else, including code 2
        // without a positioning, gives a failed selection, and a null result gives a source that
        // never emits.
        LiveData<LocationSelection> selectionData = app.coroutine.util.CoroutineUtils.switchMap(this.locationData, new Function<PositioningResult, LiveData<LocationSelection>>() {
            @Override
            public LiveData<LocationSelection> apply(PositioningResult positioningResult) {
                MutableLiveData<LocationSelection> result = new MutableLiveData<>();
                if (positioningResult != null) {
                    int code = positioningResult.code;
                    if (code == 1) {
                        result.postValue(new LocationSelection(null, 1));
                        return result;
                    } else if (code == 2) {
                        GeoPositioning geoPositioning = positioningResult.positioning;
                        if (geoPositioning != null) {
                            ReverseGeocoder geocoder = GetHelpViewModel.this.geocoder;
                            GeoPoint point = geoPositioning.getPoint();
                            MutableLiveData<LocationSelection> lookupResult = new MutableLiveData<>();
                            // Waiting shows until GeocodingResultCallback, which is handed this
                            // same live data, reports the place.
                            lookupResult.postValue(new LocationSelection(null, 1));
                            geocoder.resolve(point, 98, new GeocodingResultCallback(geocoder, lookupResult));
                            return lookupResult;
                        }
                    }
                    result.postValue(new LocationSelection(null, 3));
                }
                return result;
            }
        });
        this.positioningData = selectionData;
        // True only for index 1, so the progress view shows during both the position fix and the
        // address lookup.
        this.locationAvailable = app.coroutine.util.CoroutineUtils.map(selectionData, new Function<LocationSelection, Boolean>() {
            @Override
            public Boolean apply(LocationSelection locationSelection) {
                return Boolean.valueOf(locationSelection != null && locationSelection.index == 1);
            }
        });
        // Index 1 gives the in-progress string. Index 2 with a place and a stored positioning
        // gives the full template. Every other case gives the no-location string and disables SMS.
        this.messageText = app.coroutine.util.CoroutineUtils.switchMap(this.positioningData, new Function<LocationSelection, LiveData<CharSequence>>() {
            @Override
            public LiveData<CharSequence> apply(LocationSelection locationSelection) {
                String str;
                MutableLiveData<CharSequence> result = new MutableLiveData<>();
                // A null selection gives an empty source, so the text holds no value.
                if (locationSelection == null) {
                    return result;
                }
                if (locationSelection.index != 1) {
                    if (locationSelection.index == 2 && locationSelection.location != null && GetHelpViewModel.this.locationData.getValue() != null && GetHelpViewModel.this.locationData.getValue().positioning != null) {
                        GetHelpViewModel.this.smsEnabledData.postValue(Boolean.TRUE);
                        AppContextHolder contextHolder = GetHelpViewModel.this.contextHolder;
                        String name = locationSelection.location.getName();
                        // Accuracy comes from the raw positioning still held in locationData, not
                        // from the geocoded place.
                        int accuracy = GetHelpViewModel.this.locationData.getValue().positioning.getAccuracy();
                        BatteryStatus batteryStatus = GetHelpViewModel.this.batteryInfo;
                        int batteryPercent = -1;
                        if (batteryStatus.batteryIntent != null) {
                            // Level divided by scale times 100, truncated: for example level 45 of
                            // scale 50 gives 90. Without a battery intent it stays -1.
                            batteryPercent = (int) ((((float) batteryStatus.batteryIntent.getIntExtra("level", -1)) / ((float) batteryStatus.batteryIntent.getIntExtra("scale", -1))) * 100.0f);
                        }
                        // The template takes place name, accuracy and battery percent in that
                        // order and is parsed as HTML; SmsButtonListener sends its plain string.
                        result.postValue(Html.fromHtml(contextHolder.context.getString(R.string.haf_emergency_message_template, new Object[]{name, Integer.valueOf(accuracy), Integer.valueOf(batteryPercent)})));
                        return result;
                    }
                    GetHelpViewModel.this.smsEnabledData.postValue(Boolean.FALSE);
                    str = GetHelpViewModel.this.contextHolder.context.getString(R.string.haf_emergency_no_location_available);
                    result.setValue(str);
                    return result;
                }
                str = GetHelpViewModel.this.contextHolder.context.getString(R.string.haf_emergency_location_update_in_progress);
                result.setValue(str);
                return result;
            }
        });
    }

    public final void requestLocation() {
        // Posting code 1 first puts the screen into its waiting state before the service is asked.
        this.locationData.postValue(new PositioningResult(null, 1, null));
        LocationServiceRequest locationServiceRequest = new LocationServiceRequest(new LocationCallback());
        this.request = locationServiceRequest;
        locationServiceRequest.setTimeout(LOCATION_TIMEOUT_MS);
        // Binding happens before the request starts, and the id is kept so a callback or onPause
        // can release it.
        this.bindingId = this.locationService.bind();
        this.locationService.requestLocation(this.request);
    }
}
