/*
 * Screen that lists every stored push channel except the user's own, with an editable field for
 * the own channel's name and a save button. onCreate loads all channels and the own channel,
 * looked up by the registration user id, drops the own one and builds the adapter. onCreateView
 * then binds the list and prefills the field. Saving trims the text and rejects empty input with a
 * message. Otherwise it passes through the agreement check and runs SaveAboNameRunnable on the
 * background executor.
 */
package app.push.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.notification.viewmodel.ChannelInfo;
import app.coroutine.util.CoroutineUtils;
import app.data.push.PushChannel;
import app.display.BackgroundExecutor;
import app.display.ViewUtils;
import app.history.ui.ListDividerDecoration;
import app.net.PushManager;
import app.push.subscriptions.ChannelListAdapter;
import app.ui.base.ScreenFragment;

import de.talnolor.android.R;
import de.talnolor.notification.registration.PushRegistrationHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.enums.EnumMappings;

public class PushChannelListFragment extends ScreenFragment {
    /**
     * Set in onCreateView, and null before the view exists or if the layout lacks the field, which
     * the save listener checks for.
     */
    public EditText ownChannelField;
    public ChannelListAdapter channelAdapter;
    /**
     * The channel whose id matches the registration user id, or null when none is found. It is
     * kept out of the list.
     */
    public PushChannel ownChannel;

    public class SaveChannelClickListener implements View.OnClickListener {
        /** The screen whose own channel field is saved. */
        public final PushChannelListFragment screen = PushChannelListFragment.this;

        public SaveChannelClickListener() {
        }

        @Override
        public void onClick(View view) {
            // Does nothing while the field is missing.
            if (PushChannelListFragment.this.ownChannelField != null) {
                // Trimming drops leading and trailing whitespace, so a field holding only spaces
                // counts as empty.
                String trim = PushChannelListFragment.this.ownChannelField.getText().toString().trim();
                if (!trim.isEmpty()) {
                    // The save reads the database and the server: off the main thread, where the agreement check posts it
                    PushManager.runIfUserHasAgreed(PushChannelListFragment.this.requireContext(), () -> BackgroundExecutor.EXECUTOR.execute(new SaveAboNameRunnable(this, trim)));
                } else {
                    CoroutineUtils.showMessage(PushChannelListFragment.this.getContext(), PushChannelListFragment.this.getString(de.talnolor.common.R.string.haf_error_push_channel_name));
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        List<PushChannel> loadAllChannels = PushManager.loadAllChannels(requireContext());
        this.ownChannel = PushManager.loadChannel(PushRegistrationHandler.getInstance().getUserId(getContext()));
        ArrayList<ChannelInfo> arrayList = new ArrayList<>();
        Iterator<PushChannel> it = loadAllChannels.iterator();
        while (it.hasNext()) {
            PushChannel next = it.next();
            // Keeps a channel unless its id equals the own channel's id; with no own channel,
            // every channel is listed. Example: ids a, b and c with own id b give a list of a and
            // c.
            if (this.ownChannel == null || !next.getId().equals(this.ownChannel.getId())) {
                // The channel type becomes a display name through EnumMappings, and the active
                // flag and id go along for the adapter.
                arrayList.add(new ChannelInfo(next.getName(), EnumMappings.pushChannelTypeName(next.getType()), next.getAddress(), next.isActive(), next.getId()));
            }
        }
        // Built in onCreate, so it exists before onCreateView attaches it, and a recreated view
        // reuses the same adapter.
        this.channelAdapter = new ChannelListAdapter(requireContext(), arrayList);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.haf_screen_push_channels, viewGroup, false);
        RecyclerView recyclerView = (RecyclerView) inflate.findViewById(de.talnolor.common.R.id.push_recyclerview_channels);
        this.ownChannelField = (EditText) inflate.findViewById(de.talnolor.common.R.id.push_edit_own_channel);
        Button button = (Button) inflate.findViewById(de.talnolor.common.R.id.push_channels_save);
        // A layout without the list skips all list setup, and the adapter stays unattached.
        if (recyclerView != null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.addItemDecoration(new ListDividerDecoration(getContext(), de.talnolor.R.drawable.haf_divider_indent_big));
            recyclerView.setAdapter(this.channelAdapter);
        }
        TextView textView = this.ownChannelField;
        PushChannel pushChannel = this.ownChannel;
        // With no own channel the field shows the unknown text, which Save would submit as the
        // name unless the user edits it.
        String name = pushChannel != null ? pushChannel.getName() : getString(de.talnolor.common.R.string.haf_unknown);
        int[] switchTable = ViewUtils.VISIBILITY_VALUES;
        if (textView != null) {
            textView.setText(name);
        }
        if (button != null) {
            // Each new view gets a fresh listener bound to this fragment.
            button.setOnClickListener(new SaveChannelClickListener());
        }
        return inflate;
    }
}
