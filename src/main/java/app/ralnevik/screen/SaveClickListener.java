/*
 * Handles the save button of ItemEditScreen by calling trySave on whichever editor the screen
 * holds at click time.
 */
package app.ralnevik.screen;

import android.view.View;

public final class SaveClickListener implements View.OnClickListener {
    public final ItemEditScreen screen;

    public SaveClickListener(ItemEditScreen itemEditScreen) {
        this.screen = itemEditScreen;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.screen.editor.trySave();
    }
}
