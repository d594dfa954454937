/*
 * Header view model that sets the inherited refreshing and refreshMenuVisible values from the
 * configured refresh mode at construction. It also exposes the loader's tariff result through a
 * Lazy, read once on first access.
 */
package app.tariff;

import androidx.annotation.NonNull;

import app.coroutine.util.CoroutineUtils;

import de.talnolor.app.MainConfig;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;

public class TariffSettingsHeader extends TariffViewModelBase {
	public final Lazy model;

	public TariffSettingsHeader(final @NonNull TariffDataViewModel tariffLoader) {
		super(tariffLoader);

		// Both values come from the global configuration, so every instance starts with the same
		// refresh state.
		refreshing.setValue(MainConfig.instance.isPullOrHybridRefresh());
		refreshMenuVisible.setValue(MainConfig.instance.isHybridOrButtonRefresh());
		// Read on first access; tariffs must hold a value by then.
		model = CoroutineUtils.lazy(new Function0<TicketFactory.TariffResult>() {
			@Override public TicketFactory.TariffResult invoke() {
				TicketFactory.TariffResult data = tariffs.getValue();
				assert data != null;
				return data;
			}
		});
	}
}
