/*
 * Exposes the request parameters of a params holder as LiveData fields that the request header
 * views observe. The constructor chooses the holder, creates every field and calls refresh, which
 * fills them from the current parameters. The date/time and enable setters change the parameters
 * through holder.modify with small function objects, and only the time setter refreshes a
 * dependent field. Each update uses postValue, so it may run off the main thread, and observers
 * get the values later.
 */
package planner.permission;

import android.content.Context;

import app.navigation.TalnolorConfig;
import app.data.push.CalendarDate;
import app.kernel.RequestParamsHolder;
import app.conn.search.ConnectionRequestParams;
import app.conn.search.RequestDispatcher;
import app.display.ConnectionOptionsSummary;
import app.binding.StringResource;
import app.datetime.proxy.DateTimeProvider;
import app.datetime.state.Enableable;
import app.coroutine.util.CoroutineUtils;

import de.talnolor.app.permission.LocationPermissionChecker;
import de.talnolor.common.R;
import de.talnolor.data.Location;
import de.talnolor.ui.view.OptionDescriptionView;

import androidx.lifecycle.MutableLiveData;

import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;

public final class ConnectionRequestViewModel implements DateTimeProvider, Enableable {
    /**
     * This is null until assigned, and while it is null both selected flags are posted false. A
     * value of 100 marks the from field and 200 marks the to field.
     */
    public kotlin.jvm.functions.Function0<Integer> selectedTabProvider;
    public final Context context;
    public final RequestParamsHolder<ConnectionRequestParams> paramsHolder;
    public final MutableLiveData<Boolean> searchInProgress;
    public final MutableLiveData<CharSequence> fromText;
    public final MutableLiveData<kotlin.Pair<Integer, Object>> fromMarker;
    public final MutableLiveData<StringResource> fromHint;
    public final MutableLiveData<Boolean> fromSelected;
    public final MutableLiveData<CharSequence> toText;
    public final MutableLiveData<kotlin.Pair<Integer, Object>> toMarker;
    public final MutableLiveData<StringResource> toHint;
    public final MutableLiveData<Boolean> toSelected;
    public final MutableLiveData<Boolean> toggleVisible;
    public final MutableLiveData<kotlin.Pair<Integer, Object>> currentLocationMarker;
    public final MutableLiveData<Boolean> viaEmpty;
    public final MutableLiveData<Boolean> requestNowVisible;
    public final MutableLiveData<Boolean> swapVisible;
    public final MutableLiveData<Boolean> optionsSet;
    public final MutableLiveData<StringResource> optionsHint;
    public final MutableLiveData<Boolean> optionsExtended;
    public final MutableLiveData<Boolean> optionsHasText;
    public final MutableLiveData<CharSequence> optionsText;
    public final MutableLiveData<Boolean> swipeDeleteEnabled;
    /**
     * The checker is created on the first getValue call, which already happens in the constructor
     * through refresh.
     */
    public final Lazy permissionChecker;

    /** A model over the default params holder (the map planner's header). */
    public ConnectionRequestViewModel(Context context) {
        // Mask 2 selects RequestDispatcher.INSTANCE, so the null holder passed here is never used.
        this(context, null, 2);
    }

    public ConnectionRequestViewModel(Context context, RequestParamsHolder paramsHolder, int defaultsMask) {
        // bit 2 of the mask selects the default params holder
        RequestParamsHolder holder;
        // For example, mask 2 or 3 uses the default holder, and mask 0 uses the given holder,
        // which must then be non-null.
        if ((defaultsMask & 2) != 0) {
            holder = RequestDispatcher.INSTANCE;
        } else {
            holder = paramsHolder;
        }
        Intrinsics.checkNotNullParameter(context, "context");
        // The null check runs after the choice, so a null holder argument passes whenever the mask
        // selects the default.
        Intrinsics.checkNotNullParameter(holder, "requestParamsHolder");
        this.context = context;
        this.paramsHolder = holder;
        // searchInProgress starts as false; the other fields start without a value until refresh
        // or an update posts one.
        this.searchInProgress = new MutableLiveData<>(Boolean.FALSE);
        this.fromText = new MutableLiveData<>();
        this.fromMarker = new MutableLiveData<>();
        this.fromHint = new MutableLiveData<>();
        this.fromSelected = new MutableLiveData<>();
        new MutableLiveData<>();
        this.toText = new MutableLiveData<>();
        this.toMarker = new MutableLiveData<>();
        this.toHint = new MutableLiveData<>();
        this.toSelected = new MutableLiveData<>();

        this.toggleVisible = new MutableLiveData<>();
        this.currentLocationMarker = new MutableLiveData<>();

        this.viaEmpty = new MutableLiveData<>();

        this.requestNowVisible = new MutableLiveData<>();

        this.swapVisible = new MutableLiveData<>();

        this.optionsSet = new MutableLiveData<>();
        this.optionsHint = new MutableLiveData<>();
        this.optionsExtended = new MutableLiveData<>();
        this.optionsHasText = new MutableLiveData<>();
        this.optionsText = new MutableLiveData<>();
        this.swipeDeleteEnabled = new MutableLiveData<>();
        this.permissionChecker = CoroutineUtils.lazy(new LocationPermissionCheckerProvider(this));

        // refresh runs last because it posts to fields that must all exist by then.
        this.refresh();
    }

