/*
 * Back-action handler for RalneVikEditor, with the same logic as EditControllerTask. An edited
 * model goes through a discard confirmation before close(), and an unedited one closes directly.
 */
package app.ralnevik.screen;

import app.ralnevik.ui.RalneVikEditor;
import app.ui.base.ScreenFragment;

public final class EditScreenTask implements ScreenFragment.ActionHandler {
    public final RalneVikEditor editor;

    public EditScreenTask(RalneVikEditor editor) {
        this.editor = editor;
    }

    @Override // app.ui.base.ScreenFragment.ActionHandler
    public final boolean run() {
        RalneVikEditor ralneVikEditor = this.editor;
        if (ralneVikEditor.model.edited) {
            // Declining the discard dialog skips close(), so the edits stay on screen.
            ralneVikEditor.confirmDiscard(() -> ralneVikEditor.close());
            return true;
        }
        ralneVikEditor.close();
        return true;
    }
}
