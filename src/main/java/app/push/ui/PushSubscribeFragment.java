/*
 * Screen for editing a push subscription held in an AboEditViewModel resolved by a scope name.
 * onCreate requires that name from the arguments, resolves the view model, loads the lead-time and
 * delay option arrays from resources and chooses the title; onCreateView inflates the layout and
 * passes it to setupInputFields. setupInputFields shows or hides each section by subscription type
 * and configuration flags, and binds controls to view model LiveData for the view's lifecycle.
 * Saving and deleting go through click listeners, and the delete button shows only for an existing
 * subscription.
 */
package app.push.ui;

import app.talnolor.util.AboDatabase;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.navigation.TalnolorConfig;
import app.notification.viewmodel.AboEditViewModel;
import app.net.NetworkSession;
import app.ui.base.ScreenFragment;
import app.coroutine.util.CoroutineUtils;
import app.display.ViewUtils;

import de.talnolor.common.R;
import de.talnolor.data.ConnectionPushAbo;
import de.talnolor.data.JourneyPushAbo;
import de.talnolor.ui.view.ComplexButton;
import de.talnolor.utils.AppUtils;

public class PushSubscribeFragment extends ScreenFragment {
    public static final int DEFAULT_VALUE = 0;
    /**
     * Minute values and display texts for the lead-time choices, read from resource arrays in
     * onCreate; both stay null until onCreate runs.
     */
    public int[] leadTimeMinutes;
    public ProgressDialog progressDialog;
    /**
     * Network session of the latest save; SubscribeTask cancels any session held here before
     * storing a new one, so this holds only the newest.
     */
    public NetworkSession subscriptionStore;
    public String[] leadTimeTexts;
    /**
     * Required key of the view model scope; MonitorFlagsClickListener hands it unchanged to the
     * flags screen.
     */
    public String scopeName;
    public AboEditViewModel viewModel;
    /**
     * Minute values and display texts for the delay choices, loaded in onCreate next to the
     * lead-time arrays.
     */
    public int[] delayMinutes;
    /**
     * Trigger from the arguments; may be null, since newInstance stores whatever it is given.
     */
    public String subscriptionTrigger;
    public String[] delayTexts;

