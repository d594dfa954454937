/*
 * Header view model that exposes the loader's tariff result through a Lazy. The value is taken
 * once from the inherited tariffs LiveData and then kept, so later results do not change model.
 */
package app.tariff;

import androidx.annotation.NonNull;

import app.coroutine.util.CoroutineUtils;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;

public final class TariffSetHeader extends TariffViewModelBase {
	public final Lazy model;

	public TariffSetHeader(final @NonNull TariffDataViewModel tariffLoader) {
		super(tariffLoader);
		// Read on first access; tariffs must hold a value by then.
		model = CoroutineUtils.lazy(new Function0<TicketFactory.TariffResult>() {
			@Override public TicketFactory.TariffResult invoke() {
				TicketFactory.TariffResult data = tariffs.getValue();
				// Only checked when assertions are enabled; otherwise a null result passes
				// through.
				assert data != null;
				return data;
			}
		});
	}

}
