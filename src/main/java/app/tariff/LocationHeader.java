/*
 * Inflates the location header, binds a view model for the given location to it and fills in the
 * device position asynchronously. A new position request is sent at most once per 90 seconds,
 * shared across instances through the static timestamp in LocationRequester. The last known
 * position is always requested and, when one exists, stored in the view model before the view is
 * redrawn.
 */
package app.tariff;

import android.content.Context;
import android.view.View;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.display.LocationRequester;
import app.positioning.request.LocationRequestSource;
import app.overview.model.LocationViewModel;

import de.talnolor.android.R;
import de.talnolor.data.Location;
import de.talnolor.positioning.GeoPositioning;
import de.talnolor.positioning.LocationService;
import de.talnolor.positioning.LocationServiceFactory;
import de.talnolor.ui.view.LocationView;

public final class LocationHeader extends HeaderStubInflater {

	public final Context context;
	public final Location location;

	public LocationHeader(@NonNull Context context, @NonNull Location location) {
		this.context = context;
		this.location = location;
	}

	@Override
	public void inflateHeader(@NonNull ViewStub headerStub) {
		headerStub.setLayoutResource(R.layout.haf_tariff_header_location);
		View headerView = headerStub.inflate();
		final LocationView view = headerView.findViewById(de.talnolor.common.R.id.location_head);
		if (view != null) {
			final LocationViewModel viewModel = new LocationViewModel(context, location);
			view.setViewModel(viewModel);

			LocationService locationService = LocationServiceFactory.getLocationService(context);
			long curTime = System.currentTimeMillis();
			// 90000 ms is 90 seconds. Example: last request at 1,000,000 ms and now 1,050,000 ms
			// gives 1,090,000, which is not earlier than now, so no new request is sent.
			if (LocationRequester.lastRequestTime + 90000L < curTime) {
				locationService.requestLocation(LocationRequestSource.createDefault());
				// The timestamp only moves when a request is actually sent.
				LocationRequester.lastRequestTime = curTime;
			}
			locationService.getLastLocation(new LocationService.LastLocationCallback() {
				@Override
				public void set(@Nullable GeoPositioning geoPositioning) {
					// A null position leaves the view showing the plain location without device
					// position.
					if (geoPositioning != null) {
						viewModel.geoPoint = geoPositioning.getPoint();
						view.refresh();
					}
				}
			});
		}
	}
}
