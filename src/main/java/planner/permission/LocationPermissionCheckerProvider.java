package planner.permission;

import de.talnolor.app.permission.LocationPermissionChecker;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Passed to CoroutineUtils.lazy by the view model. Each call to invoke builds a new
 * LocationPermissionChecker from the view model's context.
 */
public final class LocationPermissionCheckerProvider extends Lambda implements Function0 {

    public final ConnectionRequestViewModel viewModel;

    public LocationPermissionCheckerProvider(ConnectionRequestViewModel viewModel) {
        super(0);
        this.viewModel = viewModel;
    }

    @Override
    public Object invoke() {
        return new LocationPermissionChecker(viewModel.context);
    }
}
