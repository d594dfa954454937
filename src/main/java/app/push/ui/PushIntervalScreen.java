/*
 * Fragment for setting up an interval push subscription from a scoped AboEditViewModel. onCreate
 * reads the scope and trigger arguments and resolves the view model, which must exist before
 * onCreateView binds views to it. onCreateView fills the route header, notice, weekday and
 * monitor-flag controls, begin and end buttons, save and delete buttons and the options summary,
 * wiring each to listener classes that take this screen. Configuration flags decide whether
 * weekdays and flags appear inline as checkboxes or behind a summary button.
 */
package app.push.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import app.conn.search.ConnectionRequestParams;
import app.coroutine.util.CoroutineUtils;
import app.display.ConnectionOptionsSummary;
import app.talnolor.util.AboDatabase;
import app.navigation.TalnolorConfig;
import app.net.NetworkSession;
import app.notification.viewmodel.AboEditViewModel;
import app.ui.base.ScreenFragment;

import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.common.R;
import de.talnolor.ui.view.ComplexButton;
import de.talnolor.ui.view.OptionDescriptionView;
import de.talnolor.utils.AppUtils;

/**
 * Screen for creating or editing an interval push subscription.
 */
public class PushIntervalScreen extends ScreenFragment {

	public static final int defaultCode = 0;

	/**
	 * View model holding/handling data for this screen.
	 */
	public AboEditViewModel viewModel;
	/**
	 * Name of the view model scope from the arguments; onCreate throws if it is missing.
	 */
	public String scopeName;
    /**
     * Which component started the edit, taken from the arguments; it may stay null.
     */
    public String subscriptionTrigger;
	public ProgressDialog progressDialog;
	public NetworkSession navigator;

    /**
     * Shows a push error dialog if the given fragment is the currently shown screen.
     * @param msg the error message
     */
	public static void showPushError(PushIntervalScreen fragment,
            CharSequence msg) {
		// Only the screen currently shown by the navigator shows the dialog; for any other screen
		// the message is dropped.
		if (fragment != ((ScreenNavigation) fragment.getViewNavigator())
				.getView(false)) {
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getContext());
		builder.setTitle(R.string.haf_error_push);
		builder.setMessage(msg);
		builder.setNegativeButton(de.talnolor.android.R.string.haf_cancel, null);
		builder.show();
	}

