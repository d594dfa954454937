package app.map.connection;

import app.data.push.Connection;
import app.data.push.Section;
import app.map.focus.FocusState;

import kotlin.jvm.internal.Intrinsics;

/**
 * Bundles a connection, one focused section, a FocusState and three display flags for map, list
 * and AR into one value whose fields are all final, so an instance never changes after
 * construction.
 */
public final class ConnectionMapParams {

    public final Connection connection;

    public final Section focusedSection;

    public final FocusState connectionMapData;

    public final boolean showMap;

    public final boolean showList;

    public final boolean showAr;

    public ConnectionMapParams(Connection connection, Section focusedSection,
                               FocusState connectionMapData, boolean showMap,
                               boolean showList, boolean showAr) {

        // The three object references throw at once when null; the booleans need no check.
        Intrinsics.checkNotNullParameter(connection, "connection");
        Intrinsics.checkNotNullParameter(focusedSection, "focusedSection");
        Intrinsics.checkNotNullParameter(connectionMapData, "connectionMapData");

        this.connection = connection;
        this.focusedSection = focusedSection;
        this.connectionMapData = connectionMapData;
        this.showMap = showMap;
        this.showList = showList;
        this.showAr = showAr;
    }

}
