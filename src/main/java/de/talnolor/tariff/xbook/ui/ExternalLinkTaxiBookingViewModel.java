/*
 * A taxi booking view model driven by an external link. externalLink is the source value: tariff
 * and connection are derived from it through the mappers, and hasConnection is derived in turn
 * from connection. When ConnectionRequestListener gets a result, it schedules
 * startConnectionSearch on the UI thread. That method sets the request variant, starts a
 * ConnectionSearchService with a ConnectionCallback and marks loading. The callback takes the
 * first connection found, attaches it to the link of the first fare and republishes that link
 * through setExternalLink. If no connection is found, it posts a one-time no-connection error.
 * dateTimeData turns each date it is given into an ISO 8601 string for the base class.
 */
package de.talnolor.tariff.xbook.ui;

import android.app.Application;

import androidx.lifecycle.LiveData;

import app.data.push.CalendarDate;
import app.data.push.Connection;
import app.data.push.ConnectionList;
import app.kernel.RequestParamsHolder;
import app.kernel.RequestStatus;
import app.conn.search.ConnectionListener;
import app.conn.search.ConnectionRequestParams;
import app.conn.search.ConnectionSearchService;
import app.datetime.proxy.DateTimeProvider;
import app.connection.search.BaseConnectionSearch;
import app.navigation.SettingsHolder;
import app.tariff.TicketFactory;
import app.binding.SingleEvent;
import app.coroutine.util.CoroutineUtils;

import de.talnolor.booking.service.BookingService;
import de.talnolor.booking.viewmodel.TaxiBookingViewModel;
import de.talnolor.data.ExternalLink;
import de.talnolor.utils.AppUtils;

import java.util.List;
import java.util.Locale;

import androidx.lifecycle.MutableLiveData;


public final class ExternalLinkTaxiBookingViewModel extends TaxiBookingViewModel {
    private final LiveData<Connection> connection;
    private final MutableLiveData<SingleEvent<Integer>> _errorLoadingConnection;
    private final RequestParamsHolder<ConnectionRequestParams> conReqParams;
    private final MutableLiveData<CalendarDate> dateTime;
    private final DateTimeProvider dateTimeData;
    private final MutableLiveData<ExternalLink> externalLink;
    private final LiveData<Boolean> hasConnection;
    private final MutableLiveData<Boolean> loadingConnection;
    private final LiveData<TicketFactory.TariffDetail> tariff;

