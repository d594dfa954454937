/*
 * Fragment listing the messages of one push subscription. newInstance stores the subscription id
 * and its kind in the arguments; onAttach reads them, builds the PushMessageListViewModel from the
 * arguments and sets the title by kind. onCreateView binds header texts, icon, descriptions,
 * status, empty state and buttons to view model LiveData, feeds the event list to a
 * MessageListAdapter and wires the details and alternatives buttons. Pausing marks all messages
 * read; resuming reports a screen id chosen by kind.
 */
package app.push.ui;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.coroutine.util.CoroutineUtils;
import app.data.push.Subscription;
import app.display.viewmodel.AppViewModelFactory;
import app.enums.EnumMappings;
import app.notification.viewmodel.AboEditViewModel;
import app.notification.viewmodel.PushAboActions;
import app.push.subscriptions.MessageListAdapter;

import de.talnolor.common.R;
import de.talnolor.data.ConnectionPushAbo;
import de.talnolor.data.IntervalPushAbo;
import de.talnolor.data.JourneyPushAbo;
import de.talnolor.tracking.Webbug;
import de.talnolor.ui.notification.viewmodel.PushMessageListViewModel;
import de.talnolor.ui.view.OptionDescriptionView;

public class PushMessageListScreen extends BasePushScreen {

	/** The kind of subscription shown, as the screen's argument names it (EnumMappings.aboTypeName). */
	public enum AboType {
		CONNECTION_PUSH, INTERVAL_PUSH, JOURNEY_PUSH, REGION_PUSH
	}

	public static final int defaultCode = 0;
	/**
	 * Type of the shown subscription: 1 connection, 2 interval, 3 journey, 4 other.
	 */
	public int aboType;
	/**
	 * View model holding/handling data for this fragment.
	 */
	public PushMessageListViewModel viewModel;
	public AboEditViewModel sharedViewModel;
	/**
	 * Push actions used by both the alternatives button handler and the message click callback.
	 */
	public PushAboActions pushActions;
	public View rootView;
	public Button detailsButton;
	public Button alternativesButton;

