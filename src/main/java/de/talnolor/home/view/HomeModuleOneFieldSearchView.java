/*
 * A single destination field: the IME search action or the search button hands the typed text to a
 * SearchRunnable. The runnable looks up one matching place, hides the progress indicator and then
 * either starts a trip from the current position to that place (SearchStartTask) or shows an error
 * dialog (SearchErrorDialogTask). Both follow-ups run on the UI thread. Hiding the module closes
 * the keyboard.
 */
package de.talnolor.home.view;

import android.content.Context;
import android.widget.EditText;

import java.util.List;

import app.conn.search.ConnectionRequestParams;
import app.coroutine.util.CoroutineUtils;
import app.data.push.CalendarDate;
import app.display.Result;
import app.home.module.SearchButtonClickListener;
import app.home.module.SearchEditorActionListener;
import app.home.module.SearchErrorDialogTask;
import app.home.module.SearchStartTask;
import app.kernel.RequestStatus;
import app.location.request.LocationRepositoryFactory;
import app.location.request.LocationRequestParams;
import app.main.utils.StatusFactory;
import app.navigation.ActivityResultHost;
import app.navigation.AppContextProvider;

import de.talnolor.android.R;
import de.talnolor.data.Location;
import de.talnolor.utils.AppUtils;

/**
 * One field to type a destination: the search (IME search action or the button) looks the text
 * up and opens the trip search from the current position to the first place found, or shows why
 * none was found.
 */
public class HomeModuleOneFieldSearchView extends HomeModuleView {

    /** The module's text field. */
    public static final class SearchInput {
        public final EditText textField;

        SearchInput(EditText textField) {
            this.textField = textField;
        }
    }

    /** Looks the typed text up (off the UI thread) and starts the search or reports the error. */
    public class SearchRunnable implements Runnable {
        /**
         * Gives the UI-thread tasks, which receive this runnable, a way to reach the module.
         */
        public final HomeModuleOneFieldSearchView outer = HomeModuleOneFieldSearchView.this;
        public final String query;

        public SearchRunnable(String query) {
            this.query = query;
        }

        @Override
        public void run() {
            LocationRequestParams params = new LocationRequestParams();
            params.location = new Location(query);
            // Only the first match is used, so only one is requested.
            params.count = 1;
            // Runs the lookup synchronously on the runnable's thread, so this must not run on the
            // UI thread.
            Result<List<Location>> result = LocationRepositoryFactory.createRepository(getContext()).search(params);
            // Hides the progress indicator before either outcome, so it is dismissed on success
            // and on error.
            AppUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AppUtils.hideProgress();
                }
            });
            // A success with an empty list falls through to the error branch.
            if (result instanceof Result.Success && !((Result.Success<List<Location>>) result).data.isEmpty()) {
                Location target = ((Result.Success<List<Location>>) result).data.get(0);
                ConnectionRequestParams request = new ConnectionRequestParams(
                        CoroutineUtils.getCurrentPositionLocation(getContext()), target, new CalendarDate());
                AppUtils.runOnUiThread(new SearchStartTask(this, request));
            } else {
                // A Failure keeps its exception and uses ONLINE_MATCH_FAILED. Any other non-match,
                // such as an empty success, becomes RESPONSE_EMPTY. Both carry the
                // location-not-found text.
                RequestStatus status = result instanceof Result.Failure
                        ? StatusFactory.createLocalStatus(((Result.Failure<List<Location>>) result).exception,
                                getContext().getString(R.string.haf_error_location_not_found), RequestStatus.ErrorCode.ONLINE_MATCH_FAILED)
                        : new RequestStatus(RequestStatus.ErrorCode.RESPONSE_EMPTY, getContext().getString(R.string.haf_error_location_not_found));
                AppUtils.runOnUiThread(new SearchErrorDialogTask(this, status));
            }
        }
    }

    public AppContextProvider screenContext;
    public ActivityResultHost resultHost;
    public final SearchInput searchInput;
    /**
     * Read once at construction from haf_progress_search.
     */
    public final String progressMessage;

    public HomeModuleOneFieldSearchView(Context context) {
        super(context);
        inflateLayout(R.layout.haf_view_home_module_one_field_search);
        searchInput = new SearchInput((EditText) rootView.findViewById(R.id.home_module_one_field_search_input));
        searchInput.textField.setOnEditorActionListener(new SearchEditorActionListener(this));
        rootView.findViewById(R.id.home_module_one_field_search_button).setOnClickListener(new SearchButtonClickListener(this));
        progressMessage = context.getString(R.string.haf_progress_search);
    }

    public void setHostActivity(AppContextProvider screenContext, ActivityResultHost resultHost) {
        this.screenContext = screenContext;
        this.resultHost = resultHost;
    }

    @Override
    public void setHidden(boolean hidden) {
        if (hidden) {
            // Closes the soft keyboard when the home screen goes away; showing again does nothing.
            hideKeyboard();
        }
    }
}
