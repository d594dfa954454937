/*
 * Turns a request status from LiveData into the text of the event list's empty view. A null status
 * clears the text. An empty response picks one of two no-events messages, depending on whether a
 * group filter is active. Any other state gets the error message for that status.
 */
package app.events;

import androidx.lifecycle.Observer;

import de.talnolor.android.events.R;

import app.kernel.RequestStatus;
import app.coroutine.util.CoroutineUtils;

public final class ErrorTextObserver<T> implements Observer<T> {

    public final EventOverviewFragment fragment;
    public final EventListAdapter adapter;

    public ErrorTextObserver(EventOverviewFragment fragment, EventListAdapter adapter) {
        this.fragment = fragment;
        this.adapter = adapter;
    }

    @Override
    public void onChanged(T t) {
        RequestStatus status = (RequestStatus) t;

        CharSequence errorText = null;
        if (status != null) {
            if (status.state != RequestStatus.ErrorCode.RESPONSE_EMPTY) {
                errorText = CoroutineUtils.getErrorMessage(fragment.getContext(), status);
            } else {
                // When a group id is selected, the empty result is reported as caused by the
                // filter restriction.
                String filterText = fragment.filterBar == null ? null : fragment.filterBar.selectedGroupId;
                int text = filterText == null
                        ? R.string.haf_no_event_found : R.string.haf_no_event_found_due_to_restrictions;
                errorText = fragment.requireContext().getString(text);
            }
        }
        adapter.emptyView.setText(errorText);
    }
}
