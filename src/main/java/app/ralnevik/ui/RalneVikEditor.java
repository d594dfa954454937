/*
 * Drives one item's edit screen on top of a RalneVikViewModel: user actions such as the icon menu,
 * camera, gallery, contact pick and location search write into the model, and dialogs guard
 * discarding, deleting and renaming onto a name that already exists. The constructor derives three
 * request keys from a prefix and registers result listeners for them on the fragment, so the icon,
 * initials and location screens it opens later report back through those keys. The location
 * setters post to the main looper before touching the model. save checks the model's saveEnabled
 * flag and name collisions before it writes and closes.
 */
package app.ralnevik.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import app.contacts.ContactEntry;
import app.contacts.ContactLookup;
import app.coroutine.util.CoroutineUtils;
import app.display.ImagePicker;
import app.display.PhotoCallback;
import app.display.PhotoShooter;
import app.display.RalneVikIcons;
import app.location.proxy.LocationSetter;
import app.location2.LocationFinder;
import app.locationsearch.LocationSearchCallback;
import app.locationsearch.LocationSearchConfig;
import app.navigation.ActivityResultListener;
import app.navigation.ViewNavigator;
import app.permission.ContactsPermissionChecker;
import app.screen.LocationSearchFragment;
import app.screen.LocationVerifyScreen;
import app.shortcuts.ShortcutUpdater;
import app.ralnevik.screen.IconSelectionScreen;
import app.ui.base.ScreenFragment;

import com.google.android.material.snackbar.Snackbar;

import de.talnolor.app.dataflow.FragmentResultManager;
import de.talnolor.app.permission.LocationPermissionChecker;
import de.talnolor.common.R;
import de.talnolor.data.Location;
import de.talnolor.data.ralnevik.RalneVikStore;
import de.talnolor.utils.GraphicUtils;

import java.util.Objects;

import androidx.appcompat.widget.PopupMenu;

public class RalneVikEditor {
    public final Context context;
    public final ScreenFragment fragment;
    /**
     * Each request key is the constructor's prefix plus a suffix, e.g. prefix "edit" gives
     * "edit.icon", "edit.initials" and "edit.location"; an opened screen must be given the same
     * key for its result to reach the listener registered here.
     */
    public final String iconRequestKey;
    public final String initialsRequestKey;
    public final String locationRequestKey;
    public final RalneVikViewModel model;
    public final ViewNavigator navigator;
    public final LocationPermissionChecker permissionChecker;
    public final ContactsPermissionChecker contactsPermissionChecker;
    /**
     * SaveRunnable and DeleteRalneVikRunnable read this through the public field.
     */
    public final ShortcutUpdater shortcutUpdater;

