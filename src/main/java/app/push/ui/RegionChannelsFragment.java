/*
 * Screen for choosing push region channels of a subscription being edited, backed by the
 * AboEditViewModel found under the scope name in its arguments. A vertical list driven by
 * RegionSettingsAdapter shows the channels. The save button hands a SendSubscriptionRunnable to
 * PushManager.runIfUserHasAgreed.
 */
package app.push.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.talnolor.util.AboDatabase;
import app.navigation.TalnolorConfig;
import app.notification.viewmodel.AboEditViewModel;
import app.push.subscriptions.RegionSettingsAdapter;
import app.coroutine.util.CoroutineUtils;
import app.history.ui.ListDividerDecoration;
import app.net.PushManager;
import app.ui.base.LiveDataBindingFragment;

import de.talnolor.common.R;

public class RegionChannelsFragment extends LiveDataBindingFragment
{
    public static final int DEFAULT_FLAG = 0;
    /**
     * Set in onCreate, before any view exists, so onCreateView and the save listener can use it
     * directly.
     */
    public AboEditViewModel viewModel;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.deferCall(R.string.haf_title_push_region_channels);
        this.keepAlive = true;

        String str = null;
        Bundle arguments = getArguments();
        if (arguments != null) {
            str = arguments.getString("ScopedViewModels.scopeName");
        }
        // A missing scope name fails at once with IllegalArgumentException, as in
        // MonitorFlagsFragment.
        if (str != null) {
            androidx.fragment.app.FragmentActivity supportFragmentActivity = this.requireActivity();
            // Unlike MonitorFlagsFragment, the view model is resolved here in onCreate rather than
            // each time a view is created.
            this.viewModel = AboDatabase.viewModelProvider(supportFragmentActivity, this, str).get(AboEditViewModel.class);

        } else throw new IllegalArgumentException("viewmodelscope needs to be provided");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View content = inflater.inflate(de.talnolor.android.R.layout.haf_screen_region_push_settings, container, false);

        // If the layout lacks the save button or the list, that part is skipped without error.
        Button saveButton = (Button) content.findViewById(R.id.push_channels_save);
        if (saveButton != null) {
            saveButton.setOnClickListener(new SaveChannelsClickListener(null));
            // Only with channel save validation configured does the save button's enabled state
            // follow mergedChannels. This binding uses the view lifecycle.
            if (TalnolorConfig.getInstance().useChannelSaveValidation()) {
                CoroutineUtils.bindEnabled(saveButton, this.getViewLifecycleOwner(), this.viewModel.mergedChannels);
            }
        }

        RecyclerView channelRecyclerView = (RecyclerView) content.findViewById(R.id.push_recyclerview_channels);
        if (channelRecyclerView != null) {
            LinearLayoutManager manager = new LinearLayoutManager(getContext());
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            channelRecyclerView.setLayoutManager(manager);
            // Items are separated by the indented divider drawable.
            channelRecyclerView.addItemDecoration(new app.history.ui.ListDividerDecoration(getContext(), de.talnolor.R.drawable.haf_divider_indent_big));

            RegionSettingsAdapter regionSettingsAdapter = new RegionSettingsAdapter(this.viewModel, this.getViewLifecycleOwner());
            channelRecyclerView.setAdapter(regionSettingsAdapter);
        }

        return content;
    }

    /**
     * Save handler; as an inner class it reaches the enclosing fragment, which it also exposes
     * through the fragment field for SaveChannelsCallback.
     */
    public class SaveChannelsClickListener implements View.OnClickListener {
        public final RegionChannelsFragment fragment = RegionChannelsFragment.this;

        public SaveChannelsClickListener(Object object) {
        }

        @Override
        public void onClick(View view) {
            Context context = RegionChannelsFragment.this.requireContext();
            // The send only happens through PushManager.runIfUserHasAgreed, which decides whether
            // the runnable runs; requireContext throws if the fragment is detached.
            PushManager.runIfUserHasAgreed(context, new SendSubscriptionRunnable(this));
        }
    }
}