    @Override // androidx.fragment.app.Fragment
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.keepAlive = true;
        Bundle arguments = getArguments();
        // Without arguments both fields stay null, so the check below throws.
        if (arguments != null) {
            this.scopeName = arguments.getString("ScopedViewModels.scopeName");
            this.subscriptionTrigger = arguments.getString("PushSubscribeScreen.SubscriptionTrigger");
        }
        if (this.scopeName == null) {
            throw new IllegalArgumentException("viewmodelscope needs to be provided");
        }
        // If aboData holds no JourneyPushAbo at this point, including when it is still null, the
        // generic title is set, because the title is chosen only here.
        this.viewModel = AboDatabase.viewModelProvider(requireActivity(), this, this.scopeName).get(AboEditViewModel.class);
        this.leadTimeTexts = getResources().getStringArray(R.array.haf_push_lead_time_text_array);
        this.leadTimeMinutes = getResources().getIntArray(R.array.haf_push_lead_time_minutes_array);
        this.delayTexts = getResources().getStringArray(R.array.haf_push_delay_text_array);
        this.delayMinutes = getResources().getIntArray(R.array.haf_push_delay_minutes_array);
        if (this.viewModel.aboData.getValue() instanceof JourneyPushAbo) {
            setTitle(getString(R.string.hat_text_push_journey_alarm));
        } else {
            setTitle(getString(R.string.haf_pushsubs_cap));
        }
        AppUtils.runOnUiThread(new ProgressDialogCreator(this));
    }

    private void setupInputFields(View view) {
        Button button = (Button) view.findViewById(R.id.push_interval_save);
        button.setOnClickListener(new ShowDetailClickListener(this));
        // The description stays hidden unless PUSH_SHOW_DESCRIPTION is set, since the default is
        // false.
        ViewUtils.setVisible(view.findViewById(R.id.push_subscribe_description), TalnolorConfig.instance.getBoolean("PUSH_SHOW_DESCRIPTION", false));
        TextView textView = (TextView) view.findViewById(R.id.push_subscribe_sub_description);
        CoroutineUtils.bindText(textView, getViewLifecycleOwner(), CoroutineUtils.map(this.viewModel.aboData, new SubscriptionTextProvider(this)));
        // The lead-time hint shows unless PUSH_NO_VORLAUF_INFO is set, while the lead-time button
        // below is wired only when PUSH_NO_VORLAUF is false; the two flags are independent.
        ViewUtils.setVisible(view.findViewById(R.id.push_subscribe_leadtime_description), !TalnolorConfig.instance.getBoolean("PUSH_NO_VORLAUF_INFO", false));
        if (!TalnolorConfig.instance.getBoolean("PUSH_NO_VORLAUF", false)) {
            ComplexButton complexButton = (ComplexButton) view.findViewById(R.id.push_subscribe_leadtime);
            ViewUtils.setVisible(view.findViewById(R.id.push_subscribe_leadtime_container), true);
            ViewUtils.setVisible(complexButton, true);
            // The summary follows notifyLeadTime for as long as the view lives, so a new choice
            // shows without rebinding.
            this.viewModel.notifyLeadTime.observe(getViewLifecycleOwner(), new SummaryTextObserver(this, complexButton));
            complexButton.setOnClickListener(new LeadTimeClickListener(this));
        }
        ViewUtils.setVisible(view.findViewById(R.id.push_subscribe_delay_description), !TalnolorConfig.instance.getBoolean("PUSH_NO_DELAY_INFO", false));
        ComplexButton complexButton2 = (ComplexButton) view.findViewById(R.id.push_subscribe_delay);
        // Unlike lead time, the delay section is always wired, with no configuration switch.
        this.viewModel.notifyInitialDelay.observe(getViewLifecycleOwner(), new ServiceSummaryUpdater(this, complexButton2));
        complexButton2.setOnClickListener(new DelayTimeClickListener(this));
        ComplexButton complexButton3 = (ComplexButton) view.findViewById(R.id.push_subscribe_repeat);
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.weekday_checkboxes_container);
        AboEditViewModel model = this.viewModel;
        // weekdays only apply to connection and journey subscriptions
        boolean hasWeekdays = model.initialAbo.getValue() instanceof ConnectionPushAbo || model.initialAbo.getValue() instanceof JourneyPushAbo;
        if (hasWeekdays) {
            // By default the weekdays are chosen on a subscreen opened from the repeat button;
            // with the flag off they become inline checkboxes, and only one of the two is visible.
            // The check above reads initialAbo, whereas the title reads aboData.
            boolean weekdaysOnSubscreen = TalnolorConfig.instance.getBoolean("PUSH_WEEKDAYS_ON_SUBSCREEN", true);
            ViewUtils.setVisible(complexButton3, weekdaysOnSubscreen);
            ViewUtils.setVisible(linearLayout, !weekdaysOnSubscreen);
            if (weekdaysOnSubscreen) {
                complexButton3.setOnClickListener(new RepeatClickListener(this));
                PushCheckboxes.RepeatSummaryLiveData repeatSummaryLiveData = new PushCheckboxes.RepeatSummaryLiveData(requireContext(), this.viewModel);
                repeatSummaryLiveData.observe(getViewLifecycleOwner(), summary -> complexButton3.setSummaryText(summary));
            } else {
                PushCheckboxes.addWeekdayCheckboxes(requireContext(), getViewLifecycleOwner(), linearLayout, this.viewModel);
            }
        } else {
            ViewUtils.setVisible(complexButton3, false);
            ViewUtils.setVisible(linearLayout, false);
        }
        LinearLayout linearLayout2 = (LinearLayout) view.findViewById(R.id.type_checkboxes_container);
        ComplexButton complexButton4 = (ComplexButton) view.findViewById(R.id.push_subscribe_type);
        // With no monitor flags the whole type section is hidden, and the save button is not bound
        // to flags at all.
        boolean hasFlags = this.viewModel.getFlags().size() > 0;
        ViewUtils.setVisible(view.findViewById(R.id.push_subscribe_type_container), hasFlags);
        if (hasFlags) {
            // Defaults to inline checkboxes; the flags subscreen is used only when this key is
            // set.
            boolean flagsOnSubscreen = TalnolorConfig.instance.getBoolean("PUSH_MONITORFLAGS_ON_SUBSCREEN", false);
            ViewUtils.setVisible(complexButton4, flagsOnSubscreen);
            ViewUtils.setVisible(linearLayout2, !flagsOnSubscreen);
            if (!flagsOnSubscreen) {
                TextView textView2 = (TextView) linearLayout2.findViewById(R.id.checkboxes_header_text);
                textView2.setText(getResources().getString(R.string.haf_push_monitorflags_description));
                PushCheckboxes.addFlagCheckboxes(requireContext(), linearLayout2, this.viewModel);
            } else {
                complexButton4.setOnClickListener(new MonitorFlagsClickListener(this));
            }
            // Here the save button's enabled state is bound to getHasMonitorFlags, in both the
            // inline and the subscreen layout.
            CoroutineUtils.bindEnabled(button, getViewLifecycleOwner(), this.viewModel.getHasMonitorFlags());
        }
        ComplexButton complexButton5 = (ComplexButton) view.findViewById(R.id.push_subscribe_channel);
        LinearLayout linearLayout3 = (LinearLayout) view.findViewById(R.id.channel_checkboxes_container);
        // Both channel management in the config and a journey subscription are needed; otherwise
        // this code sets no visibility for the channel container, the button or the checkbox list.
        if (TalnolorConfig.instance.isPushChannelManagementEnabled() && this.viewModel.aboData.getValue() instanceof JourneyPushAbo) {
            ViewUtils.setVisible(view.findViewById(R.id.push_subscribe_channel_container), true);
            boolean channelsOnSubscreen = TalnolorConfig.instance.getBoolean("PUSH_CHANNELS_ON_SUBSCREEN", true);
            ViewUtils.setVisible(complexButton5, channelsOnSubscreen);
            ViewUtils.setVisible(linearLayout3, !channelsOnSubscreen);
            if (!channelsOnSubscreen) {
                // The second bindEnabled on the save button happens only for inline channels with
                // isPushActivateNoChannels, so its enabled state then also follows mergedChannels.
                if (TalnolorConfig.instance.isPushActivateNoChannels()) {
                    CoroutineUtils.bindEnabled(button, getViewLifecycleOwner(), this.viewModel.mergedChannels);
                }
                PushCheckboxes.addChannelCheckboxes(requireContext(), getViewLifecycleOwner(), linearLayout3, this.viewModel);
            } else {
                // On the subscreen layout the button summary follows the selected channel names,
                // and a tap opens the channel details.
                this.viewModel.selectedChannelNames.observe(getViewLifecycleOwner(), complexButton5::setSummaryText);
                complexButton5.setOnClickListener(new OpenDetailsClickListener(this));
            }
        }
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.push_acoustic_signal);
        // The checkbox is looked up with a null check, so a layout without it skips the sound
        // option.
        if (checkBox != null) {
            CoroutineUtils.bindChecked(checkBox, getViewLifecycleOwner(), this.viewModel.noSound);
            boolean soundItem = TalnolorConfig.instance.getBoolean("PUSH_SOUND_ITEM", false);
            ViewUtils.setVisible(view.findViewById(R.id.push_acoustic_signal_container), soundItem);
        }
        // Each block shows only when its string resource is non-empty, so an empty string hides
        // that block.
        ViewUtils.setVisible(view.findViewById(R.id.push_subcribe_important_info), !TextUtils.isEmpty(getString(R.string.haf_push_important_info)));
        ViewUtils.setVisible(view.findViewById(R.id.push_subscribe_alarm_hint), !TextUtils.isEmpty(getString(R.string.haf_push_alarm_hint)));
        Button button2 = (Button) view.findViewById(R.id.push_interval_delete);
        // Delete is offered only for a subscription that already exists, as decided by isNewAbo.
        ViewUtils.setVisible(button2, !this.viewModel.isNewAbo());
        button2.setOnClickListener(new PushRegisterClickListener(this));
    }

    @Override // app.ui.base.ScreenFragment
    public boolean isBackEnabled() {
        return true;
    }

    @Override // androidx.fragment.app.Fragment
    public void onResume() {
        super.onResume();
    }

    /**
     * Stores the scope name and trigger under the keys onCreate reads back; a null scope name
     * makes onCreate throw.
     */
    public static PushSubscribeFragment newInstance(String scopeName, String trigger) {
        Bundle bundle = new Bundle();
        bundle.putString("ScopedViewModels.scopeName", scopeName);
        bundle.putString("PushSubscribeScreen.SubscriptionTrigger", trigger);
        PushSubscribeFragment pushSubscribeFragment = new PushSubscribeFragment();
        pushSubscribeFragment.setArguments(bundle);
        return pushSubscribeFragment;
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The layout is inflated without attaching it to the parent, and all bindings are made
        // before the view is returned.
        ViewGroup viewGroup2 = (ViewGroup) layoutInflater.inflate(de.talnolor.android.R.layout.haf_screen_push_subscribe, viewGroup, false);
        setupInputFields(viewGroup2);
        return viewGroup2;
    }
}
