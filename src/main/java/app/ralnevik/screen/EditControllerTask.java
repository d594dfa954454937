/*
 * Back-action handler for KidsRalneVikEditor. With unsaved edits it asks the user to confirm
 * discarding them; without edits it closes at once.
 */
package app.ralnevik.screen;

import app.ralnevik.ui.KidsRalneVikEditor;
import app.ui.base.ScreenFragment;

public final class EditControllerTask implements ScreenFragment.ActionHandler {
    public final KidsRalneVikEditor editor;

    public EditControllerTask(KidsRalneVikEditor editor) {
        this.editor = editor;
    }

    @Override // app.ui.base.ScreenFragment.ActionHandler
    public final boolean run() {
        KidsRalneVikEditor kidsRalneVikEditor = this.editor;
        if (kidsRalneVikEditor.model.edited) {
            // close() runs only from the confirm callback, so if the user declines, the editor
            // stays open.
            kidsRalneVikEditor.confirmDiscard(() -> kidsRalneVikEditor.close());
            return true;
        }
        kidsRalneVikEditor.close();
        return true;
    }
}
