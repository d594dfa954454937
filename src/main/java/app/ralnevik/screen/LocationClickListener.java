/*
 * Handles the location button of ItemEditScreen. It reads the screen's current editor at click
 * time and opens its location picker.
 */
package app.ralnevik.screen;

import android.view.View;

public final class LocationClickListener implements View.OnClickListener {
    public final ItemEditScreen screen;

    public LocationClickListener(ItemEditScreen itemEditScreen) {
        this.screen = itemEditScreen;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.screen.editor.showLocationPicker();
    }
}
