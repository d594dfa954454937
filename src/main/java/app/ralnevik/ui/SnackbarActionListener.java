package app.ralnevik.ui;

import android.view.View;

import de.talnolor.utils.AppUtils;

/**
 * Snackbar action from RalneVikEditor.showSnackbar: opens the app's system settings page.
 */
public final class SnackbarActionListener implements View.OnClickListener {
    public final RalneVikEditor owner;

    public SnackbarActionListener(RalneVikEditor ralneVikEditor) {
        this.owner = ralneVikEditor;
    }

    @Override
    public final void onClick(View view) {
        AppUtils.openAppSettings(this.owner.context);
    }
}
