/*
 * Runs when the contact option is chosen in the item editor. It logs a tracking event, then either
 * launches the system contact picker or shows a permission snackbar. The picked contact is handled
 * by a ContactPhotoResultListener that is registered on the editor's fragment before the activity
 * starts.
 */
package app.ralnevik.screen;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.ContactsContract;

import app.ralnevik.ui.RalneVikEditor;

import de.talnolor.common.R;
import de.talnolor.tracking.Webbug;

import java.util.Objects;

public final class ContactPickRunnable implements Runnable {
    public final ItemEditFragment fragment;

    public ContactPickRunnable(ItemEditFragment itemEditFragment) {
        this.fragment = itemEditFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ItemEditFragment itemEditFragment = this.fragment;
        Objects.requireNonNull(itemEditFragment);
        Webbug.trackEvent("ralnevik-contact-pressed");
        RalneVikEditor ralneVikEditor = itemEditFragment.presenter;
        // Without contacts permission no picker is started, and the snackbar with its action is
        // the only feedback.
        if (ralneVikEditor.contactsPermissionChecker.areAllPermissionsGranted()) {
            Intent intent = new Intent("android.intent.action.PICK", ContactsContract.Contacts.CONTENT_URI);
            final RalneVikEditor.ContactPhotoResultListener contactPhotoResultListener = ralneVikEditor.new ContactPhotoResultListener();
            // The listener is registered before the launch so that it is already in the fragment's
            // listener list when the result for request code 555 arrives.
            ralneVikEditor.fragment.activityResultListeners.add(contactPhotoResultListener);
            try {
                ralneVikEditor.fragment.startActivityForResult(intent, 555);
                return;
            } catch (ActivityNotFoundException unused) {
                // If no app can handle the pick intent, the listener is removed again so no unused
                // listener stays registered.
                ralneVikEditor.fragment.activityResultListeners.remove(contactPhotoResultListener);
                return;
            }
        } else {
            ralneVikEditor.showSnackbar(R.string.haf_permission_contacts_snackbar, R.string.haf_permission_contacts_snackbar_action);
        }
    }
}
