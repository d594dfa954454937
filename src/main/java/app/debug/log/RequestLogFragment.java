/*
 * Shows the request half of a log entry. Its LogDetailsViewModel comes from the activity's store,
 * so it is the same instance ResponseLogFragment gets. Once the view exists, onViewCreated sets up
 * lazy TextView lookups and then observes five LiveData values. RequestTextObserver writes each
 * value into its view through those lazies.
 */
package app.debug.log;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.coroutine.util.CoroutineUtils;

import de.talnolor.android.R;

import kotlin.Lazy;

public final class RequestLogFragment extends Fragment {
    /**
     * These lazies are set in onViewCreated and read by RequestTextObserver. They stay null until
     * the first view is created.
     */
    public Lazy bodyTextView$delegate;
    public Lazy headersLabelView$delegate;
    public Lazy headersTextView$delegate;
    public Lazy httpMethodTextView$delegate;
    public Lazy timeTextView$delegate;
    public Lazy urlTextView$delegate;
    public final Lazy viewModel$delegate;

    public RequestLogFragment() {
        // The store and factory come from the activity, not from this fragment. The view model is
        // only created when getViewModel is first called.
        this.viewModel$delegate = androidx.fragment.app.FragmentViewModelLazyKt.createViewModelLazy(this, kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(LogDetailsViewModel.class), new RequestViewModelStoreProvider(this), this::getDefaultViewModelCreationExtras, new RequestViewModelFactoryProvider(this));
    }

    public final LogDetailsViewModel getViewModel() {
        return (LogDetailsViewModel) this.viewModel$delegate.getValue();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.haf_log_details_request_page, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The lookups are rebuilt each time the view is created, so after the view is recreated
        // the lazies resolve against the new view rather than the old one.
        super.onViewCreated(view, savedInstanceState);
        // Each view gets its own lookups. Provider indexes are 0 body, 1 headers label, 2 headers,
        // 3 HTTP method, 4 time and 5 URL.
        this.headersTextView$delegate = CoroutineUtils.lazy(new RequestTextViewProvider(2, this));
        this.headersLabelView$delegate = CoroutineUtils.lazy(new RequestTextViewProvider(1, this));
        this.bodyTextView$delegate = CoroutineUtils.lazy(new RequestTextViewProvider(0, this));
        this.urlTextView$delegate = CoroutineUtils.lazy(new RequestTextViewProvider(5, this));
        this.httpMethodTextView$delegate = CoroutineUtils.lazy(new RequestTextViewProvider(3, this));
        this.timeTextView$delegate = CoroutineUtils.lazy(new RequestTextViewProvider(4, this));
        // Observer index 0 feeds the headers, 1 the body, 2 the URL, 3 the status text into the
        // HTTP method view, and 4 the time. The lazies are assigned first because the observers
        // read those fields. The view lifecycle owner stops updates once the view is destroyed.
        getViewModel().requestHeadersLiveData.observe(getViewLifecycleOwner(), new RequestTextObserver<>(0, this));
        getViewModel().requestLiveData.observe(getViewLifecycleOwner(), new RequestTextObserver<>(1, this));
        getViewModel().urlLiveData.observe(getViewLifecycleOwner(), new RequestTextObserver<>(2, this));
        getViewModel().statusLiveData.observe(getViewLifecycleOwner(), new RequestTextObserver<>(3, this));
        getViewModel().timeLiveData.observe(getViewLifecycleOwner(), new RequestTextObserver<>(4, this));
    }
}
