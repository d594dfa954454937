/*
 * Carries the activity, view navigator, connection and search params for the tariff overview. It
 * implements the adapter's navigation interface so it can be handed to TariffOverviewAdapter. The
 * fragment builds one only when the connection and the params are both present.
 */
package app.tariff;

import android.app.Activity;

import app.conn.search.ConnectionRequestParams;
import app.data.push.Connection;
import app.navigation.ViewNavigator;

public class TariffOverviewArgs implements TariffOverviewAdapter.TariffOverviewNavigation {
    public final Activity activity;
    public final ViewNavigator navigation;
    public final Connection connection;
    public final ConnectionRequestParams searchParams;

    public TariffOverviewArgs(Activity activity, ViewNavigator navigation,
                              Connection connection, ConnectionRequestParams searchParams) {

        this.activity = activity;
        this.navigation = navigation;
        this.connection = connection;
        this.searchParams = searchParams;
    }
}
