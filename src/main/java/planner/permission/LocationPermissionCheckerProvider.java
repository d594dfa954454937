package planner.permission;

import de.talnolor.app.permission.LocationPermissionChecker;

import u.y.b.a;
import u.y.c.m;

/**
 * Passed to CoroutineUtils.lazy by the view model. Each call to b builds a new
 * LocationPermissionChecker from the view model's context.
 */
public final class LocationPermissionCheckerProvider extends m implements a {

    public final ConnectionRequestViewModel viewModel;

    public LocationPermissionCheckerProvider(ConnectionRequestViewModel viewModel) {
        super(0);
        this.viewModel = viewModel;
    }

    @Override
    public Object b() {
        return new LocationPermissionChecker(viewModel.context);
    }
}
