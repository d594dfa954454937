package app.screen;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;

import app.binding.SingleEvent;
import app.core.storage.profile.Profile;
import app.core.storage.profile.ProfileRepository;
import app.coroutine.util.CoroutineUtils;
import app.display.ConnectionOptionsSummary;
import app.net.PushManager;
import app.overview.model.OverviewViewModel;
import app.ui.base.ScreenFragment;
import de.talnolor.android.R;

/**
 * Saves the current search options as a new profile under a name the user types. The options are
 * described above the save button; a name that is taken already is refused with a warning, a saved
 * profile becomes the active one and the search opens with its options.
 */
public class NewProfileFragment extends ScreenFragment {
    public OverviewViewModel viewModel;
    public EditText nameInput;
    public TextView optionDescriptionView;
    public TextView notSavedDescriptionView;

    public NewProfileFragment() {
        deferCall(R.string.haf_profiles_new_title);
    }

    public void setViewModel(OverviewViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.haf_screen_new_profile, container, false);
        nameInput = root.findViewById(R.id.input_profile_name);
        optionDescriptionView = root.findViewById(R.id.text_profile_options);
        notSavedDescriptionView = root.findViewById(R.id.text_profile_not_saved);
        root.findViewById(R.id.button_profile_create).setOnClickListener(new SaveClickListener());

        // The view model leaves its texts unset; they describe the profile's options.
        if (viewModel.title == null) {
            viewModel.title = new MutableLiveData<>(new ConnectionOptionsSummary(requireContext(), viewModel.request.getRequestParams()).getSummary());
        }
        if (viewModel.subtitle == null) {
            viewModel.subtitle = new MutableLiveData<>(getString(R.string.haf_profiles_new_not_saved));
        }
        viewModel.title.observe(getViewLifecycleOwner(), new TitleObserver(this));
        viewModel.subtitle.observe(getViewLifecycleOwner(), new SubtitleObserver(this));
        CoroutineUtils.observeSingleEvent(viewModel.connections, getViewLifecycleOwner(), new RequestParamsObserver(this));
        CoroutineUtils.observeSingleEvent(viewModel.loading, getViewLifecycleOwner(), new DuplicateWarningObserver(this));
        PushManager.getProfileStore().getProfilesData().observe(getViewLifecycleOwner(), new CalendarObserver(this));
        return root;
    }

    @Override
    public boolean isBackEnabled() {
        return true;
    }

    /**
     * Stores the profile under the typed name. A taken name raises the duplicate warning; otherwise
     * the profile is made active and its options are handed on to open the search.
     */
    public class SaveClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Profile profile = viewModel.request;
            String name = nameInput.getText().toString().trim();
            profile.setName(TextUtils.isEmpty(name) ? null : name);
            ProfileRepository store = PushManager.getProfileStore();
            if (!store.saveProfile(profile, false)) {
                viewModel.loading.setValue(new SingleEvent<>(Boolean.TRUE));
                return;
            }
            store.setActiveProfile(profile);
            viewModel.connections.setValue(new SingleEvent<>(profile.getRequestParams()));
        }
    }
}