    @Override
    public void setEnabledState(boolean newState) {
        // Only departFlag is written; no LiveData field is updated here.
        paramsHolder.modify(new SetDepartFlagLambda(newState));
    }

    @Override
    public void setValue(CalendarDate calendarDate) {
        paramsHolder.modify(new SetRequestTimeLambda(calendarDate));
        // The now button depends on requestTime, so it is updated after each time change.
        updateNowButton();
    }

    @Override
    public boolean isEnabled() {
        return currentParams().departFlag;
    }

    public final ConnectionRequestParams currentParams() {
        // The params are read again from the holder on each call, so values always reflect the
        // latest modify.
        return paramsHolder.getParams();
    }

    @Override
    public CalendarDate getValue() {
        return currentParams().requestTime;
    }

    public final void refresh() {
        updateFromLocation();
        updateToLocation();
        boolean canAccessLocation = ((LocationPermissionChecker) permissionChecker.getValue()).areAllPermissionsGranted();
        // The marker is tagged with tag_drag_and_drop and carries the current location only when
        // all location permissions are granted; otherwise it carries null.
        currentLocationMarker.postValue(new kotlin.Pair<>(R.id.tag_drag_and_drop, canAccessLocation ? CoroutineUtils.getCurrentLocation(context) : null));
        // viaEmpty is true exactly when the params have no journey.
        viaEmpty.postValue(currentParams().journey == null);
        updateNowButton();
        updateOptionsDescription();
    }

    public final void updateNowButton() {
        boolean showButton = TalnolorConfig.instance.getBoolean("REQUEST_NOW_BUTTON_SHOW", true);
        // For example, with the config flag at its default of true but no request time, the button
        // is hidden.
        requestNowVisible.postValue(showButton && currentParams().requestTime != null);
    }

    public final void updateOptionsDescription() {
        // The first summary is read with the provider's default profile setting. optionsHasText is
        // posted only when the config enables option descriptions; otherwise it keeps its earlier
        // value.
        ConnectionOptionsSummary summaryProvider = new ConnectionOptionsSummary(context, currentParams());
        CharSequence description = OptionDescriptionView.getDescriptionText(summaryProvider, context.getResources());
        Intrinsics.checkNotNullExpressionValue(description, "OptionDescriptionView.ge…vider, context.resources)");
        optionsText.postValue(description);
        boolean showDescription = TalnolorConfig.instance.isRequestShowOptionDescription();
        if (showDescription) {
            MutableLiveData<Boolean> hasText = optionsHasText;
            CharSequence summary = summaryProvider.getSummary();
            Intrinsics.checkNotNullExpressionValue(summary, "provider.optionsDescription");
            hasText.postValue(summary.length() > 0);
        }
        // The second summary is read after showProfile is cleared, so optionsSet and
        // optionsHasText can differ for the same parameters.
        summaryProvider.showProfile = false;

        CharSequence summary = summaryProvider.getSummary();
        Intrinsics.checkNotNullExpressionValue(summary, "provider.optionsDescription");
        boolean hasOptions = summary.length() > 0;
        optionsSet.postValue(hasOptions);
        if (hasOptions) {
            optionsHint.postValue(new StringResource(R.string.haf_descr_options_extended_search_options_checked));
        } else {
            optionsHint.postValue(new StringResource(R.string.haf_descr_options_extended_search_options));
        }

        // Swipe-to-delete needs both set options and the config flag, which is off by default.
        boolean swipeToDelete = TalnolorConfig.instance.getBoolean("REQUEST_OPTION_SWIPE_TO_DELETE", false);
        swipeDeleteEnabled.postValue(hasOptions && swipeToDelete);
    }

    public final void updateFromLocation() {
        // The from text prefers the journey name and falls back to the start location's name. If
        // both are missing, the text and hint are null.
        String it = currentParams().getJourneyName();
        if (it == null) {
            Location start = currentParams().startLocation;
            it = start != null ? start.getName() : null;
        }

        fromText.postValue(it);
        fromMarker.postValue(new kotlin.Pair<>(R.id.tag_drag_and_drop, currentParams().startLocation));
        fromHint.postValue(it != null ? new StringResource(R.string.haf_descr_connectionrequestscreen_trip_from, it) : null);
        kotlin.jvm.functions.Function0<Integer> tabProvider = selectedTabProvider;
        // The tab provider is called on each update, and only a result of 100 marks the from field
        // as selected.
        fromSelected.postValue(tabProvider != null && ((Number) tabProvider.invoke()).intValue() == 100);
    }

    public final void updateToLocation() {
        // The to side has no journey fallback: only the target location's name is used.
        Location target = currentParams().targetLocation;
        String it = target != null ? target.getName() : null;
        toText.postValue(it);
        toMarker.postValue(new kotlin.Pair<>(R.id.tag_drag_and_drop, currentParams().targetLocation));
        toHint.postValue(it != null ? new StringResource(R.string.haf_descr_connectionrequestscreen_trip_to, it) : null);
        kotlin.jvm.functions.Function0<Integer> tabProvider = selectedTabProvider;
        // Only a provider result of 200 marks the to field as selected.
        toSelected.postValue(tabProvider != null && ((Number) tabProvider.invoke()).intValue() == 200);
    }
}
