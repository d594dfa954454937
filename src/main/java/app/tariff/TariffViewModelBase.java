package app.tariff;

import app.coroutine.util.CoroutineUtils;

import androidx.lifecycle.LiveData;

import app.data.push.Named;

import java.util.List;

/**
 * Derives display state from one TariffDataViewModel. noResultsMessage is the loader's own object, so
 * writes from either side reach the same holder.
 */
public abstract class TariffViewModelBase extends androidx.lifecycle.ViewModel {
    public final TariffDataViewModel tariffLoader;
    public final androidx.lifecycle.MutableLiveData<Boolean> refreshing;
    public final LiveData<TicketFactory.TariffResult> tariffs;
    public final LiveData<Boolean> loading;
    public final LiveData<Boolean> listVisible;
    public final LiveData<Boolean> swipeRefreshEnabled;
    public final androidx.lifecycle.MutableLiveData<Boolean> refreshMenuVisible;
    public final androidx.lifecycle.MutableLiveData<String> noResultsMessage;
    public final LiveData<Boolean> variantsVisible;
    public final LiveData<List<Named>> variants;
    public final LiveData<Boolean> variantErrorVisible;
    public final LiveData<Boolean> variantSpinnerVisible;

    public TariffViewModelBase(TariffDataViewModel tariffLoader) {
        this.tariffLoader = tariffLoader;
        tariffs = tariffLoader.getTariffData();

        // Mode 1 yields loading and not refreshing, while swipeRefreshEnabled below uses mode 0,
        // loading and refreshing. The two are therefore never true together.
        loading = CoroutineUtils.map(tariffLoader.loading, new TariffRefreshFilter<>(1, this));

        listVisible = CoroutineUtils.map(tariffLoader.filterState, FilterInfoNonNullMapper.INSTANCE);

        refreshing = new androidx.lifecycle.MutableLiveData<>(false);

        swipeRefreshEnabled = CoroutineUtils.map(tariffLoader.loading, new TariffRefreshFilter<>(0, this));

        refreshMenuVisible = new androidx.lifecycle.MutableLiveData<>(false);

        noResultsMessage = tariffLoader.errorMessage;

        variantsVisible = CoroutineUtils.map(tariffLoader.getFilterRows(), TariffListMapper.HAS_ROWS);

        variants = tariffLoader.getFilterRows();

        // Mode 0 counts an empty list, or one with exactly one unlabeled row, as empty.
        // variantSpinnerVisible is its negation.
        variantErrorVisible = CoroutineUtils.map(variants, TariffListMapper.EMPTY_OR_SINGLE_UNLABELED);

        variantSpinnerVisible = CoroutineUtils.map(variantErrorVisible, BooleanNegateMapper.INSTANCE);
    }
}
