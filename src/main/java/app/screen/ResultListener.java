/*
 * Turns a fragment result bundle into a Location and passes it to the wrapped location listener.
 */
package app.screen;

import android.os.Bundle;

import app.nav.MapSelectionHandler;

import app.dataflow.callbacks.BundleCallback;

import de.talnolor.data.Location;

import kotlin.jvm.internal.Intrinsics;

public final class ResultListener implements BundleCallback {
	public final MapSelectionHandler.LocationListener callback;

	@Override
	public void deliver(String str, Bundle bundle) {
		Intrinsics.checkNotNullParameter(str, "requestKey");
		Intrinsics.checkNotNullParameter(bundle, "result");
		// The location is rebuilt from the string stored under the LocationSearch.ResultLocation
		// key, and if createLocation yields null the not-null check below throws before the
		// listener is called.
		Location location = Location.createLocation(bundle.getString("LocationSearch.ResultLocation"));
		MapSelectionHandler.LocationListener locationListener = this.callback;
		Intrinsics.checkNotNullExpressionValue(location, "location");
		locationListener.onLocationSelected(location);
	}

	public ResultListener(MapSelectionHandler.LocationListener locationListener) {
		this.callback = locationListener;
	}
}
