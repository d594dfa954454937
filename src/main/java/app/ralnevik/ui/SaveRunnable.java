/*
 * Runs after the user confirms saving over an existing name: it saves under the model's current
 * name, refreshes shortcuts without checking originalName, and then closes the editor.
 */
package app.ralnevik.ui;

public final class SaveRunnable implements Runnable {
    public final RalneVikEditor owner;

    public SaveRunnable(RalneVikEditor ralneVikEditor) {
        this.owner = ralneVikEditor;
    }

    @Override
    public final void run() {
        RalneVikEditor ralneVikEditor = this.owner;
        ralneVikEditor.model.saveItem(ralneVikEditor.model.getName());
        ralneVikEditor.shortcutUpdater.refreshShortcuts();
        ralneVikEditor.close();
    }
}