    /**
     * Handles the result of a contact pick sent with request code 555 and fills the model from
     * that contact's name, postal address and photo.
     */
    public class ContactPhotoResultListener implements ActivityResultListener {
        public ContactPhotoResultListener() {
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent intent) {
            if (requestCode == 555) {
                // The listener unregisters itself on its first 555 result, before the outcome is
                // checked, so a later pick needs a fresh registration.
                RalneVikEditor.this.fragment.activityResultListeners.remove(this);
                if (resultCode == Activity.RESULT_OK && intent != null) {
                    Uri data = intent.getData();
                    Context context = RalneVikEditor.this.context;
                    ContactLookup contactLookup = new ContactLookup(context);
                    ContactEntry contactEntry = null;
                    Long contactId = null;
                    Cursor cursor = null;
                    // The picked URI is read only for its _id column; an exception while querying
                    // leaves contactId null, and then nothing in the model changes.
                    try {
                        cursor = context.getContentResolver().query(data, null, null, null, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            int columnIndex = cursor.getColumnIndex("_id");
                            if (columnIndex != -1) {
                                contactId = cursor.getLong(columnIndex);
                            }
                        }
                    } catch (Exception e) {
                        // an unreadable contact leaves no id
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                    Cursor contactCursor;
                    // Looks up the full contact by that id; only the first row is read, and the
                    // cursor is closed whether or not it had rows.
                    if (contactId != null && (contactCursor = contactLookup.queryContacts("contact_id=" + contactId)) != null) {
                        if (contactCursor.moveToFirst()) {
                            contactEntry = contactLookup.readContact(contactCursor, true, true);
                        }
                        contactCursor.close();
                    }
                    if (contactEntry != null) {
                        String name = contactEntry.name;
                        String postalAddress = contactEntry.postalAddress;
                        Bitmap bitmap = contactEntry.photo;
                        // The contact's name replaces the model's name before the location and
                        // icon are handled.
                        RalneVikEditor.this.model.setName(name);
                        if (postalAddress != null && postalAddress.length() > 0) {
                            // Line breaks in the address become commas, e.g. "Main St 1\r\n12345
                            // Town" becomes "Main St 1, 12345 Town"; the verify screen reports
                            // back through locationRequestKey.
                            LocationVerifyScreen.show(RalneVikEditor.this.navigator, new Location(postalAddress.replaceAll("[\\n\\r]+", ", ")), new LocationSearchCallback(RalneVikEditor.this.locationRequestKey, null), 0);
                        } else {
                            // A contact with no address clears the model's location.
                            RalneVikEditor.this.model.setLocation(null);
                        }
                        if (bitmap != null) {
                            // The photo is clipped with the emoji mask; a null result from masking
                            // falls through to the initials branch.
                            bitmap = GraphicUtils.maskBitmap(bitmap, RalneVikEditor.this.context.getDrawable(de.talnolor.android.R.drawable.haf_emoji_mask));
                        }
                        if (bitmap != null) {
                            RalneVikEditor.this.model.setImage(bitmap);
                        } else if (name != null) {
                            RalneVikEditor.this.model.setInitials(RalneVikIcons.initialsOf(name));
                        }
                    }
                }
            }
        }
    }

    /**
     * Shared by takePhoto and pickFromGallery: a delivered bitmap becomes the model's image, a
     * null bitmap is ignored, and a failure shows an error toast and logs.
     */
    public class PhotoCaptureCallback implements PhotoCallback {
        public PhotoCaptureCallback() {
        }

        @Override
        public void onFailure() {
            CoroutineUtils.showToast(RalneVikEditor.this.context, R.string.haf_ralnevik_photo_error, 1);
            Log.e("TMT", "canot take photo");
        }

        @Override
        public void onPhoto(Bitmap bitmap) {
            if (bitmap != null) {
                RalneVikEditor.this.model.setImage(bitmap);
            }
        }
    }

    /**
     * Receives a chosen location and applies it to the model on the main thread; null locations
     * are ignored.
     */
    public class LocationPickedListener implements LocationSetter {
        // outer editor, read by SetLocationRunnable
        final RalneVikEditor editor = RalneVikEditor.this;

        public LocationPickedListener() {
        }

        @Override
        public void setLocation(Location location, int i) {
            if (location != null) {
                // Posting to the main looper keeps the model update on the main thread even when
                // setLocation is called from another thread.
                new Handler(Looper.getMainLooper()).post(new SetLocationRunnable(this, location));
            }
        }
    }

    /**
     * Like LocationPickedListener, but it first resolves locations that are not final: a
     * current-position location goes to LocationFinder with this listener and the index passed
     * along, and a location marked for refinement opens the verify screen.
     */
    public class LocationRefineListener implements LocationSetter {
        // outer editor, read by SetLocationDeferredRunnable
        final RalneVikEditor editor = RalneVikEditor.this;

        public LocationRefineListener() {
        }

        @Override
        public void setLocation(Location location, int i) {
            if (location != null) {
                if (location.getType() == Location.TYP_CURRENT_POS) {
                    new LocationFinder(RalneVikEditor.this.context, this, i).requestLastLocation();
                } else if (location.isToRefine()) {
                    // The verify screen reports through locationRequestKey, so the refined
                    // location arrives via the listener the constructor registered for that key.
                    LocationVerifyScreen.show(RalneVikEditor.this.navigator, location, new LocationSearchCallback(RalneVikEditor.this.locationRequestKey, null), 0);
                } else {
                    new Handler(Looper.getMainLooper()).post(new SetLocationDeferredRunnable(this, location));
                }
            }
        }
    }

