/*
 * Handles the delete button of ItemEditScreen. When the editor's model holds an item, it asks for
 * confirmation and hands over a DeleteRalneVikRunnable to run on confirm.
 */
package app.ralnevik.screen;

import android.view.View;

import app.ralnevik.ui.DeleteRalneVikRunnable;
import app.ralnevik.ui.KidsRalneVikEditor;

public final class DeleteButtonClickListener implements View.OnClickListener {
    public final ItemEditScreen screen;

    public DeleteButtonClickListener(ItemEditScreen itemEditScreen) {
        this.screen = itemEditScreen;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        KidsRalneVikEditor kidsRalneVikEditor = this.screen.editor;
        // While the model has no item, the click does nothing.
        if (kidsRalneVikEditor.model.item != null) {
            kidsRalneVikEditor.confirmDelete(new DeleteRalneVikRunnable(kidsRalneVikEditor));
        }
    }
}
