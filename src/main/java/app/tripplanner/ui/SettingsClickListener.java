/*
 * Opens app settings through AppUtils.openAppSettings, using the fragment's context; the clicked
 * view is ignored.
 */
package app.tripplanner.ui;

import android.view.View;

import de.talnolor.utils.AppUtils;

public final class SettingsClickListener implements View.OnClickListener {
    public final DragAndDropFragment fragment;

    public SettingsClickListener(DragAndDropFragment dragAndDropFragment) {
        this.fragment = dragAndDropFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        AppUtils.openAppSettings(this.fragment.requireContext());
    }
}
