/*
 * Shows the response half of a log entry: body text, headers and an image, all from the
 * LogDetailsViewModel shared through the activity's store. onViewCreated first sets lazy view
 * lookups, then observes three LiveData values, then makes the body text tappable. A tap finds the
 * latest stored response file for the selected entry. It offers that file to other apps through a
 * FileProvider content URI, typed by a MIME type parsed from the entry's response headers.
 */
package app.debug.log;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import app.display.logging.RequestLogEntry;
import app.logging.RequestLoggerHolder;
import app.logging.RequestLogger;
import app.coroutine.util.CoroutineUtils;

import de.talnolor.app.TalnolorFileProvider;

import java.io.File;
import java.util.Map;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;

public final class ResponseLogFragment extends Fragment {
    public static final int DEFAULT_INDEX = 0;
    /**
     * These are assigned in onViewCreated. ResponseTextObserver reads the two text lazies, so they
     * must not be read before a view exists.
     */
    public Lazy headersTextView$delegate;
    public Lazy imageView$delegate;
    public Lazy responseTextView$delegate;
    public final Lazy viewModel$delegate;

    public ResponseLogFragment() {
        // Uses the same activity-scoped store and factory as RequestLogFragment, so both fragments
        // read one view model instance.
        this.viewModel$delegate = androidx.fragment.app.FragmentViewModelLazyKt.createViewModelLazy(this, kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(LogDetailsViewModel.class), new ActivityViewModelStoreProvider(this), this::getDefaultViewModelCreationExtras, new ActivityViewModelFactoryProvider(this));
    }

    public final LogDetailsViewModel getViewModel() {
        return (LogDetailsViewModel) this.viewModel$delegate.getValue();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(de.talnolor.android.R.layout.haf_log_details_response_page, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each view gets its own lookups. Index 1 finds the body view and index 0 the headers
        // view; the observers below use the other numbering: 0 for body and 1 for headers.
        this.responseTextView$delegate = CoroutineUtils.lazy(new ResponseTextViewProvider(1, this));
        this.headersTextView$delegate = CoroutineUtils.lazy(new ResponseTextViewProvider(0, this));
        // The image lookup is an inline lambda rather than a provider class. It runs requireView
        // on the first read, like the text lookups.
        this.imageView$delegate = CoroutineUtils.lazy((Function0) () -> (ImageView) ResponseLogFragment.this.requireView().findViewById(de.talnolor.common.R.id.image_log_response));
        getViewModel().responseLiveData.observe(getViewLifecycleOwner(), new ResponseTextObserver<>(0, this));
        getViewModel().imageLiveData.observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(Object obj) {
                // The bitmap value is passed to setImageBitmap unchanged, including null.
                Bitmap imageBitmap = (Bitmap) obj;
                ImageView imageView = (ImageView) imageView$delegate.getValue();
                if(imageView != null) {
                    imageView.setImageBitmap(imageBitmap);
                }
            }
        });
        getViewModel().responseHeadersLiveData.observe(getViewLifecycleOwner(), new ResponseTextObserver<>(1, this));
        // Reading the lazy here resolves the body view at once. If the layout lacks that view, no
        // click handler is set.
        TextView textView = (TextView) this.responseTextView$delegate.getValue();
        if (textView != null) {
            textView.setOnClickListener(new View.OnClickListener() {
                // Opens the logged response body file in an external viewer.
                @Override
                public final void onClick(View view) {
                    LogDetailsViewModel viewModel = getViewModel();
                    Context context = requireContext();
                    // With no entry selected, a tap does nothing.
                    RequestLogEntry entry = viewModel.selectedEntry;
                    if (entry != null) {
                        // This assumes the installed request logger is a RequestLogger. Any
                        // other type throws ClassCastException on tap.
                        RequestLogger logger = (RequestLogger) RequestLoggerHolder.instance;
                        // If no file comes back for this entry id, the tap ends without opening
                        // anything.
                        File file = logger.findLatestResponseFile(context, entry.id);
                        if (file != null) {
                            Intent intent = new Intent("android.intent.action.VIEW");
                            // The authority comes from the app's file provider class.
                            // getUriForFile throws IllegalArgumentException if the file lies
                            // outside the paths configured for that authority.
                            Uri uri = FileProvider.getUriForFile(context, TalnolorFileProvider.getAuthority(context), file);
                            Map<String, String> headers = entry.responseHeaders;
                            // Without response headers, the intent carries the URI with a null
                            // type.
                            intent.setDataAndType(uri, headers != null ? logger.parseMimeType(headers) : null);
                            intent.setFlags(1);
                            try {
                                // If no activity can handle the chooser, the exception is caught
                                // and nothing is shown.
                                context.startActivity(Intent.createChooser(intent, "Open File"));
                            } catch (ActivityNotFoundException e) {
                                // no app available to open the file
                            }
                        }
                    }
                }
            });
        }
    }
}
