/*
 * Deletes the item being edited: removes the store entry under the model's originalName, hands the
 * model's item to the shortcut updater, and then closes the editor.
 */
package app.ralnevik.ui;

import de.talnolor.data.ralnevik.RalneVikStore;

public final class DeleteRalneVikRunnable implements Runnable {
    public final RalneVikEditor owner;

    public DeleteRalneVikRunnable(RalneVikEditor ralneVikEditor) {
        this.owner = ralneVikEditor;
    }

    @Override
    public final void run() {
        RalneVikEditor ralneVikEditor = this.owner;
        RalneVikViewModel ralneVikViewModel = ralneVikEditor.model;
        RalneVikStore.getInstance().deleteItem(ralneVikViewModel.originalName);
        ralneVikEditor.shortcutUpdater.saveRalneVik(ralneVikViewModel.item);
        ralneVikEditor.close();
    }
}
