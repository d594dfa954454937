package app.evvobex;

import android.content.Context;

import app.navigation.ViewNavigator;
import app.kernel.ValidationResult;
import app.kernel.tariff.EvvoBexRequestParams;
import app.tariff.TariffFragment;
import app.ui.base.ScreenFragment;
import app.coroutine.util.CoroutineUtils;

import de.talnolor.data.Location;

import java.lang.ref.WeakReference;

/**
 * Default implementation, result handler with view navigation to {@link TariffFragment}.
 */
public class SearchResultHandler implements EvvoBexTask.SearchCallback {
	/**
	 * Weak references keep a search result that arrives late from holding the screen or context
	 * alive.
	 */
	public final WeakReference<Context> contextRef;
	public final WeakReference<ScreenFragment> fragmentRef;
	public final boolean isReturnTrip;
	public final ViewNavigator navigation;

	public SearchResultHandler(Context context, ViewNavigator navigation, boolean isReturnTrip, ScreenFragment fragment){
		this.contextRef = new WeakReference<>(context);
		this.isReturnTrip = isReturnTrip;
		this.fragmentRef = new WeakReference<>(fragment);
		this.navigation = navigation;
	}

	@Override
	public void onIncompleteInput(SearchRequest request, ValidationResult kind, Location l) {
		Context context = contextRef.get();
		if (context == null) { return; }
		ScreenFragment f = fragmentRef.get();
		// The missing-input toast only appears while the screen is still visible. When the context
		// is gone, nothing is shown.
		if(f!= null && f.isVisible()) {
			CoroutineUtils.showToast(context, CoroutineUtils.buildSearchError(context, kind, null), 1);
		}
	}

	@Override
	public void onSearchResult(EvvoBexRequestParams result) {
		TariffFragment tariffFragment = new TariffFragment(result);
		// A return trip opens the tariff screen with a pending selection and with back closing the
		// activity, and it uses a different navigation mode.
		if(isReturnTrip) {
			tariffFragment.pendingSelection = true;
			tariffFragment.backPressCallback.setEnabled(true);
		}

		int navMode = isReturnTrip ? 12 : 7;
		navigation.replaceScreen(tariffFragment, null, navMode);
	}


}
