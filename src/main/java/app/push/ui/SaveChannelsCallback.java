/*
 * Drives the progress dialog while region channels are saved. The dialog is shown on start and
 * dismissed on error, with a push error toast, or on success, before the region channel screen is
 * hidden.
 */
package app.push.ui;

import android.app.ProgressDialog;
import android.content.Context;

import app.coroutine.util.CoroutineUtils;
import app.push.abo.PushSyncCallback;
import app.ui.base.ScreenFragment;

import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.common.R;
import de.talnolor.utils.AppUtils;

public class SaveChannelsCallback implements PushSyncCallback {
    /**
     * Gives access to the RegionChannelsFragment through its fragment field.
     */
    public final RegionChannelsFragment.SaveChannelsClickListener listener;
    public final ProgressDialog dialog;

    public SaveChannelsCallback(RegionChannelsFragment.SaveChannelsClickListener saveChannelsClickListener, ProgressDialog progressDialog) {
        this.listener = saveChannelsClickListener;
        this.dialog = progressDialog;
    }

    @Override
    public void onStart() {
        ProgressDialog progressDialog = this.dialog;
        // Showing goes through AppUtils.runOnUiThread with ShowConnectionAlertRunnable, while
        // onError and onSuccess dismiss directly.
        AppUtils.runOnUiThread(new ShowConnectionAlertRunnable(this, progressDialog));
    }

    @Override
    public void onError(CharSequence charSequence) {
        this.dialog.dismiss();
        Context context = this.listener.fragment.requireContext();
        // The passed message is not shown; the toast always uses the generic push error string.
        CoroutineUtils.showToast(context, R.string.haf_error_push, 0);
    }

    @Override
    public void onSuccess() {
        this.dialog.dismiss();
        ScreenFragment screenFragment = this.listener.fragment;
        int i = RegionChannelsFragment.DEFAULT_FLAG;
        ((ScreenNavigation) screenFragment.getViewNavigator()).hide();
    }
}
