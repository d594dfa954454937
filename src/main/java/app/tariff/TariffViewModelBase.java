package app.tariff;

import androidx.lifecycle.LiveData;

import app.data.push.Named;

import java.util.List;

/**
 * Derives display state from one TariffDataViewModel. errorMessage is the loader's own object, so
 * writes from either side reach the same holder.
 */
public abstract class TariffViewModelBase extends androidx.lifecycle.ViewModel {
    public final TariffDataViewModel tariffLoader;
    public final androidx.lifecycle.MutableLiveData<Boolean> refreshing;
    public final LiveData<TicketFactory.TariffResult> tariffInfo;
    public final LiveData<Boolean> progressVisible;
    public final LiveData<Boolean> filterInfoPresent;
    public final LiveData<Boolean> refreshVisible;
    public final androidx.lifecycle.MutableLiveData<Boolean> pendingRefresh;
    public final androidx.lifecycle.MutableLiveData<String> errorMessage;
    public final LiveData<Boolean> hasFilterRows;
    public final LiveData<List<Named>> filterRows;
    public final LiveData<Boolean> filterRowsEmpty;
    public final LiveData<Boolean> filterRowsNotEmpty;

    public TariffViewModelBase(TariffDataViewModel tariffLoader) {
        this.tariffLoader = tariffLoader;
        tariffInfo = tariffLoader.getTariffData();

        // Mode 1 yields loading and not refreshing, while refreshVisible below uses mode 0,
        // loading and refreshing. The two are therefore never true together.
        progressVisible = androidx.lifecycle.Transformations.map(tariffLoader.loading, new TariffRefreshFilter<>(1, this));

        filterInfoPresent = androidx.lifecycle.Transformations.map(tariffLoader.filterState, FilterInfoNonNullMapper.INSTANCE);

        refreshing = new androidx.lifecycle.MutableLiveData<>(false);

        refreshVisible = androidx.lifecycle.Transformations.map(tariffLoader.loading, new TariffRefreshFilter<>(0, this));

        pendingRefresh = new androidx.lifecycle.MutableLiveData<>(false);

        errorMessage = tariffLoader.errorMessage;

        hasFilterRows = androidx.lifecycle.Transformations.map(tariffLoader.getFilterRows(), TariffListMapper.HAS_ROWS);

        filterRows = tariffLoader.getFilterRows();

        // Mode 0 counts an empty list, or one with exactly one unlabeled row, as empty.
        // filterRowsNotEmpty is its negation.
        filterRowsEmpty = androidx.lifecycle.Transformations.map(filterRows, TariffListMapper.EMPTY_OR_SINGLE_UNLABELED);

        filterRowsNotEmpty = androidx.lifecycle.Transformations.map(filterRowsEmpty, BooleanNegateMapper.INSTANCE);
    }
}