    public ExternalLinkTaxiBookingViewModel(Application application, BookingService bookingService) {
        super(application, bookingService);
        // The link starts as an empty ExternalLink, not null, so the mappers first receive a real
        // link.
        this.externalLink = new MutableLiveData<>(new ExternalLink());
        LiveData<TicketFactory.TariffDetail> tariffData = CoroutineUtils.map(this.externalLink, TariffDefinitionMapper.instance);
        this.tariff = tariffData;
        LiveData<Connection> connectionData = CoroutineUtils.map(this.externalLink, ConnectionMapper.instance);
        this.connection = connectionData;
        this.dateTime = new MutableLiveData<>();
        // The holder starts from params built with three null arguments, and is given the copier
        // for copying params.
        this.conReqParams = new RequestParamsHolder<>(new ConnectionRequestParams(null, null, null), ConnectionRequestParamsCopier.instance);
        // hasConnection is two steps away from externalLink: link, then connection, then presence.
        LiveData<Boolean> hasConnectionData = CoroutineUtils.map(this.connection, ConnectionPresenceMapper.instance);
        this.hasConnection = hasConnectionData;
        this.loadingConnection = new MutableLiveData<>(Boolean.FALSE);
        this._errorLoadingConnection = new MutableLiveData<>();
        this.dateTimeData = new DateTimeProvider() {
            public CalendarDate date;

            @Override
            public void setValue(CalendarDate date) {
                // The raw value is stored, so after setValue(null) getValue returns null
                // while the booking text is built from a new CalendarDate. Milliseconds are
                // zero-padded to three digits, e.g. 7 becomes "007".
                this.date = date;
                TaxiBookingViewModel model = ExternalLinkTaxiBookingViewModel.this;
                if (date == null) {
                    date = new CalendarDate();
                }
                // ISO 8601 date and time with milliseconds and zone offset
                String dateTimeText = date.formatDate() + "T" + date.getTime(true) + "."
                        + String.format(Locale.getDefault(), "%03d", Long.valueOf(date.getTimeInMillis() % 1000L));
                // The offset is treated as milliseconds. For example, -19800000 gives the sign
                // "-", 330 minutes, 5 hours and 30 minutes, so the text ends in "-05:30". An
                // offset of 0 gives "+00:00".
                long offset = date.getTimezoneOffset();
                String withSign;
                if (offset < 0L) {
                    withSign = dateTimeText + "-";
                    // The offset is made positive first, so the divisions and the padding checks
                    // below work on positive numbers.
                    offset *= -1L;
                } else {
                    withSign = dateTimeText + "+";
                }
                long offsetMinutes = offset / 60000L;
                long offsetHours = offsetMinutes / 60L;
                // Only single-digit hours get a leading zero. For example, 5 becomes "05" and 12
                // stays "12".
                String withHours = (offsetHours < 10L ? withSign + "0" : withSign) + offsetHours + ":";
                long remainingMinutes = offsetMinutes % 60L;
                String result = (remainingMinutes < 10L ? withHours + "0" : withHours) + remainingMinutes;
                // The string is handed to the inherited setIso8601DateTime on every set, including
                // a set with null.
                model.setIso8601DateTime(result);
            }

            @Override
            public CalendarDate getValue() {
                return date;
            }
        };
    }

    public final RequestParamsHolder<ConnectionRequestParams> getConReqParams() {
        return this.conReqParams;
    }

    public final LiveData<Connection> getConnection() {
        return this.connection;
    }

    public final MutableLiveData<CalendarDate> getDateTime() {
        return this.dateTime;
    }

    public final DateTimeProvider getDateTimeData() {
        return this.dateTimeData;
    }

    public final LiveData<SingleEvent<Integer>> getErrorLoadingConnection() {
        return this._errorLoadingConnection;
    }

    public final MutableLiveData<ExternalLink> getExternalLink() {
        return this.externalLink;
    }

    public final LiveData<Boolean> getHasConnection() {
        return this.hasConnection;
    }

    public final MutableLiveData<Boolean> getLoadingConnection() {
        return this.loadingConnection;
    }

    public final LiveData<TicketFactory.TariffDetail> getTariff() {
        return this.tariff;
    }

    /**
     * The argument must not be null, because its content is read right after it is stored.
     * setValue is the LiveData method that must run on the main thread.
     */
    public final void setExternalLink(ExternalLink externalLink) {
        this.externalLink.setValue(externalLink);
        String content = externalLink.getContent();
        // Null content becomes an empty booking context.
        setBookingContext(content == null ? "" : content);
    }

    /**
     * When crp is not null, its request variant is overwritten from the stored setting, which is
     * null if the setting is missing. A null crp is passed to the service unchanged.
     */
    public final void startConnectionSearch(ConnectionRequestParams crp) {
        if (crp != null) {
            crp.requestVariant = SettingsHolder.instance.store.getString("XBOOK_TAXI_BOOKING_REQ_VARIANT", null);
        }
        ConnectionSearchService connectionSearchTask = new ConnectionSearchService(getApplication(), crp);
        // The callback keeps crp, so a successful result can store it back into conReqParams.
        connectionSearchTask.addListener(new ConnectionCallback(crp));
        connectionSearchTask.searchNewConnection();
        this.loadingConnection.postValue(Boolean.TRUE);
    }

    /**
     * Handles the events of one search. Only the two result events, onSearchFinished and
     * onFinished change state; the other callbacks are empty.
     */
    public final class ConnectionCallback implements ConnectionListener {
        public final ConnectionRequestParams requestParams;

