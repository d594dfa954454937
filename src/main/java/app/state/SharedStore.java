/*
 * A process-wide holder for one journey, kept in a mutable static field that starts as null.
 */
package app.state;

import app.data.push.Journey;

public final class SharedStore {

    public static Journey journey = null;

    public SharedStore() {

    }
}
