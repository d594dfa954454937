/*
 * Immutable pair of a connection and one section, neither of which may be null; there is no equals
 * override, so instances compare by identity.
 */
package app.map.params;

import app.data.push.Connection;
import app.data.push.Section;

import kotlin.jvm.internal.Intrinsics;

/**
 * Pairs a {@link Connection} with a {@link Section}.
 */
public final class ConnectionSection {

    public final Connection connection;

    public final Section section;

    public ConnectionSection(Connection connection, Section section) {
        Intrinsics.checkNotNullParameter(connection, "connection");
        Intrinsics.checkNotNullParameter(section, "section");

        this.connection = connection;
        this.section = section;
    }

}
