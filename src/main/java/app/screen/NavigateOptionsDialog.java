/*
 * Builds the dialog for push and reminder options from a layout with two checkboxes. Each checkbox
 * starts from the value saved in the ConnectionDetails store. The OK button hands the dialog to
 * NavigateOptionsClickListener, which saves the values and applies them. The dialog is kept in the
 * dialog field and not shown here.
 */
package app.screen;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;


import app.net.PushManager;
import app.storage.KeyValueStore;
import de.talnolor.android.R;

public class NavigateOptionsDialog {

    public CheckBox reminderCheckBox;
    public CheckBox pushCheckBox;
    public final Activity activity;
    public final Context context;
    public androidx.appcompat.app.AlertDialog dialog;
    public final NavigateOptionsListener listener;

    public KeyValueStore settings;

    public NavigateOptionsDialog(final Activity activity, final Context ctx,
            int titleResource, boolean pushChecked, boolean reminderChecked,
            NavigateOptionsListener listener) {
        this.activity = activity;
        this.context = ctx;
        this.listener = listener;

        // This is the same store NavigateOptionsClickListener later writes the NavigateOptionPush
        // and NavigateOptionReminder keys to.
        settings = PushManager.getSharedStorage("ConnectionDetails");
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(ctx);
        // dialog title
        builder.setTitle(titleResource);
        final ViewGroup view = (ViewGroup) activity.getLayoutInflater()
                .inflate(R.layout.haf_dialog_navigate_options, null);
        // Either checkbox may be missing from the layout, so every use is guarded by a null check.
        pushCheckBox = view.findViewById(de.talnolor.common.R.id.check_push);
        reminderCheckBox = view.findViewById(de.talnolor.common.R.id.check_reminder);

        if (pushCheckBox != null) {
            // An option that is not offered is hidden, but it still gets its saved checked state.
            if (!pushChecked) {
                pushCheckBox.setVisibility(View.GONE);
            }
            pushCheckBox.setChecked(readBooleanSetting("NavigateOptionPush"));
        }

        if (reminderCheckBox != null) {
            if (!reminderChecked) {
                reminderCheckBox.setVisibility(View.GONE);
            }
            reminderCheckBox.setChecked(readBooleanSetting("NavigateOptionReminder"));
        }

        // custom content view
        builder.setView(view);
        builder.setPositiveButton(R.string.haf_ok,
                new NavigateOptionsClickListener(this, pushChecked, reminderChecked));
        // Cancel has no listener, so nothing is saved or applied.
        builder.setNegativeButton(R.string.haf_cancel, null);
        dialog = builder.create();
    }

    public final boolean readBooleanSetting(String key) {
        // A missing key counts as true, so both boxes start checked the first time. A stored value
        // other than "true" (in any letter case) reads as false.
        return settings.hasKey(key)
                ? Boolean.parseBoolean(settings.getString(key))
                : true;
    }

    /**
     * Declares no methods. NavigateOptionsClickListener casts it to PushSettingsCallback before
     * using it.
     */
    public interface NavigateOptionsListener {
    }

}
