/*
 * Checks a search request off the main thread and reports back on the UI thread through a
 * SearchCallback. A missing start, target or both becomes an IncompleteInputNotifier; otherwise
 * the request values are packed into EvvoBexRequestParams for onSearchResult. A location counts as
 * missing only when its field is shown and start mode is off.
 */
package app.evvobex;

import app.kernel.ValidationResult;
import app.kernel.tariff.EvvoBexRequestParams;

import de.talnolor.data.Location;
import de.talnolor.utils.AppUtils;

public final class EvvoBexTask implements Runnable {

	public final SearchRequest request;
	public final TariffFilterString filter;
	public final SearchCallback callback;

	public EvvoBexTask(SearchRequest request, TariffFilterString filter, SearchCallback callback) {
		this.request = request;
		this.filter = filter;
		this.callback = callback;
	}

	@Override
	public void run() {
		// Example: an unset start with sHide and start absent counts as missing; with sHide=1 it
		// passes on as null.
		boolean hasNoStart = request.startLocation.getValue() == null && !filter.hideStart && !filter.startOnly;
		boolean hasNoTarget = request.targetLocation.getValue() == null && !filter.hideTarget && !filter.startOnly;
		if (hasNoStart && hasNoTarget) {
			AppUtils.runOnUiThread(new IncompleteInputNotifier(IncompleteInputNotifier.NFY_NONE, this));
		} else if (hasNoStart) {
			AppUtils.runOnUiThread(new IncompleteInputNotifier(IncompleteInputNotifier.NFY_NOSTART, this));
		} else if (hasNoTarget) {
			AppUtils.runOnUiThread(new IncompleteInputNotifier(IncompleteInputNotifier.NFY_NOTARGET, this));
		} else {
			final EvvoBexRequestParams result = new EvvoBexRequestParams(request.startLocation.getValue(), request.targetLocation.getValue(), request.date.getValue(), request.tariffContext);
			AppUtils.runOnUiThread(new Runnable()
			{
				@Override
				public final void run() {
						callback.onSearchResult(result);
				}
			});
		}
	}

	public interface SearchCallback {
		void onIncompleteInput(SearchRequest request, ValidationResult kind, Location l);
		void onSearchResult(EvvoBexRequestParams result);
	}


}
