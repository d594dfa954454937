/*
 * Screen showing the status messages for one line product. onCreate builds the list adapter from
 * the LineInfo message container, and onCreateView attaches that adapter to the message list.
 * onCreateView also turns on the loading state and starts an asynchronous LineDetailsFetcher. The
 * fetcher's result goes through LineInfoBinder to a LineDetailsMarker bound to this fragment. The
 * adapter exists before onCreateView because the fragment lifecycle calls onCreate first.
 */
package app.screen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.config.messages.MessageMappingParser;
import app.ui.base.ScreenFragment;
import app.data.push.JourneyInfo;
import b.a.u.delegate.HimProduct;
import app.line.details.LineDetailsFetcher;
import app.line.details.LineInfoBinder;
import app.ui.list.ConnectionListView;
import app.ui.message.MessageClickListener;
import app.coroutine.util.CoroutineUtils;

import de.talnolor.common.R;
import de.talnolor.location.info.LineStatusLineView;
import de.talnolor.tracking.Webbug;
import de.talnolor.ui.view.CustomListView;
import de.talnolor.ui.view.EmptyAdapterView;
import de.talnolor.utils.AppUtils;

public class LineInfoFragment extends ScreenFragment {
    public ConnectionListView<JourneyInfo> lineInfoAdapter;
    public EmptyAdapterView loadingView;
    public CustomListView messageList;
    public final HimProduct product;

    public LineInfoFragment(HimProduct himProduct) {
        // The title prefix resource is registered at construction, before any lifecycle call.
        deferCall(R.string.haf_lineinfo_title_prefix);
        this.keepAlive = true;
        this.product = himProduct;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        MessageMappingParser instance2 = MessageMappingParser.getInstance(getContext());
        // The adapter's content setup comes from the LineInfo container of the message mapping for
        // this context.
        this.lineInfoAdapter = new ConnectionListView<>(getContext(), instance2.containers.get("LineInfo"), null);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        ViewGroup viewGroup2 = (ViewGroup) layoutInflater.inflate(de.talnolor.android.R.layout.haf_screen_line_info, viewGroup, false);
        LineStatusLineView lineStatusLineView = (LineStatusLineView) viewGroup2.findViewById(R.id.line_status_head);
        // The head view is optional; when it is present it shows the product and hides its next
        // icon.
        if (lineStatusLineView != null) {
            lineStatusLineView.setProduct(this.product);
            lineStatusLineView.setNextIconVisibility(View.GONE);
        }
        CustomListView customListView = (CustomListView) viewGroup2.findViewById(R.id.line_status_message_list);
        this.messageList = customListView;
        customListView.setAdapter(this.lineInfoAdapter);
        // Message clicks are handled by MessageClickListener with this fragment's context.
        this.messageList.setOnItemClickListener(new MessageClickListener(getContext()));
        this.loadingView = (EmptyAdapterView) viewGroup2.findViewById(R.id.line_status_loading_view);
        // The loading state is switched on through the UI thread before the fetch is launched, so
        // it is set while results are pending.
        AppUtils.runOnUiThread(new ProgressToggleRunnable(this, true));
        // The product given at construction selects what is fetched, and the marker lets the
        // binder deliver results back to this fragment.
        CoroutineUtils.launchAsync(new LineDetailsFetcher(requireContext(), this.product), new LineInfoBinder(new LineDetailsMarker(this)));
        return viewGroup2;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reports the screen to tracking under "lineinfo", so coming back to it
        // counts again.
        Webbug.trackScreen(getActivity(), "lineinfo");
    }
}
