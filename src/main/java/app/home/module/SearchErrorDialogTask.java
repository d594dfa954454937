/*
 * Shows an error dialog for a failed one-field search, with the error caption as its title and the
 * request status message as its text.
 */
package app.home.module;

import app.kernel.RequestStatus;

import de.talnolor.android.R;
import de.talnolor.home.view.HomeModuleOneFieldSearchView;

public final class SearchErrorDialogTask implements Runnable {
    public final RequestStatus error;
    public final HomeModuleOneFieldSearchView.SearchRunnable owner;

    public SearchErrorDialogTask(HomeModuleOneFieldSearchView.SearchRunnable searchRunnable, RequestStatus requestStatus) {
        this.owner = searchRunnable;
        this.error = requestStatus;
    }

    @Override // java.lang.Runnable
    public final void run() {
        HomeModuleOneFieldSearchView.SearchRunnable searchRunnable = this.owner;
        RequestStatus requestStatus = this.error;
        // The dialog is built on the outer search view's screen context.
        androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(searchRunnable.outer.screenContext.getContext());
        dialogBuilder.setTitle(R.string.haf_error_caption);
        CharSequence message = requestStatus.message;
        dialogBuilder.setMessage(message);
        // A null listener makes the OK button simply close the dialog.
        dialogBuilder.setPositiveButton(R.string.haf_ok, null);
        dialogBuilder.show();
    }
}
