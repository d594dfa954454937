/*
 * Header view model that exposes the current ticket offer through a Lazy. The value is read once
 * from the given LiveData on first access to model and kept, so later offers do not reach it.
 */
package app.tariff;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import app.coroutine.util.CoroutineUtils;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;

public final class TariffInfoBoxHeader extends TariffViewModelBase {
	public final Lazy model;


	public TariffInfoBoxHeader(final @NonNull TariffDataViewModel tariffLoader, final @NonNull LiveData<TicketFactory.TicketOffer> tariffInfoBox) {
		super(tariffLoader);
		model = CoroutineUtils.lazy(new Function0<TicketFactory.TicketOffer>() {
			@Override public TicketFactory.TicketOffer invoke() {
				// The LiveData must already hold an offer at first access; the assert only checks
				// this when assertions are enabled.
				TicketFactory.TicketOffer data = tariffInfoBox.getValue();
				assert data != null;
				return data;
			}
		});
	}
}
