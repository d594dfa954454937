package app.kernel.tariff;

import app.data.push.Tariff;
import app.kernel.RequestStatus;

/**
 * Hears how a tariff search of {@link TariffRequester} goes; all calls come on the UI thread.
 */
public interface TariffRequestListener {

    void onRequestStart();

    void onTariffLoaded(Tariff tariff);

    void onError(RequestStatus requestStatus);

    void onRequestCancel();
}
