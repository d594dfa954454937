/*
 * Receives the text result of the camera location input and puts it into the location search
 * field.
 */
package app.screen;

import android.os.Bundle;

import app.dataflow.callbacks.BundleCallback;

public final class ScreenListener implements BundleCallback {
    public final LocationSearchFragment screen;

    public ScreenListener(LocationSearchFragment locationSearchFragment) {
        this.screen = locationSearchFragment;
    }

    @Override // app.dataflow.callbacks.BundleCallback
    public final void deliver(String str, Bundle bundle) {
        LocationSearchFragment locationSearchFragment = this.screen;
        // A missing key yields an empty string, which clears the field; the first argument is not
        // used.
        String string = bundle.getString("LocationCameraInputScreen.LocationResultText", "");
        locationSearchFragment.inputField.setText(string);
        // The cursor moves to the end of the new text, e.g. to index 6 for "Berlin".
        locationSearchFragment.inputField.setSelection(string.length());
    }
}