	public static PushMessageListScreen newInstance(Subscription abo) {
		// Any subscription that is none of the three known kinds falls back to 4; for example a
		// JourneyPushAbo becomes 3.
		int aboType = 4;
        if (abo instanceof ConnectionPushAbo) {
            aboType = 1;
        } else if (abo instanceof IntervalPushAbo) {
            aboType = 2;
        } else if (abo instanceof JourneyPushAbo) {
            aboType = 3;
        }

		PushMessageListScreen fragment = new PushMessageListScreen();
		Bundle args = new Bundle();
		args.putString("de.talnolor.ui.notification.screen.PushMessageListScreen.aboId", abo.getId());
		// The number is stored as a name through EnumMappings and turned back into a number in
		// onAttach.
		args.putString("de.talnolor.ui.notification.screen.PushMessageListScreen.aboType", EnumMappings.aboTypeName(aboType));
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		String aboId = null;
		Bundle arguments = getArguments();
		if (arguments != null) {
			aboId = arguments.getString("de.talnolor.ui.notification.screen.PushMessageListScreen.aboId");
			// With no arguments bundle aboId stays null and the check below throws before anything
			// else runs.
			aboType = EnumMappings.aboTypeOrdinalOf(arguments.getString("de.talnolor.ui.notification.screen.PushMessageListScreen.aboType"));
		}

		if (aboId == null) {
			throw new IllegalArgumentException("aboId must be supplied as a fragment argument");
		}

		Application application = requireActivity().getApplication();
		// The view model is created through AppViewModelFactory with the application and the full
		// arguments bundle, scoped to this fragment.
		viewModel = new ViewModelProvider(this, new AppViewModelFactory(application, arguments)).get(PushMessageListViewModel.class);

		// Kinds 1 and 2 get their own titles; every other kind, including 3 and 4, uses the
		// generic messages title.
		deferCall(aboType == 1 ? R.string.haf_title_push_messages_connection
				: aboType == 2 ? R.string.haf_title_push_messages_intervall
				: R.string.haf_text_push_messages);
		keepAlive = true;
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		rootView = inflater.inflate(de.talnolor.android.R.layout.haf_screen_push_message_list, container, false);

		detailsButton = rootView.findViewById(R.id.btn_push_msg_details);
		alternativesButton = rootView.findViewById(R.id.btn_push_msg_alternatives);

		// The abo LiveData drives PushAboObserver, tied to the view lifecycle.
		viewModel.abo.observe(getViewLifecycleOwner(), new PushAboObserver(this));

		bindContentDescription(rootView.findViewById(R.id.container_push_msg_header), viewModel.getAccessibilityText());

		ImageView icon = rootView.findViewById(R.id.image_push_msg_subscr_type);
		// Each optional view is bound only if the layout contains it, so a layout may leave out
		// the icon, names, title or status.
		if (icon != null) {
			CoroutineUtils.bindDrawable(icon, getViewLifecycleOwner(), viewModel.getIcon());
		}

		TextView departureName = rootView.findViewById(R.id.text_push_msg_departure);
		if (departureName != null) {
			CoroutineUtils.bindText(departureName, getViewLifecycleOwner(), viewModel.getDepartureName());
		}

		TextView arrivalName = rootView.findViewById(R.id.text_push_msg_arrival);
		if (arrivalName != null) {
			CoroutineUtils.bindText(arrivalName, getViewLifecycleOwner(), viewModel.getArrivalName());
		}

		TextView title = rootView.findViewById(R.id.text_push_msg_sub);
		if (title != null) {
            CoroutineUtils.bindText(title, getViewLifecycleOwner(), viewModel.getTitle());
        }

		LiveData<Boolean> hasTitle = viewModel.getHasTitle();
		if (title != null) {
            CoroutineUtils.bindVisibility(title, getViewLifecycleOwner(), hasTitle);
        }

        OptionDescriptionView flagDescription = rootView.findViewById(R.id.flag_description);
        // Description texts arrive through method references, while their visibility comes from
        // separate boolean LiveData.
        viewModel.getDetails().observe(getViewLifecycleOwner(), flagDescription::setDescriptionText);
        CoroutineUtils.bindVisibility(flagDescription, getViewLifecycleOwner(), viewModel.getHasDetails());

		OptionDescriptionView optionsDescription = rootView.findViewById(R.id.options_description);
		viewModel.getOptionDescription().observe(getViewLifecycleOwner(), optionsDescription::setDescriptionText);
		CoroutineUtils.bindVisibility(optionsDescription, getViewLifecycleOwner(), viewModel.getHasOptionDescription());

		TextView statusText = rootView.findViewById(R.id.text_push_msg_status);
		if (statusText != null) {
            CoroutineUtils.bindText(statusText, getViewLifecycleOwner(), viewModel.getStatusText());
        }

		LiveData<Boolean> hasStatusText = viewModel.getHasStatusText();
		if (statusText != null) {
            CoroutineUtils.bindVisibility(statusText, getViewLifecycleOwner(), hasStatusText);
        }

		// The empty-state view becomes visible whenever the view model reports no events.
		View emptyStateView = rootView.findViewById(R.id.text_push_messages_empty);
		LiveData<Boolean> hasNoEvents = viewModel.getHasNoEvents();
		if (emptyStateView != null) {
            CoroutineUtils.bindVisibility(emptyStateView, getViewLifecycleOwner(), hasNoEvents);
        }

		LiveData<Boolean> showDetailsButton = viewModel.getShowDetailsButton();
		if (detailsButton != null) {
            CoroutineUtils.bindVisibility(detailsButton, getViewLifecycleOwner(), showDetailsButton);
        }

        LiveData<Boolean> showAlternativesButton = viewModel.getShowAlternativesButton();
        if (alternativesButton != null) {
            CoroutineUtils.bindVisibility(alternativesButton, getViewLifecycleOwner(), showAlternativesButton);
        }

        // The divider between the buttons follows its own visibility flag from the view model.
        View buttonsDivider = rootView.findViewById(R.id.divider_push_msg_buttons);
        LiveData<Boolean> buttonsVisible = viewModel.getButtonsVisible();
        if (buttonsDivider != null) {
            CoroutineUtils.bindVisibility(buttonsDivider, getViewLifecycleOwner(), buttonsVisible);
        }

		// Event lists reach the adapter through ListUpdateObserver; message clicks come back
		// through AdapterCallback.
		MessageListAdapter adapter = new MessageListAdapter(new AdapterCallback());
		this.viewModel.getEvents().observe(getViewLifecycleOwner(), new ListUpdateObserver(adapter));

		RecyclerView messageList = rootView.findViewById(R.id.list_push_messages);
		messageList.setAdapter(adapter);

		// Both buttons get listeners bound to this screen: PickerClickListener for details, and
		// AlternativesClickListener, which loads a connection through pushActions.
		detailsButton.setOnClickListener(new PickerClickListener(this));
		alternativesButton.setOnClickListener(new AlternativesClickListener(this));

		return rootView;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Messages are marked read when the screen leaves the foreground, using the view model
		// created in onAttach.
		this.viewModel.markAllMessagesRead(requireContext());
	}

	@Override
	public void onResume() {
		super.onResume();
		String pageId;
		// Kind 1 reports the trip alarm page, kind 2 the commuter alarm page and every other kind
		// the generic messages page.
		if (aboType == 1) {
			pageId = "pushcenter-tripalarm-messages";
		} else if (aboType == 2) {
			pageId = "pushcenter-commuteralarm-messages";
		} else {
			pageId = "pushcenter-messages";
		}

		Webbug.trackScreen(requireActivity(), pageId);
	}

    /**
     * Every message click opens details through pushActions with the hosting activity and
     * navigator; the clicked message itself is not passed on.
     */
    public class AdapterCallback implements MessageListAdapter.MessageListener {
        @Override
        public void onMessageClick(Object message) {
            pushActions.openDetails(requireActivity(), getViewNavigator());
        }
    }
}