    /**
     * Construct a new instance for the given view model scope.
     *
     * @param scope               Scope of the view model
     * @param subscriptionTrigger the component that triggered creating or editing the subscription
     * @return a new instance of PushIntervalScreen
     */
    public static PushIntervalScreen newInstance(String scope, String subscriptionTrigger) {
        Bundle args = new Bundle();
        args.putString("ScopedViewModels.scopeName", scope);
        args.putString("PushIntervalScreen.SubscriptionTrigger", subscriptionTrigger);
        PushIntervalScreen fragment = new PushIntervalScreen();
        fragment.setArguments(args);
        return fragment;
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle arguments = getArguments();
		if (arguments != null) {
			scopeName = arguments.getString("ScopedViewModels.scopeName");
            subscriptionTrigger = arguments.getString("PushIntervalScreen.SubscriptionTrigger");
		}

		// A missing bundle or missing scope ends here, since the view model cannot be resolved
		// without a scope.
		if (scopeName == null) {
            throw new IllegalArgumentException("viewmodelscope needs to be provided");
        }
        // Resolved through AboDatabase.viewModelProvider for this scope name; later methods read
        // this field, so it must be set before the view is built.
        viewModel = AboDatabase.viewModelProvider(requireActivity(), this, scopeName).get(AboEditViewModel.class);

		deferCall(R.string.haf_pushdialog_iv_title);
		keepAlive = true;
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container,
			@Nullable final Bundle savedInstanceState) {
		ViewGroup layout = (ViewGroup) inflater.inflate(de.talnolor.android.R.layout.haf_screen_push_interval, container, false);

		final TextView intervalHeader = layout.findViewById(R.id.push_interval_header);
		final ConnectionRequestParams requestParams = viewModel.requestParams;
		// Without request params the header keeps its layout text; otherwise it shows the start
		// and target names, with a separate from-to accessibility description.
		if (requestParams != null) {
			String departureName = requestParams.startLocation.getName();
			String arrivalName = requestParams.targetLocation.getName();
			intervalHeader.setText(getString(R.string.haf_push_interval_header, departureName, arrivalName));
			intervalHeader.setContentDescription(getString(R.string.haf_descr_from_to, departureName, arrivalName));
		}

		// The description template gets the configured interval length in minutes as its format
		// argument.
		String hintSaveRequestText = String.format(getResources().getString(R.string.haf_pushdialog_iv_description),
				TalnolorConfig.getPushIntervalMinutes());
		TextView intervalNotice = layout.findViewById(R.id.push_interval_notice);
		intervalNotice.setText(hintSaveRequestText);

		// Tage
        if (!TalnolorConfig.getInstance().getBoolean("PUSH_WEEKDAYS_ON_SUBSCREEN", true)) {
            LinearLayout checkBoxesContainer = layout.findViewById(R.id.weekday_checkboxes_container);
            checkBoxesContainer.setVisibility(View.VISIBLE);
            TextView header = checkBoxesContainer.findViewById(R.id.checkboxes_header_text);
            header.setText(getResources().getString(R.string.haf_push_repeat_description));

            PushCheckboxes.addWeekdayCheckboxes(requireContext(), this, checkBoxesContainer, viewModel);
        } else {
            ComplexButton repeatButton = layout.findViewById(R.id.push_interval_repeat);
            repeatButton.setVisibility(View.VISIBLE);

            // The summary LiveData is observed with the view lifecycle, so updates stop once the
            // view is destroyed.
            new PushCheckboxes.RepeatSummaryLiveData(requireContext(), viewModel).observe(getViewLifecycleOwner(), summary ->
                    repeatButton.setSummaryText(summary));

            repeatButton.setOnClickListener(new OpenRepeatClickListener(this));
        }

		ComplexButton buttonBeginAT = layout.findViewById(R.id.push_interval_begin);
		// Begin and end buttons show their current values through summary observers and react to
		// clicks through listeners bound to this screen.
		viewModel.getIntervalBeginData().observe(getViewLifecycleOwner(), new TimeSummaryObserver(this, buttonBeginAT));
		buttonBeginAT.setOnClickListener(new ShowOptionsClickListener(this));

		ComplexButton buttonEndAT = layout.findViewById(R.id.push_interval_end);
		viewModel.getIntervalEndData().observe(getViewLifecycleOwner(), new DateSummaryObserver(this, buttonEndAT));
		buttonEndAT.setOnClickListener(new ShowSettingsClickListener(this));

		// Abo types and save button
		ComplexButton buttonTypes = layout.findViewById(R.id.push_interval_type);
		LinearLayout typeCheckboxes = layout.findViewById(R.id.type_checkboxes_container);

		// When the resource array has no flag texts, neither the flag controls nor the save
		// button's enabled binding are set up, so the save button keeps its layout state.
		String[] typeArray = getResources().getStringArray(R.array.haf_push_monitorflags_text_interval_array);
		if (typeArray.length > 0) {
            // Flags show inline as checkboxes unless this flag is set (default false), in which
            // case a types button handles them through OpenMonitorFlagsClickListener.
            if (!TalnolorConfig.getInstance().getBoolean("PUSH_MONITORFLAGS_ON_SUBSCREEN", false)) {
                typeCheckboxes.setVisibility(View.VISIBLE);
                TextView header = typeCheckboxes.findViewById(R.id.checkboxes_header_text);
                header.setText(getResources().getString(R.string.haf_push_monitorflags_description));

                PushCheckboxes.addFlagCheckboxes(requireContext(), typeCheckboxes, viewModel);
            } else {
                buttonTypes.setVisibility(View.VISIBLE);
                buttonTypes.setOnClickListener(new OpenMonitorFlagsClickListener(this));
            }

            // Save stays enabled only while getHasMonitorFlags is true.
            CoroutineUtils.bindEnabled(layout.findViewById(R.id.push_interval_save), getViewLifecycleOwner(),
                    viewModel.getHasMonitorFlags());
        }

		// The save click goes to ShowMapClickListener bound to this screen, whether or not the
		// enabled binding above exists.
		layout.findViewById(R.id.push_interval_save).setOnClickListener(new ShowMapClickListener(this));

		// Delete button
		Button deleteButton = layout.findViewById(R.id.push_interval_delete);
		// Delete is offered only for an existing subscription; for a new one the button keeps its
		// layout visibility and gets no listener.
		if (!viewModel.isNewAbo()) {
			deleteButton.setVisibility(View.VISIBLE);
			deleteButton.setOnClickListener(new SubscriptionClickListener(this));
		}

		// Verbindungsoptionen
		OptionDescriptionView optionsDescription = layout.findViewById(R.id.options_description);
		// The options summary is built from the same request params as the header, and its
		// visibility also comes from that summary.
		ConnectionOptionsSummary summary = new ConnectionOptionsSummary(getContext(), viewModel.requestParams);
		optionsDescription.setDescriptionText(OptionDescriptionView.getDescriptionText(summary, getResources()));
		optionsDescription.setVisibility(OptionDescriptionView.getDescriptionVisibility(summary));

		// The progress dialog is created by a task posted to the UI thread.
		AppUtils.runOnUiThread(new CreateProgressDialogRunnable(this));

		return layout;
	}

	@Override
	public boolean isBackEnabled() {
		return true;
	}

}
