/*
 * Delete handler for ItemEditFragment that works like DeleteButtonClickListener but goes through
 * the fragment's RalneVikEditor presenter. With an item present, the delete runs only after
 * confirmation.
 */
package app.ralnevik.screen;

import android.view.View;

import app.ralnevik.ui.DeleteRalneVikRunnable;
import app.ralnevik.ui.RalneVikEditor;

public final class ScreenDeleteClickListener implements View.OnClickListener {
    public final ItemEditFragment fragment;

    public ScreenDeleteClickListener(ItemEditFragment itemEditFragment) {
        this.fragment = itemEditFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        RalneVikEditor ralneVikEditor = this.fragment.presenter;
        // While the model has no item, the click does nothing.
        if (ralneVikEditor.model.item != null) {
            ralneVikEditor.confirmDelete(new DeleteRalneVikRunnable(ralneVikEditor));
        }
    }
}
