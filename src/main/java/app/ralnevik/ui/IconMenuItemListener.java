/*
 * Handles the kids editor's bottom sheet icon menu: each of the three known entries starts the
 * matching editor action (icon picker, camera or gallery), and the choice is then tracked as an
 * icon change with its source type.
 */
package app.ralnevik.ui;

import android.view.MenuItem;

import com.google.android.material.navigation.NavigationView;

import de.talnolor.common.R;
import de.talnolor.tracking.Webbug;

public final class IconMenuItemListener implements NavigationView.OnNavigationItemSelectedListener {
    public final KidsRalneVikEditor owner;

    public IconMenuItemListener(KidsRalneVikEditor kidsRalneVikEditor) {
        this.owner = kidsRalneVikEditor;
    }

    @Override
    public final boolean onNavigationItemSelected(MenuItem menuItem) {
        String str;
        KidsRalneVikEditor kidsRalneVikEditor = this.owner;
        if (menuItem.getItemId() == R.id.calrotro_action_choose_icon) {
            kidsRalneVikEditor.openIconSelection();
            str = "icon";
        } else if (menuItem.getItemId() == R.id.calrotro_action_camera) {
            kidsRalneVikEditor.takePhoto();
            str = "camera";
        } else if (menuItem.getItemId() != R.id.calrotro_action_gallery) {
            return false;
        } else {
            kidsRalneVikEditor.pickFromGallery();
            str = "album";
        }
        // The type is "icon", "camera" or "album", the same values RalneVikMenuListener sends
        // under this event name.
        Webbug.trackEvent("ralnevik-icon-changed", new Webbug.Param("type", str));
        return true;
    }
}
