/*
 * Starts a one-field search when the keyboard's search action or the hardware search key is used
 * in the search field.
 */
package app.home.module;

import android.view.KeyEvent;
import android.widget.TextView;

import de.talnolor.home.view.HomeModuleOneFieldSearchView;
import de.talnolor.utils.AppUtils;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final HomeModuleOneFieldSearchView view;

    @Override // android.widget.TextView.OnEditorActionListener
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        HomeModuleOneFieldSearchView homeModuleOneFieldSearchView = this.view;
        // 3: IME_ACTION_SEARCH, 84: KEYCODE_SEARCH
        if (actionId != 3 && (keyEvent == null || keyEvent.getKeyCode() != 84)) {
            return false;
        }
        homeModuleOneFieldSearchView.notifyInteraction();
        // The field text is read now, on the calling thread, and the search runs on a new thread
        // while a progress indicator is shown; returning true consumes the action.
        new Thread(homeModuleOneFieldSearchView.new SearchRunnable(homeModuleOneFieldSearchView.searchInput.textField.getText().toString())).start();
        AppUtils.showProgress(homeModuleOneFieldSearchView.getContext(), homeModuleOneFieldSearchView.progressMessage);
        return true;
    }

    public SearchEditorActionListener(HomeModuleOneFieldSearchView homeModuleOneFieldSearchView) {
        this.view = homeModuleOneFieldSearchView;
    }
}
