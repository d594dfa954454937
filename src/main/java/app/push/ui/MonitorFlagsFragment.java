/*
 * Screen of checkboxes for the monitor flags of a subscription being edited, working on the
 * AboEditViewModel found under the scope name passed in its arguments. PushCheckboxes fills the
 * checkbox container from that view model. The accept button is enabled only while
 * getHasMonitorFlags allows it, and accepting builds the subscription and hides the screen.
 */
package app.push.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.coroutine.util.CoroutineUtils;
import app.talnolor.util.AboDatabase;
import app.notification.viewmodel.AboEditViewModel;
import app.ui.base.ScreenFragment;

import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.common.R;

public final class MonitorFlagsFragment extends ScreenFragment {
    public static final int DEFAULT_FLAG = 0;
    /**
     * Read from the arguments in onCreate, which throws when it is missing, so it is non-null by
     * the time onCreateView uses it.
     */
    public String scopeName;

    @Override
    public void onCreate(Bundle bundle) {
        String string;
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Callers must put the scope name under this exact key, as OpenRegionChannelsRunnable
            // does for RegionChannelsFragment.
            string = arguments.getString("ScopedViewModels.scopeName");
        } else {
            string = null;
        }
        this.scopeName = string;
        if (string != null) {
            deferCall(R.string.haf_push_monitorflags);
            this.keepAlive = true;
        } else {
            throw new IllegalArgumentException("viewmodelscope needs to be provided".toString());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        androidx.fragment.app.FragmentActivity activity = requireActivity();
        String str = this.scopeName;
        // The view model comes from a provider keyed by activity, fragment and scope name, so the
        // edits made here land in the view model tied to that scope.
        androidx.lifecycle.ViewModel viewModel = AboDatabase.viewModelProvider(activity, this, str).get(AboEditViewModel.class);
        AboEditViewModel viewModel1 = (AboEditViewModel) viewModel;

        View content = inflater.inflate(de.talnolor.android.R.layout.haf_screen_checkboxes, container, false);

        Button acceptButton = content.findViewById(R.id.accept_button);
        if (acceptButton != null) {
            acceptButton.setVisibility(View.VISIBLE);
            acceptButton.setText(R.string.haf_accept);
            acceptButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // The subscription is built from the current choices before the screen closes.
                    viewModel1.buildAbo();
                    int i = MonitorFlagsFragment.DEFAULT_FLAG;
                    ((ScreenNavigation) MonitorFlagsFragment.this.getViewNavigator()).hide();
                }
            });

            androidx.lifecycle.LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
            // The binding follows the view lifecycle, so it ends with this view rather than with
            // the fragment.
            CoroutineUtils.bindEnabled(acceptButton, viewLifecycleOwner, viewModel1.getHasMonitorFlags());
        }

        TextView headerText = content.findViewById(R.id.checkboxes_header_text);
        if (headerText != null) {
            headerText.setText(headerText.getResources().getString(R.string.haf_push_monitorflags_description));
        }

        Context context = requireContext();
        View findViewById = content.findViewById(R.id.checkboxes_container);
        PushCheckboxes.addFlagCheckboxes(context, (ViewGroup) findViewById, viewModel1);
        return content;
    }

    @Override
    public boolean isBackEnabled() {
        return true;
    }
}