        public ConnectionCallback(ConnectionRequestParams crp) {
            this.requestParams = crp;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onFinish() {
        }

        /**
         * Any request status that reaches this overload counts as a failure: loading ends and a
         * one-time no-connection error is posted.
         */
        @Override
        public void onResult(RequestStatus req) {
            ExternalLinkTaxiBookingViewModel.this.getLoadingConnection().postValue(Boolean.FALSE);
            CoroutineUtils.postEvent(ExternalLinkTaxiBookingViewModel.this._errorLoadingConnection,
                    de.talnolor.common.R.string.haf_no_connection);
        }

        @Override
        public void onConnectionRefreshed(Connection connection, ConnectionList connections) {
        }

        @Override
        public void onSearchFinished(ConnectionListener.RequestType req) {
            ExternalLinkTaxiBookingViewModel.this.getLoadingConnection().postValue(Boolean.FALSE);
        }

        @Override
        public void onSearchStarted(ConnectionListener.RequestType req) {
        }

        /**
         * Only the first connection is used. The link to republish is taken from the first fare of
         * the first fare group. If any step is missing, the current link stays as it is, but
         * non-null params are still stored.
         */
        @Override
        public void onResult(ConnectionListener.RequestType req, ConnectionList connections) {
            if (connections != null && connections.getCount() > 0) {
                Connection connection = connections.getConnection(0);
                ExternalLinkTaxiBookingViewModel.this.getLoadingConnection().postValue(Boolean.FALSE);
                TicketFactory.TariffResult createTariffResult = TicketFactory.createTariffResult(ExternalLinkTaxiBookingViewModel.this.getApplication(), connection.getTariff(), false, connection);
                List<TicketFactory.FareGroup> list = createTariffResult.groups;
                TicketFactory.FareGroup fareGroup = kotlin.collections.CollectionsKt.firstOrNull(list);
                List<TicketFactory.TariffDetail> fares;
                TicketFactory.TariffDetail tariffDetail;
                ExternalLink externalLink;
                if (fareGroup != null && (fares = fareGroup.fares) != null && (tariffDetail = kotlin.collections.CollectionsKt.firstOrNull(fares)) != null && (externalLink = tariffDetail.link) != null) {
                    // The found link gets the connection and request params before it replaces the
                    // current link. Replacing it refreshes the derived tariff, connection and
                    // hasConnection.
                    externalLink.setConnection(connection, this.requestParams);
                } else {
                    externalLink = null;
                }
                if (externalLink != null) {
                    ExternalLinkTaxiBookingViewModel.this.setExternalLink(externalLink);
                }
                ConnectionRequestParams crp = this.requestParams;
                if (crp != null) {
                    ExternalLinkTaxiBookingViewModel.this.getConReqParams().setParams(crp);
                }
            } else {
                // A null or empty list posts the error event. Loading is not reset in this branch;
                // onSearchFinished and onFinished post false.
                ExternalLinkTaxiBookingViewModel.this._errorLoadingConnection.postValue(new SingleEvent<>(de.talnolor.common.R.string.haf_no_connection));
            }
        }

        public void onFinished() {
            ExternalLinkTaxiBookingViewModel.this.getLoadingConnection().postValue(Boolean.FALSE);
        }
    }

    /**
     * Bridges a BaseConnectionSearch. An error posts a one-time CGI failure message, and a result
     * starts a connection search with the returned params.
     */
    public final class ConnectionRequestListener implements BaseConnectionSearch.SearchCallback {
        @Override
        public void onError(ConnectionRequestParams requestParams, String message) {
            CoroutineUtils.postEvent(ExternalLinkTaxiBookingViewModel.this._errorLoadingConnection,
                    de.talnolor.common.R.string.haf_error_code_CGI_FAIL);
        }

        @Override
        public void onResult(ConnectionRequestParams requestParams, boolean streamedResults) {
            // The search is started from the UI thread.
            AppUtils.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    ExternalLinkTaxiBookingViewModel.this.startConnectionSearch(requestParams);
                }
            });
        }
    }
}
