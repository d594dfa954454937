/*
 * Exposes the tariff result of whichever ticket offer the shared LiveData holds: a
 * MediatorLiveData mirrors that offer's tariffResult and reloads the filter configuration on each
 * change. Filter rows come from results, a MediatorLiveData created here without sources.
 */
package app.tariff;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import app.data.push.Named;

import java.util.List;

public final class InfoBoxTariffViewModel extends TariffDataViewModel {
	public final MediatorLiveData<TicketFactory.TariffResult> tariffSet;
	public final LiveData<List<Named>> results;

	public InfoBoxTariffViewModel(@NonNull Context context, @NonNull final MutableLiveData<TicketFactory.TicketOffer> tariffInfoBox) {
		super(context);

		results = new MediatorLiveData<>();

		MediatorLiveData<TicketFactory.TariffResult> _tariffSet = new MediatorLiveData<>();
		// As a MediatorLiveData source, the offer is only observed while tariffSet itself has an
		// active observer.
		_tariffSet.addSource(tariffInfoBox, new Observer<TicketFactory.TicketOffer>() {
			@Override
			public void onChanged(TicketFactory.TicketOffer it) {
				// The posted offer is assumed non-null; a null value would throw here.
				_tariffSet.setValue(it.tariffResult);
				InfoBoxTariffViewModel.this.loadFilterConfig();
			}
		});
		tariffSet = _tariffSet;
	}

	@Override
	public LiveData getTariffData() {
		return tariffSet;
	}

	@Override
	public LiveData<List<Named>> getFilterRows() {
		return results;
	}
}
