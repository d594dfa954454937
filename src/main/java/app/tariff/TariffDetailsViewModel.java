/*
 * Loads one tariff on demand and exposes it and its rule rows as LiveData. loadFilterConfig starts
 * a TariffRequester search with the stored params. On success the listener publishes the result,
 * opens the max-price link if there is one, and hands over to the base class's loadFilterConfig.
 * Errors set the inherited errorMessage; loading and context are inherited as well.
 */
package app.tariff;

import android.app.Activity;

import androidx.lifecycle.LiveData;

import app.data.push.Named;
import app.data.push.Tariff;
import app.kernel.RequestStatus;
import app.kernel.tariff.TariffRequestListener;
import app.kernel.tariff.TariffRequester;
import app.kernel.tariff.EvvoBexRequestParams;
import app.navigation.ViewNavigator;
import app.net.PushManager;
import app.coroutine.util.CoroutineUtils;

import de.talnolor.data.ExternalLink;

import java.util.List;

public final class TariffDetailsViewModel extends TariffDataViewModel {
    public final Activity activity;
    public final EvvoBexRequestParams evvoBexParams;
    /**
     * Picks the mode passed to PushManager.openLinkInternal (12 when true, 7 when false), and its
     * negation is passed as the call's final flag.
     */
    public final boolean showExternalContent;
    public final TariffRequestListener tariffCallback;
    public final androidx.lifecycle.MutableLiveData<TicketFactory.TariffResult> tariffInfoLiveData;
    public final androidx.lifecycle.MutableLiveData<List<Named>> tariffListLiveData;

    public TariffDetailsViewModel(Activity activity,
                                  ViewNavigator talnolorViewNavigation,
                                  EvvoBexRequestParams evvoBexRequestParams,
                                  boolean showExternalContent) {
        super(activity);

        this.activity = activity;
        this.evvoBexParams = evvoBexRequestParams;
        this.showExternalContent = showExternalContent;

        // Built before the two LiveData fields below are assigned. It only touches them in
        // callbacks, and those follow loadFilterConfig, which can't run until the constructor has
        // returned.
        this.tariffCallback = new TariffRequestListener() {
            @Override
            public void onError(RequestStatus requestStatus) {
                // If no tariff has been shown yet, the base class's loadFilterConfig takes over.
                // Once a tariff has been shown, only the loading flag is reset here, so the
                // earlier result stays visible.
                if (tariffInfoLiveData.getValue() == null) {
                    TariffDetailsViewModel.super.loadFilterConfig();
                } else {
                    loading.setValue(false);
                }
                if (requestStatus != null) {
                    errorMessage.setValue(CoroutineUtils.getErrorText(context, requestStatus)
                            .toString());
                }
            }

            @Override
            public void onTariffLoaded(Tariff tariffData) {

                if (tariffData.getMaxPrice() != null) {
                    ExternalLink link = PushManager.resolveLink(context,
                            tariffData.getMaxPrice(), tariffData);
                    PushManager.openLinkInternal(TariffDetailsViewModel.this.activity, link,
                            talnolorViewNavigation, null,
                            showExternalContent ? 12 : 7, !showExternalContent);
                }

                tariffInfoLiveData.setValue(TicketFactory.createTariffResult(
                        context,
                        tariffData,
                        false,
                        null));

                tariffListLiveData.setValue(tariffData.getRules());

                // Calls the base implementation directly, because this class's override would
                // return at once: loading is still true from the request that produced this
                // result.
                TariffDetailsViewModel.super.loadFilterConfig();

                errorMessage.setValue(null);
            }

            @Override
            public void onRequestStart() {

            }

            @Override
            public void onRequestCancel() {

            }
        };

        this.tariffInfoLiveData = new androidx.lifecycle.MutableLiveData<>();
        this.tariffListLiveData = new androidx.lifecycle.MutableLiveData<>();
    }

    @Override
    public LiveData<TicketFactory.TariffResult> getTariffData() {
        return tariffInfoLiveData;
    }

    @Override
    public LiveData<List<Named>> getFilterRows() {
        return tariffListLiveData;
    }

    @Override
    public void loadFilterConfig() {
        // Boolean.TRUE.equals treats a null loading value as not loading, so the first call goes
        // ahead; while a request is marked loading, further calls do nothing.
        if (Boolean.TRUE.equals(loading.getValue())) {
            return;
        }

        loading.setValue(true);

        TariffRequester loader = new TariffRequester(this.context);
        loader.setListener(tariffCallback);
        EvvoBexRequestParams params = this.evvoBexParams;
        loader.executor.execute(loader.new SearchTask(params));
    }
}
