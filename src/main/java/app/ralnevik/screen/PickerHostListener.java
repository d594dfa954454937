/*
 * Adapter listener that only carries the settings fragment; ItemClickListener casts to this type
 * to reach that fragment.
 */
package app.ralnevik.screen;

public final class PickerHostListener implements RalneVikSettingsFragment.RalneVikListAdapter.ItemListener {
    public final RalneVikSettingsFragment screen;

    public PickerHostListener(RalneVikSettingsFragment ralneVikSettingsFragment) {
        this.screen = ralneVikSettingsFragment;
    }
}
