/*
 * Serves a tariff that is already loaded. The rule rows and the TicketFactory result are built
 * once in the constructor from the given Tariff, which must be non-null. The returned LiveData
 * keep those values, since nothing here posts new ones.
 */
package app.tariff;

import android.content.Context;

import androidx.lifecycle.LiveData;

import app.data.push.Named;
import app.data.push.Tariff;
import app.navigation.ViewNavigator;

import java.util.List;

public class TariffOverviewViewModel extends TariffDataViewModel {
    public final LiveData<List<Named>> tariffs;
    public final LiveData<TicketFactory.TariffResult> tariffInfo;

    public TariffOverviewViewModel(Context context, ViewNavigator talnolorViewNavigation, Tariff tariff) {
        super(context);

        tariffs = new androidx.lifecycle.MutableLiveData<>(tariff.getRules());
        tariffInfo = new androidx.lifecycle.MutableLiveData<>(TicketFactory.createTariffResult(context, tariff, false, null));
    }

    @Override
    public LiveData<TicketFactory.TariffResult> getTariffData() {
        return tariffInfo;
    }

    @Override
    public LiveData<List<Named>> getFilterRows() {
        return tariffs;
    }
}
