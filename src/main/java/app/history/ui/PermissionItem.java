/*
 * Holds one entry of a settings permission list. It keeps display text and icon, a stable key, the
 * permission group it stands for, and a LiveData status that starts as REVOKED until its owner
 * sets the real value. The three label resources choose the text for the active, foreground-only
 * and inactive states. The four-argument constructor keeps the default on, on, off labels.
 */
package app.history.ui;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import app.display.PermissionStates;

import de.talnolor.common.R;

public class PermissionItem {

    @NonNull
    public final String key;
    public String title;
    public Drawable icon;
    public String description;
    public androidx.lifecycle.MutableLiveData<PermissionStates.Status> status = new androidx.lifecycle.MutableLiveData<>(PermissionStates.Status.REVOKED);
    @StringRes
    public int activeLabelRes = R.string.haf_settings_permissions_on;
    @StringRes
    public int foregroundLabelRes = R.string.haf_settings_permissions_on;
    @StringRes
    public int inactiveLabelRes = R.string.haf_settings_permissions_off;
    /**
     * Filled in after construction with the group this entry represents. It stays null until then.
     */
    public String[] permissions;
    /**
     * Marks the final entry in a list so its divider can be hidden.
     */
    public boolean lastItem;

    public PermissionItem(String title, Drawable icon, String description, @NonNull final String key) {
        this.title = title;
        this.icon = icon;
        this.description = description;
        this.key = key;
    }

    public PermissionItem(String title, Drawable icon, String description, @NonNull final String key, int activeLabelRes, int foregroundLabelRes, int inactiveLabelRes) {
        this.title = title;
        this.icon = icon;
        this.description = description;
        this.key = key;
        this.activeLabelRes = activeLabelRes;
        this.foregroundLabelRes = foregroundLabelRes;
        this.inactiveLabelRes = inactiveLabelRes;
    }
}
