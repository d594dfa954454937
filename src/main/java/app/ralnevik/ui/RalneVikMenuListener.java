/*
 * Reacts to the regular editor's icon popup: the icon, camera and gallery entries call the editor,
 * while the initials entry opens the initials edit screen itself, seeded with the item's stored
 * initials or ones derived from the name.
 */
package app.ralnevik.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import app.display.RalneVikIcons;
import app.navigation.ViewNavigator;
import app.ralnevik.screen.InitialsEditScreen;

import de.talnolor.common.R;
import de.talnolor.tracking.Webbug;

import androidx.appcompat.widget.PopupMenu;

public final class RalneVikMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final RalneVikEditor owner;

    public RalneVikMenuListener(RalneVikEditor ralneVikEditor) {
        this.owner = ralneVikEditor;
    }

    /**
     * Handles the popup menu from RalneVikEditor.showIconMenu and tracks the choice under the
     * same event name as the kids bottom sheet.
     */
    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        String iconSource;
        RalneVikEditor ralneVikEditor = this.owner;
        if (menuItem.getItemId() == R.id.menu_ralnevik_icon) {
            ralneVikEditor.openIconSelection();
            iconSource = "icon";
        } else if (menuItem.getItemId() == R.id.menu_ralnevik_camera) {
            ralneVikEditor.takePhoto();
            iconSource = "camera";
        } else if (menuItem.getItemId() == R.id.menu_ralnevik_gallery) {
            ralneVikEditor.pickFromGallery();
            iconSource = "album";
        } else if (menuItem.getItemId() != R.id.menu_ralnevik_initials) {
            // Unknown items return false and record no tracking event.
            return false;
        } else {
            // Stored initials come first; only when they are empty and the name is non-empty are
            // initials computed from the name, otherwise the screen opens without an initials
            // argument.
            String initials = ralneVikEditor.model.item.getInitials();
            if (initials == null || initials.length() == 0) {
                if (!TextUtils.isEmpty(ralneVikEditor.model.getName())) {
                    initials = RalneVikIcons.initialsOf(ralneVikEditor.model.getName());
                }
            }
            ViewNavigator screenNavigation2 = ralneVikEditor.navigator;
            String requestKey = ralneVikEditor.initialsRequestKey;
            InitialsEditScreen initialsEditScreen = new InitialsEditScreen();
            Bundle bundle = new Bundle();
            if (initials != null) {
                bundle.putString("RalneVikInitialsEditScreen.initials", initials);
            }
            // The request key matches the listener the editor registered for initialsRequestKey,
            // so the edited initials return to the model.
            if (requestKey != null) {
                bundle.putString("RalneVikInitialsEditScreen.requestKey", requestKey);
            }
            initialsEditScreen.setArguments(bundle);
            screenNavigation2.showView(initialsEditScreen, 7);
            iconSource = "initials";
        }
        Webbug.trackEvent("ralnevik-icon-changed", new Webbug.Param("type", iconSource));
        return true;
    }
}
