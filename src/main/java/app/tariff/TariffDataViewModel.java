/*
 * Holds tariff screen state in LiveData and loads the tariff filter configuration off the caller's
 * thread. Subclasses supply the tariff data and filter rows. loadFilterConfig starts
 * LoadFilterConfigTask, which parses the config, checks the current tariff data for filter values,
 * and then posts loading false and a new TariffFilterInfo.
 */
package app.tariff;

import android.content.Context;
import android.content.res.Resources;

import androidx.lifecycle.LiveData;

import app.coroutine.util.CoroutineUtils;

import app.data.push.Named;

import app.tariff.filter.TariffException;
import app.tariff.filter.TariffFilterSelections;

import de.talnolor.tariff.filters.config.TariffFilter;
import de.talnolor.tariff.filters.config.TariffFilterConfig;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class TariffDataViewModel {
    public final Context context;
    /**
     * Error text, loading flag and filter state for observers; the task writes them with
     * postValue, which may be called from any thread.
     */
    public final androidx.lifecycle.MutableLiveData<String> errorMessage;
    public final androidx.lifecycle.MutableLiveData<TariffFilterInfo> filterState;
    public final androidx.lifecycle.MutableLiveData<Boolean> loading;

    public TariffDataViewModel(Context context) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        this.errorMessage = new androidx.lifecycle.MutableLiveData<>();
        this.loading = new androidx.lifecycle.MutableLiveData<>();
        this.filterState = new androidx.lifecycle.MutableLiveData<>();
    }

    public abstract LiveData<List<Named>> getFilterRows();

    public abstract LiveData<TicketFactory.TariffResult> getTariffData();

    /**
     * Subclasses can override this to do work first, then call this version.
     */
    public void loadFilterConfig() {
        CoroutineUtils.runAsync(new LoadFilterConfigTask());
    }

    public final class LoadFilterConfigTask extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
        public LoadFilterConfigTask() {
            super(0);
        }

        @Override
        public Object invoke() {
            Context context = TariffDataViewModel.this.context;
            TariffFilterConfig tariffFilterConfig;
            try {
                // Read and parse errors of these three kinds become a TariffException; it leaves
                // invoke before loading or filterState are posted, so neither changes.
                InputStream openConfigStream = TariffFilterConfig.openConfigStream(context);
                try (Reader inputStreamReader = new InputStreamReader(openConfigStream)) {
                    tariffFilterConfig = (TariffFilterConfig) new com.google.gson.Gson().fromJson(inputStreamReader, TariffFilterConfig.class);
                }
            } catch (Resources.NotFoundException | IOException | com.google.gson.JsonParseException e) {
                throw new TariffException("cannot load filter configuration", e);
            }
            // Filters are only offered when the first tariff carries filter values and the config has a non-empty row
            boolean hasFilters = false;
            // Reads the current tariff data value once; if it is null, or the first group or its
            // first fare is empty, hasFilters stays false.
            TicketFactory.TariffResult tariffResult = TariffDataViewModel.this.getTariffData().getValue();
            if (tariffResult != null) {
                List<TicketFactory.FareGroup> list = tariffResult.groups;
                if (list != null && !list.isEmpty()) {
                    TicketFactory.FareGroup fareGroup = list.get(0);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(fareGroup, "tl[0]");
                    if (!fareGroup.fares.isEmpty()) {
                        TicketFactory.FareGroup fareGroup2 = list.get(0);
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(fareGroup2, "tl[0]");
                        TicketFactory.TariffDetail tariffDetail = (TicketFactory.TariffDetail) fareGroup2.fares.get(0);
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(tariffDetail, "tl[0].tariffList[0]");
                        Map<String, List<String>> map = tariffDetail.extras;
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(map, "tl[0].tariffList[0].filterValues");
                        if (!map.isEmpty()) {
                            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(tariffFilterConfig, "config");
                            // Example: filters [[], [f1]] skip the empty first row and set
                            // hasFilters to true at the second; [[], []] leave it false.
                            Iterator<List<TariffFilter>> it = tariffFilterConfig.getFilters().iterator();
                            while (it.hasNext()) {
                                List<TariffFilter> row = it.next();
                                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(row, "row");
                                if (!row.isEmpty()) {
                                    hasFilters = true;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            // Loading is cleared before the filter state is posted, so observers of loading may
            // see it change first.
            TariffDataViewModel.this.loading.postValue(Boolean.FALSE);
            androidx.lifecycle.MutableLiveData<TariffFilterInfo> filterState = TariffDataViewModel.this.filterState;
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(tariffFilterConfig, "config");
            // Each load builds a new TariffFilterSelections from the config, so earlier selections
            // are not carried over.
            TariffFilterSelections tariffFilterSelections = new TariffFilterSelections(tariffFilterConfig);
            filterState.postValue(new TariffFilterInfo(tariffFilterConfig, tariffFilterSelections, hasFilters));
            return kotlin.Unit.INSTANCE;
        }
    }
}
