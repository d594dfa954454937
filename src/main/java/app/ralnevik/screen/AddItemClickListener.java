/*
 * Starts creating a new item: each click asks the settings fragment to open the item editor with a
 * freshly constructed, empty RalneVikItem.
 */
package app.ralnevik.screen;

import android.view.View;

import de.talnolor.data.ralnevik.RalneVikItem;

import java.util.Objects;

public final class AddItemClickListener implements View.OnClickListener {
    public final RalneVikSettingsFragment fragment;

    public AddItemClickListener(RalneVikSettingsFragment ralneVikSettingsFragment) {
        this.fragment = ralneVikSettingsFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        RalneVikSettingsFragment ralneVikSettingsFragment = this.fragment;
        // Fails fast with a NullPointerException if the listener was built with a null fragment.
        Objects.requireNonNull(ralneVikSettingsFragment);
        ralneVikSettingsFragment.openItemEditor(new RalneVikItem());
    }
}
