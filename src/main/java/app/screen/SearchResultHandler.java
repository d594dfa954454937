/*
 * Connects a caller to a location search screen through one request key. addLocationListener
 * registers a ResultListener for that key with FragmentResultManager, scoped to the lifecycle
 * owner. showMessage opens a LocationSearchFragment and hands it the same key. Each
 * addLocationListener call registers another listener.
 */
package app.screen;

import app.navigation.ViewNavigator;
import app.nav.MapSelectionHandler;
import app.ui.base.ScreenFragment;

import de.talnolor.app.dataflow.FragmentResultManager;

import androidx.lifecycle.LifecycleOwner;


import kotlin.jvm.internal.Intrinsics;

import app.locationsearch.LocationSearchConfig;

public final class SearchResultHandler implements MapSelectionHandler {
	public final LifecycleOwner lifecycleOwner;
	public final ViewNavigator navigation;
	public final String requestKey;

	public SearchResultHandler(LifecycleOwner lifecycleOwner, ViewNavigator talnolorViewNavigation, String str) {
		Intrinsics.checkNotNullParameter(lifecycleOwner, "lifecycleOwner");
		Intrinsics.checkNotNullParameter(talnolorViewNavigation, "talnolorViewNavigation");
		Intrinsics.checkNotNullParameter(str, "requestKey");
		this.lifecycleOwner = lifecycleOwner;
		this.navigation = talnolorViewNavigation;
		this.requestKey = str;
	}

	@Override
	public void addLocationListener(MapSelectionHandler.LocationListener locationListener) {
		Intrinsics.checkNotNullParameter(locationListener, "callback");
		FragmentResultManager.INSTANCE.registerListener(this.requestKey, this.lifecycleOwner, new ResultListener(locationListener));
	}

	@Override
	public void showMessage(LocationSearchConfig locationSearchConfig, String str) {
		Intrinsics.checkNotNullParameter(locationSearchConfig, "config");
		LocationSearchFragment locationSearchFragment = new LocationSearchFragment();
		s.c.a.d.t.h.INSTANCE.setParameters(locationSearchFragment, locationSearchConfig, this.requestKey, null);
		// A null title skips titling entirely, and each parent level is null-checked, so a missing
		// parent simply ends the propagation.
		if (str != null) {
			// propagate the title to the fragment and its enclosing screens
			locationSearchFragment.title = str;
			ScreenFragment container = locationSearchFragment.parentScreen;
			if (container != null) {
				container.title = str;
				ScreenFragment outerContainer = container.parentScreen;
				if (outerContainer != null) {
					outerContainer.setTitle(str);
				}
			}
		}
        // Navigation happens last, after the fragment is configured and titled, so the fragment is
        // fully set up before the navigator receives it.
        this.navigation.replaceScreen(locationSearchFragment, null, 7);
	}
}