    /**
     * The icon and initials adapters are wrapped in the screen package's listener types before
     * registration, and the location key gets a LocationResultListener bound to this editor; all
     * three use screenFragment as their owner.
     */
    public RalneVikEditor(Context context, ViewNavigator screenNavigation2, RalneVikViewModel ralneVikViewModel, ScreenFragment screenFragment, String requestKeyPrefix) {
        this.context = context;
        this.navigator = screenNavigation2;
        this.fragment = screenFragment;
        this.model = ralneVikViewModel;
        this.iconRequestKey = requestKeyPrefix + ".icon";
        this.initialsRequestKey = requestKeyPrefix + ".initials";
        this.locationRequestKey = requestKeyPrefix + ".location";
        this.permissionChecker = new LocationPermissionChecker(context);
        this.contactsPermissionChecker = new ContactsPermissionChecker(context);
        this.shortcutUpdater = new ShortcutUpdater(context);
        IconSelectionResultListener iconSelectionResultListener = new IconSelectionResultListener(ralneVikViewModel);
        FragmentResultManager fragmentResultManager = FragmentResultManager.INSTANCE;
        fragmentResultManager.registerListener(this.iconRequestKey, screenFragment, new app.ralnevik.screen.IconSelectionResultListener(iconSelectionResultListener));
        InitialsResultListener initialsResultListener = new InitialsResultListener(ralneVikViewModel);
        fragmentResultManager.registerListener(this.initialsRequestKey, screenFragment, new app.ralnevik.screen.InitialsResultListener(initialsResultListener));
        fragmentResultManager.registerListener(this.locationRequestKey, screenFragment, new LocationResultListener(this));
    }

    /**
     * The base dialogs are plain yes/no prompts; KidsRalneVikEditor overrides discard and delete
     * but not confirmNameExists.
     */
    public void confirmDiscard(Runnable runnable) {
        confirmDialog(runnable, this.context.getString(R.string.haf_ralnevik_edit_confirm_cancel));
    }

    public void confirmDelete(Runnable runnable) {
        confirmDialog(runnable, this.context.getString(R.string.haf_ralnevik_edit_confirm_delete));
    }

    public void confirmNameExists(Runnable runnable) {
        // The message embeds the model's current name, which is the one that collides with a
        // stored item.
        confirmDialog(runnable, this.context.getString(R.string.haf_ralnevik_edit_name_exists, this.model.getName()));
    }

    public void close() {
        this.navigator.hide();
    }

    public void takePhoto() {
        Drawable drawable = this.context.getDrawable(de.talnolor.android.R.drawable.haf_emoji_mask);
        // A missing mask drawable fails here with a NullPointerException before the camera starts.
        Objects.requireNonNull(drawable);
        new PhotoShooter(this.context, this.fragment, this.fragment, new PhotoCaptureCallback(), drawable).launchCamera();
    }

    public void pickFromGallery() {
        ImagePicker imagePicker = new ImagePicker(this.context, this.fragment, this.navigator, new PhotoCaptureCallback());
        // The gallery image gets the same emoji mask resource that the camera path uses.
        imagePicker.setOverlayResource(de.talnolor.android.R.drawable.haf_emoji_mask);
        imagePicker.pickImage();
    }

