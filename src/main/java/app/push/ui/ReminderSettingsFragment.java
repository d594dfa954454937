/*
 * Reminder settings screen for a single alert. onCreate gets an AlertViewModel from the scope
 * named in the arguments. onCreateView gives each button found in the layout a click listener and
 * an observer on the matching view model field. The listeners write choices back into the view
 * model, and the observers refresh the button summaries. showMinutesDialog builds the pick lists
 * those listeners open. The view model must be set in onCreate before onCreateView uses it.
 */
package app.push.ui;

import app.talnolor.util.AboDatabase;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.ArrayRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import app.coroutine.util.CoroutineUtils;
import app.display.ViewUtils;
import app.notification.viewmodel.AlertViewModel;
import app.ui.base.ScreenFragment;

import de.talnolor.common.R;
import de.talnolor.ui.view.ComplexButton;

/**
 * A Fragment to configure, edit or delete an Abo-Alert
 */
public class ReminderSettingsFragment extends ScreenFragment {

    /**
     * The minute value that is labelled as disabled rather than as a count.
     */
    public static final int NONE = 0;
    /**
     * Set in onCreate; the listeners and observers made in onCreateView, and CheckOutTimeListener,
     * read it through this field.
     */
    public AlertViewModel viewModel;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        setTitle(getString(R.string.haf_pushdialog_title_reminders));
    }

    @Override
    public boolean isBackEnabled() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle arguments = getArguments();
        // The opener, such as OpenScopeClickListener, passes the scope under this exact key.
        final String viewModelStoreOwnerKey = arguments != null ? arguments.getString("ScopedViewModels.scopeName") : null;
        // Without a scope key there is no view model to look up, so creation fails at once.
        if (viewModelStoreOwnerKey == null) throw new IllegalArgumentException("viewmodelscope needs to be provided");

        // The view model comes from a provider keyed by the activity, this fragment and the scope
        // name.
        viewModel = AboDatabase.viewModelProvider(requireActivity(), this, viewModelStoreOwnerKey).get(AlertViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View rootView = inflater.inflate(de.talnolor.android.R.layout.haf_screen_reminder_settings, container, false);

        // Each button is optional in the layout; a missing button gets neither a listener nor an
        // observer.
        final ComplexButton reminderBoardButton = rootView.findViewById(R.id.button_reminder_board);
        if (reminderBoardButton != null) {
            reminderBoardButton.setOnClickListener(new ReminderBoardClickListener(this));
            // Observers are bound to the view lifecycle, so they stop when the view is destroyed
            // and are not stacked up when the view is recreated.
            viewModel.maxStops.observe(getViewLifecycleOwner(), new ChangeMinutesSummaryObserver(this, reminderBoardButton));
        }

        final ComplexButton reminderChangeButton = rootView.findViewById(R.id.button_reminder_change);
        if (reminderChangeButton != null) {
            reminderChangeButton.setOnClickListener(new ReminderTimeClickListener(this));
            viewModel.maxChanges.observe(getViewLifecycleOwner(), new SummaryObserver(this, reminderChangeButton));
        }

        final ComplexButton reminderLeaveButton = rootView.findViewById(R.id.button_reminder_leave);
        if (reminderLeaveButton != null) {
            reminderLeaveButton.setOnClickListener(new LeaveTimeClickListener(this));
            viewModel.maxTransfers.observe(getViewLifecycleOwner(), new SummaryTextObserver2(this, reminderLeaveButton));
        }

        final Button saveButton = rootView.findViewById(R.id.button_reminder_save);
        if (saveButton != null) {
            saveButton.setOnClickListener(new SaveReminderClickListener(this));
            // The save button is enabled or disabled according to filterSet.
            CoroutineUtils.bindEnabled(saveButton, getViewLifecycleOwner(), viewModel.filterSet);
        }

        final Button deleteButton = rootView.findViewById(R.id.button_reminder_delete);
        if (deleteButton != null) {
            deleteButton.setOnClickListener(new BackClickListener(this));
            // If editing is null, the layout's visibility is kept; if it is true the button is
            // gone, and if it is false the button is visible.
            if (viewModel.editing.getValue() != null) {
                ViewUtils.setVisibleOrGoneSimple(deleteButton, !viewModel.editing.getValue());
            }
        }

        final ComplexButton checkOutButton = rootView.findViewById(R.id.button_reminder_check_out);
        if (checkOutButton != null) {
            checkOutButton.setOnClickListener(new CheckOutClickListener(this));
            viewModel.maxDuration.observe(getViewLifecycleOwner(), new MinutesSummaryObserver(this, checkOutButton));
        }

        return rootView;
    }


    public final void showMinutesDialog(@ArrayRes int idMinutesArray, @StringRes int idTitle, DialogInterface.OnClickListener onClickListener) {
        // Labels are made one per array entry and in the same order, so the index the click
        // listener receives also indexes this array.
        int[] pushReminderTimesMinutes = getResources().getIntArray(idMinutesArray);
        String[] items = new String[pushReminderTimesMinutes.length];
        for (int i = 0; i < pushReminderTimesMinutes.length; i++) {
            items[i] = reminderLabel(pushReminderTimesMinutes[i]);
        }
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(requireContext());
        builder.setTitle(idTitle);
        builder.setItems(items, onClickListener);
        // Example: for an array {0, 5, 15} the list shows the disabled text, then the plural
        // labels for 5 and 15; tapping the third row passes index 2, which the listener maps back
        // to 15.
        builder.show();
    }

    public final String reminderLabel(int minutes) {
        // 0 gets its own disabled text instead of a plural form.
        if (minutes == NONE) {
            return getString(R.string.haf_push_reminder_disabled);
        }
        // minutes is both the plural quantity and the format argument; for example, 1 selects the
        // singular form with 1 filled in.
        return getResources().getQuantityString(R.plurals.haf_push_reminder_x_min_before, minutes, minutes);
    }
}
