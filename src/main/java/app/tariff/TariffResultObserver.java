/*
 * Observer that redraws the tariff overview when a new connection and request params pair arrives.
 * It rebuilds the offer groups from the connection's tariff and gives them with the zones to the
 * adapter. Then it updates the header connection view.
 */
package app.tariff;

import android.util.Pair;

import app.conn.search.ConnectionRequestParams;

import app.data.push.Connection;
import app.data.push.Tariff;

import de.talnolor.ui.view.ConnectionView;

import java.util.List;
import java.util.Objects;

public final class TariffResultObserver implements androidx.lifecycle.Observer {
    public final TariffOverviewFragment fragment;

    public TariffResultObserver(TariffOverviewFragment tariffOverviewFragment) {
        this.fragment = tariffOverviewFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        TariffOverviewFragment tariffOverviewFragment = this.fragment;
        Pair pair = (Pair) obj;
        Objects.requireNonNull(tariffOverviewFragment);
        // A null pair or a null connection in it changes nothing.
        if (pair != null) {
            Connection connection = (Connection) pair.first;
            ConnectionRequestParams connectionRequestParams = (ConnectionRequestParams) pair.second;
            if (connection != null) {
                // The list is rebuilt only when the list and adapter exist and the connection has
                // a tariff.
                if (tariffOverviewFragment.groupList != null && tariffOverviewFragment.adapter != null) {
                    Tariff tariff = connection.getTariff();
                    if (tariff != null) {
                        List<TicketFactory.OfferGroup> createOfferGroups = TicketFactory.createOfferGroups(tariffOverviewFragment.requireContext(), tariff, connection);
                        tariffOverviewFragment.adapter.updateItems(createOfferGroups, tariff.getZones());
                        // The whole list is redrawn, since updateItems replaces all items.
                        tariffOverviewFragment.adapter.notifyDataSetChanged();
                    }
                }
                ConnectionView connectionView = tariffOverviewFragment.connectionView;
                // The header is updated even if the list was skipped, but only when request params
                // are present.
                if (connectionView != null && connectionRequestParams != null) {
                    connectionView.setConnection(connectionRequestParams, connection);
                }
            }
        }
    }
}
