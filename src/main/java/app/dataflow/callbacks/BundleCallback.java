package app.dataflow.callbacks;

import android.os.Bundle;

/**
 * Implemented by receivers of Bundle payloads. The string is passed alongside the bundle, not
 * inside it.
 */
public interface BundleCallback {

    /**
     * receive a payload as a bundle
     * @param locationType a string passed along with the payload
     * @param parameters a bundle containing payload data
     */
    void deliver(String locationType, Bundle parameters);
}
