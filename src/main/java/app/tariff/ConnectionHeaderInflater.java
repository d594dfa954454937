/*
 * Inflates the connection detail header layout into a ViewStub and shows the stored connection in
 * it. The constructor keeps the connection and the optional request params, and inflateHeader
 * reads them when the header is built. The inflated ConnectionView gets the content background
 * colour and high elevation before the connection is handed to it.
 */
package app.tariff;

import android.content.Context;
import android.view.ViewStub;

import app.conn.search.ConnectionRequestParams;

import app.data.push.Connection;

import de.talnolor.android.R;
import de.talnolor.ui.view.ConnectionView;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Header that shows the connection with content background and high elevation. requestParams may
 * be null and is passed on as is.
 */
public final class ConnectionHeaderInflater extends HeaderStubInflater {
    public final Connection connection;
    public final ConnectionRequestParams requestParams;

    /**
     * Only connection is checked for null; requestParams may be null and reaches setConnection
     * unchanged.
     */
    public ConnectionHeaderInflater(Connection connection, ConnectionRequestParams connectionRequestParams) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(connection, "connection");
        this.connection = connection;
        this.requestParams = connectionRequestParams;
    }

    @Override // app.tariff.HeaderStubInflater
    public void inflateHeader(ViewStub viewStub) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(viewStub, "headerStub");
        viewStub.setLayoutResource(R.layout.haf_view_connection_detail_head);
        // The layout resource must be set before inflate(), because inflate() replaces the stub
        // with that layout.
        ConnectionView connectionView = (ConnectionView) viewStub.inflate().findViewById(de.talnolor.common.R.id.connection_detail_head);
        // If the layout has no view with that id, nothing is styled or filled and the header stays
        // blank.
        if (connectionView != null) {
            Context context = connectionView.getContext();
            connectionView.setBackgroundColor(context.getColor(de.talnolor.R.color.haf_background_content));
            Context context2 = connectionView.getContext();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(context2, "it.context");
            float dimension = context2.getResources().getDimension(de.talnolor.R.dimen.haf_material_elevation_high);
            connectionView.setElevation(dimension);
            connectionView.setConnection(this.requestParams, this.connection);
        }
    }
}
