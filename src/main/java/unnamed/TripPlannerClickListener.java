/*
 * Maps seven trip planner buttons onto a ConnectionRequestController. Ids 0 and 1 open the origin
 * and destination pickers, 2 asks for the current position, 3 applies LocationSwapper to the
 * request, 4 resets the time, 5 clears the request and 6 opens the options. Cases 2 to 4 first log
 * a tracking event, then work through the controller's view model, date-time input and location
 * listener. Any id outside 0 to 6 throws NullPointerException on click.
 */
package unnamed;

import android.view.View;

import app.navigation.TalnolorConfig;
import app.kernel.LocationPickListener;
import app.datetime.proxy.DateTimeProvider;
import app.planner.request.ConnectionRequestController;
import app.planner.request.EnableLocationLambda;
import planner.permission.ConnectionRequestViewModel;
import planner.permission.LocationSwapper;
import app.coroutine.util.CoroutineUtils;

import de.talnolor.app.permission.LocationPermissionChecker;
import de.talnolor.common.R;
import de.talnolor.tracking.Webbug;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

// Shared click handler for the trip planner; id selects the action.
public final class TripPlannerClickListener implements View.OnClickListener {
    public final int id;
    public final Object controller;

    @Override
    public final void onClick(View view) {
        switch (this.id) {
            case 0:
                ((ConnectionRequestController) this.controller).openOriginPicker();
                return;
            case 1:
                ((ConnectionRequestController) this.controller).openDestinationPicker();
                return;
            case 2:
                ConnectionRequestController connectionRequestController = (ConnectionRequestController) this.controller;
                Objects.requireNonNull(connectionRequestController);
                Webbug.trackEvent("tripplanner-currentposition-pressed");
                // The location is requested only when the checker reports every permission
                // granted. Otherwise a snackbar is shown whose action runs EnableLocationLambda,
                // and this click makes no location request.
                if (((LocationPermissionChecker) connectionRequestController.permissionCheckerLazy.getValue()).areAllPermissionsGranted()) {
                    connectionRequestController.requestCurrentLocation(100);
                    return;
                }
                String string = connectionRequestController.appContext.getString(R.string.haf_permission_location_snackbar);
                Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.stri…ission_location_snackbar)");
                connectionRequestController.showSnackbar(string, connectionRequestController.appContext.getString(R.string.haf_permission_location_snackbar_action), new EnableLocationLambda(connectionRequestController));
                return;
            case 3:
                ConnectionRequestController connectionRequestController2 = (ConnectionRequestController) this.controller;
                Objects.requireNonNull(connectionRequestController2);
                Webbug.trackEvent("tripplanner-switchdirections-pressed");
                ConnectionRequestViewModel connectionRequestViewModel = connectionRequestController2.viewModel;
                // The request parameters are updated first. Only then are the from and to
                // locations and the options description refreshed, so each refresh reads the
                // updated parameters.
                connectionRequestViewModel.paramsHolder.update(LocationSwapper.INSTANCE);
                connectionRequestViewModel.updateFromLocation();
                connectionRequestViewModel.updateToLocation();
                connectionRequestViewModel.updateOptionsDescription();
                DateTimeProvider dateTimeProvider = connectionRequestController2.dateTimeInput;
                // The date and time input is set again (now, when it lies in the past), so it stays
                // in line with the reversed trip.
                dateTimeProvider.setValue(CoroutineUtils.adjustRequestTime(dateTimeProvider.getValue()));
                // The location listener is notified with scope LAST_LOCATION only after every
                // input has been updated.
                connectionRequestController2.getLocationListener().onPicked(LocationPickListener.PickScope.LAST_LOCATION);
                return;
            case 4:
                ConnectionRequestController connectionRequestController3 = (ConnectionRequestController) this.controller;
                Objects.requireNonNull(connectionRequestController3);
                Webbug.trackEvent("tripplanner-now-pressed");
                // This clears the chosen date and time. updateUi runs after both this step and the
                // optional filter change, so it draws the final state.
                connectionRequestController3.dateTimeInput.setValue(null);
                // The config flag defaults to true when it is missing, so without an entry this
                // press also enables the date-time filter; setting it to false leaves the filter
                // as it was.
                if (TalnolorConfig.instance.getBoolean("REQUEST_NOW_ENABLES_DEPARTURE", true)) {
                    connectionRequestController3.dateTimeFilter.setEnabledState(true);
                }
                connectionRequestController3.dateTimeInput.updateUi();
                // The input stays enabled only while the request starts on no journey, whose stop fixes the time.
                connectionRequestController3.dateTimeInput.setEnabled(connectionRequestController3.requestHolder.getParams().journey == null);
                // Unlike the swap case, the listener is notified here with scope ANY.
                connectionRequestController3.getLocationListener().onPicked(LocationPickListener.PickScope.ANY);
                return;
            case 5:
                ((ConnectionRequestController) this.controller).clearRequest();
                return;
            case 6:
                ((ConnectionRequestController) this.controller).openOptions();
                return;
            default:
                throw null;
        }
    }

    public TripPlannerClickListener(int id, Object controller) {
        this.id = id;
        this.controller = controller;
    }
}