    public final void save() {
        // saveEnabled comes from LiveData; null counts as disabled, so save then does nothing and
        // the editor stays open.
        Boolean saveEnabled = this.model.saveEnabled.getValue();
        if (saveEnabled != null && saveEnabled) {
            RalneVikViewModel ralneVikViewModel = this.model;
            // a renamed item would overwrite another stored item of that name
            if (!Objects.equals(ralneVikViewModel.item.getName(), ralneVikViewModel.originalName)
                    && RalneVikStore.getInstance().getItem(ralneVikViewModel.item.getName()) != null) {
                // Example: originalName "Home", new name "Work", and the store already holds
                // "Work" opens the overwrite prompt; a new item whose originalName is null and
                // whose name is taken goes the same way. On yes, SaveRunnable does the saving and
                // closing instead of this method.
                confirmNameExists(new SaveRunnable(this));
                return;
            }
            String originalName = this.model.originalName;
            // Shortcuts are refreshed here only when originalName is set.
            if (originalName != null) {
                this.shortcutUpdater.refreshShortcuts();
            }
            // The old name, possibly null, goes to saveItem, and the editor closes right after.
            this.model.saveItem(originalName);
            close();
        }
    }

    public void trySave() {
        // Only IllegalArgumentException from saving is caught: the user gets an error toast and
        // the editor closes without saving again; other exceptions propagate.
        try {
            save();
        } catch (IllegalArgumentException e) {
            CoroutineUtils.showToast(this.context, R.string.haf_ralnevik_saving_error, 0);
            close();
        }
    }

    public void showIconMenu(View view) {
        PopupMenu popupMenu = new PopupMenu(this.context, view);
        popupMenu.getMenuInflater().inflate(de.talnolor.android.R.menu.haf_ralnevik_icon_edit, popupMenu.getMenu());
        RalneVikMenuListener menuListener = new RalneVikMenuListener(this);
        popupMenu.setOnMenuItemClickListener(menuListener);
        // A one-entry menu is never shown; its only item runs at once through the same listener,
        // so the choice is still tracked.
        if (popupMenu.getMenu().size() == 1) {
            menuListener.onMenuItemClick(popupMenu.getMenu().getItem(0));
        } else {
            popupMenu.show();
        }
    }

    public void showLocationPicker() {
        LocationSearchFragment locationSearchFragment = new LocationSearchFragment();
        LocationSearchConfig locationSearchConfig = new LocationSearchConfig();
        // The search starts with the name of the model's current location, which may be null.
        locationSearchConfig.initialText = this.model.locationData.getValue() != null ? this.model.locationData.getValue().getName() : null;
        s.c.a.d.t.h.INSTANCE.setParameters(locationSearchFragment, locationSearchConfig, this.locationRequestKey, null);
        this.navigator.showView(locationSearchFragment, 7);
    }

    public void openIconSelection() {
        ViewNavigator screenNavigation2 = this.navigator;
        // Each argument is put in the bundle only when it is non-null, so a model without an icon
        // key opens the screen with no icon argument.
        String iconKey = this.model.iconKey;
        String requestKey = this.iconRequestKey;
        IconSelectionScreen iconSelectionScreen = new IconSelectionScreen();
        Bundle bundle = new Bundle();
        if (iconKey != null) {
            bundle.putString("RalneVikIconSelectionScreen.icon", iconKey);
        }
        if (requestKey != null) {
            bundle.putString("RalneVikIconSelectionScreen.requestKey", requestKey);
        }
        iconSelectionScreen.setArguments(bundle);
        screenNavigation2.showView(iconSelectionScreen, 7);
    }

    public final void showSnackbar(int messageResId, int actionResId) {
        // requireView throws if the fragment has no view yet; the action button opens the app's
        // system settings through SnackbarActionListener.
        Snackbar snackbar = CoroutineUtils.makeSnackbar(this.fragment.requireView(), messageResId, 0);
        snackbar.setAction(snackbar.getContext().getText(actionResId), new SnackbarActionListener(this));
        snackbar.show();
    }

    /**
     * Yes dismisses the dialog and then runs the action; No has no listener and only closes the
     * dialog, so the action is dropped.
     */
    public final void confirmDialog(Runnable runnable, String str) {
        androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(this.context);
        dialogBuilder.setMessage(str);
        dialogBuilder.setPositiveButton(de.talnolor.android.R.string.haf_yes, new DismissAndRunConfirmListener(runnable));
        dialogBuilder.setNegativeButton(de.talnolor.android.R.string.haf_no, null);
        dialogBuilder.show();
    }
}
