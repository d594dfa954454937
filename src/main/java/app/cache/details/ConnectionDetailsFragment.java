/*
 * Shows the connection request options screen (via stations, via durations, line filter) and, for
 * the root instance with the profile feature on, controls to pick, save and sync option profiles.
 * createOptionsAdapter wires a ViaOptionsUi to either the live params holder or a copy, depending
 * on isUpdateImmediately. Edits reach optionsProvider only through saveOptions, which runs on
 * pause in immediate mode. Via station searches open LocationSearchFragment with requestKey and a
 * request code, and their results return through the listener registered in onAttach. Profile
 * state comes from the shared store returned by PushManager.getProfileStore().
 */
package app.cache.details;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LiveData;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.display.options.OptionRegistry;
import app.cache.details.IntervalSelectionListener;
import app.cache.details.OptionChangeListener;
import app.cache.details.OptionGroupSelectListener;
import app.cache.details.LocationResultListener;
import app.cache.details.ActiveProfileObserver;
import app.cache.details.ResultMessageObserver;
import app.cache.details.RefreshingObserver;
import app.conn.search.ConnectionRequestParams;
import app.coroutine.util.CoroutineUtils;
import app.talnolor.util.AboDatabase;
import app.kernel.LocationPickListener;
import app.kernel.RequestParamsHolder;
import app.location.proxy.JourneyLocationProxy;
import app.navigation.TalnolorConfig;
import app.navigation.ViewNavigator;
import app.net.PushManager;
import app.options.via.ViaOptionsUi;
import app.overview.model.AppSettings;
import app.overview.model.OverviewViewModel;
import app.screen.DurationPicker;
import app.screen.LineFilterFragment;
import app.screen.LocationSearchFragment;
import app.screen.NewProfileFragment;
import app.screen.OptionsFragment;
import app.screen.ProfileListFragment;
import app.ui.list.OptionUiBuilder;

import app.locationsearch.LocationSearchConfig;
import app.core.storage.profile.ProfileRepository;
import app.core.storage.profile.Profile;

import de.talnolor.app.dataflow.FragmentResultManager;
import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.common.R;
import de.talnolor.data.Location;
import de.talnolor.data.request.options.ui.OptionUiGroup;
import de.talnolor.proguard.Keep;
import de.talnolor.tracking.Webbug;
import de.talnolor.ui.view.ComplexButton;

import java.lang.ref.WeakReference;
import java.util.Objects;

/**
 * Relies on OptionsFragment for optionsProvider, optionsAdapter, getCurrentOptions and
 * hasUnsavedChanges.
 */
public class ConnectionDetailsFragment extends OptionsFragment<ConnectionRequestParams>
{
    /**
     * Set to true only by the two-argument constructor; it gates every profile feature and the
     * clearing of the active profile on reset.
     */
    @Keep
    private boolean isRoot = false;
    private static final int NO_INDEX = 0;
    /**
     * May be null; saveOptions checks it before notifying.
     */
    private final LocationPickListener selectionListener;

    public Profile activeProfile;
    public JourneyLocationProxy locationProxy;
    public ComplexButton profileSelectButton;

    /**
     * Null until getOptionUiGroup loads it, unless it is passed to the three-argument constructor.
     */
    private OptionUiGroup connectionOptions;

    /**
     * Key under which location search results are delivered; it is the group's name id, or
     * "optionVia" when no group was passed.
     */
    private final String requestKey;

    public ConnectionDetailsFragment(RequestParamsHolder<ConnectionRequestParams> optionsProvider, LocationPickListener listener)
    {
        // Delegating with a null group means a root fragment always uses the key "optionVia" and
        // loads its group lazily from the raw resource.
        this(optionsProvider, listener, null);

        isRoot = true;
    }

    public ConnectionDetailsFragment(RequestParamsHolder<ConnectionRequestParams> optionsProvider, LocationPickListener listener, OptionUiGroup connectionOptions)
    {
        super(optionsProvider);

        selectionListener = listener;
        this.connectionOptions = connectionOptions;

        // Captured once at construction; later changes to the active profile arrive through
        // ActiveProfileObserver.
        activeProfile = PushManager.getProfileStore().getActiveProfile();

        requestKey = connectionOptions != null ? connectionOptions.getNameId() : "optionVia";
    }

    @NonNull
    @Override
    protected OptionUiBuilder createOptionsAdapter(Context ctx)
    {
        RequestParamsHolder<ConnectionRequestParams> provider;
        if (TalnolorConfig.getInstance().isUpdateImmediately())
        {
            provider = optionsProvider;
        }
        else
        {
            // copy the options to avoid them being applied immediately
            provider = new RequestParamsHolder<>(optionsProvider.getParams(), ConnectionRequestParams::new);
        }
        // Both via callbacks are ViaStationListener instances and differ only in the secondary
        // flag, which picks the params array and the request code range.
        ViaOptionsUi optionsUi = new ViaOptionsUi(ctx, provider, this, getOptionUiGroup(ctx));
        optionsUi.groupListener = new OptionGroupSelectListener(this);
        optionsUi.viaClickCallback = new ViaStationListener(false);
        optionsUi.durationCallback = new ViaDurationListener();
        optionsUi.viaTextCallback = new ViaStationListener(true);
        optionsUi.lineFilterClickListener = new OpenOptionsListener();
        // Built over the same provider as the UI, so in non-immediate mode it works on the unsaved
        // copy.
        locationProxy = new JourneyLocationProxy(ctx, provider);
        return optionsUi;
    }

    @NonNull
    @Override
    protected OptionUiGroup getOptionUiGroup(Context context)
    {
        // Loaded on first use and cached, so later calls return the same group.
        if (connectionOptions == null)
        {
            connectionOptions = OptionRegistry.load(context, de.talnolor.android.R.raw.haf_gui_connection_options);
        }
        return connectionOptions;
    }

    @Override
    public boolean isRefreshable()
    {
        // Requires both a root instance with profiles enabled in config and sync enabled in the
        // profile store.
        return isProfileFeatureActive() && PushManager.getProfileStore().isSyncEnabled();
    }

    @Override
    public void onRefresh()
    {
        if (isRefreshable())
        {
            PushManager.getProfileStore().refresh();
        }
    }

    @Override
    public void resetOptions()
    {
        // Only the root instance clears the active profile, and it does so before the base class
        // resets the options.
        if (isRoot)
        {
            if (isProfileFeatureActive())
            {
                PushManager.getProfileStore().setActiveProfile(null);
            }
        }
        super.resetOptions();
    }

    @Override
    public void saveOptions()
    {
        ConnectionRequestParams params = getCurrentOptions();
        // The current options, vias included, are written back into the adapter's params.
        optionsAdapter.repository.setParams(params);
        // Computed after the adapter's repository has received the current params; optionsProvider
        // then gets a fresh getCurrentOptions result.
        boolean changed = hasUnsavedChanges();

        optionsProvider.setParams(getCurrentOptions());
        //Only if the options where changed inform the selectionListener
        if (changed)
        {
            if (selectionListener != null)
            {
                // Notification happens only when changed is true and a listener was supplied.
                selectionListener.onPicked(LocationPickListener.PickScope.ANY);
            }
        }
    }

    @Override
    protected void setupRefreshLayout(@Nullable SwipeRefreshLayout refreshLayout)
    {
        super.setupRefreshLayout(refreshLayout);
        if (refreshLayout != null)
        {
            // Stays null when the fragment is not refreshable, so no observer is attached in that
            // case.
            LiveData<Boolean> progressState = null;
            if (isRefreshable())
            {
                progressState = PushManager.getProfileStore().getRefreshingState();
            }
            if (progressState != null)
            {
                // Observed against the fragment's lifecycle, not the view's.
                progressState.observe(this, new RefreshingObserver(refreshLayout));
            }
        }
    }

    private boolean isProfileFeatureActive()
    {
        return isRoot && TalnolorConfig.getInstance().isConnOptionsProfilesEnabled();
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // Registered on attach so that results for requestKey, as sent by the via search screens,
        // reach LocationResultListener.
        FragmentResultManager.INSTANCE.registerListener(requestKey, this, new LocationResultListener(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        ViewGroup ui = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);

        View profiles = ui.findViewById(R.id.stub_profiles);
        // Profile controls are inflated only when the feature is active and the id still resolves
        // to a ViewStub; otherwise the view is returned unchanged.
        if (isProfileFeatureActive() && profiles instanceof ViewStub)
        {
            ViewGroup content = (ViewGroup) ((ViewStub) profiles).inflate();

            profileSelectButton = content.findViewById(R.id.button_profile_select);
            if (profileSelectButton != null)
            {
                // Uses the view lifecycle owner, so the observer is removed with the view; the
                // status message observer below is bound to the fragment instead.
                PushManager.getProfileStore().getActiveProfileData().observe(getViewLifecycleOwner(), new ActiveProfileObserver(this));

                //Show Status messages
                CoroutineUtils.observe(PushManager.getProfileStore().getProfilesData(), this, new ResultMessageObserver(this));

                profileSelectButton.setOnClickListener(new ProfileListListener());
            }

            ComplexButton saveButton = content.findViewById(R.id.button_profile_save);
            if (saveButton != null)
            {
                saveButton.setOnClickListener(new ProfileSaveListener());
            }
        }
        return ui;
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Immediate mode has no copy to commit, so the options are written back whenever the
        // fragment pauses.
        if (TalnolorConfig.getInstance().isUpdateImmediately())
        {
            saveOptions();
        }
    }

    /**
     * Opens a duration picker for one via; the chosen value goes to IntervalSelectionListener
     * together with the params and the index.
     */
    private class ViaDurationListener implements ViaOptionsUi.ViaActionCallback
    {
        @Override
        public void onViaSelected(int index)
        {
            String title = requireContext().getString(R.string.haf_via_duration_title);
            // Example: with a max duration above 1 and index 0, the title becomes the base title
            // followed by " 1".
            if (TalnolorConfig.getInstance().getMaxDuration() > 1)
            {
                // when multiple durations are supported, add the current item index to the title
                title = title + " " + (index + 1);
            }
            ConnectionRequestParams params = getCurrentOptions();
            DurationPicker picker = new DurationPicker();
            picker.title = title;
            // The picker starts at the current duration stored under the same index as the via.
            picker.totalMinutes = params.getViaDurations()[index];
            // The limits come from remote config and default to 5999 minutes maximum and 1-minute
            // steps.
            picker.maxTotalMinutes = TalnolorConfig.getInstance().getRemoteInt("VIA_DURATION_MAX", 5999);
            picker.stepMinutes = TalnolorConfig.getInstance().getRemoteInt("VIA_DURATION_STEP", 1);
            picker.listener = new IntervalSelectionListener(ConnectionDetailsFragment.this, params, index);
            picker.createDialog(requireActivity()).show();
        }


    }

    private class ViaStationListener implements ViaOptionsUi.ViaActionCallback
    {
        private final boolean secondary;

        public ViaStationListener(boolean secondary)
        {
            this.secondary = secondary;
        }

        @Override
        public void onViaSelected(int index)
        {
            //Tracking
            if (!secondary)
            {
                Webbug.trackEvent("tripplanner-via-pressed", new Webbug.Param("type", "via" + (index + 1)));
            }

            // Example: a primary via at index 1 gives 301, and a secondary via at index 0 gives
            // 400; the two ranges stay apart only while index is below 100.
            int results_requestCode = (secondary ? 400 : 300) + index;

            String title = requireContext().getString(R.string.haf_hint_via_input);
            LocationSearchConfig locationSearchConfig = new LocationSearchConfig();
            locationSearchConfig.setShowCurrentLocation(false);
            locationSearchConfig.setTitle(title);
            // Station-only search applies when the remote value equals "STATION", which is also
            // the default when the key is absent.
            locationSearchConfig.setStationOnly("STATION".equals(TalnolorConfig.getInstance().getRemoteString("CONNECTION_OPTIONS_VIAS_TYPE", "STATION")));

            ConnectionRequestParams params = getCurrentOptions();
            // Secondary searches prefill from the via stations, primary ones from the via
            // locations; a null entry leaves the search text empty.
            if (secondary && params.getViaStations()[index] != null)
            {
                locationSearchConfig.setText(params.getViaStations()[index].getName());
            }
            else if (!secondary && params.getViaLocations()[index] != null)
            {
                locationSearchConfig.setText(params.getViaLocations()[index].getName());
            }

            LocationSearchFragment locationSearch = new LocationSearchFragment();
            // Passes requestKey, the same key registered in onAttach, together with the request
            // code.
            s.c.a.d.t.h.INSTANCE.setParameters(locationSearch, locationSearchConfig, requestKey, results_requestCode);
            locationSearch.setTitle(title);
            ScreenNavigation navigation = (ScreenNavigation) getViewNavigator();
            navigation.showView(locationSearch, 7);
        }
    }

    private class OpenOptionsListener implements View.OnClickListener
    {

        @Override
        public void onClick(View v)
        {
            ConnectionRequestParams params = getCurrentOptions();
            ViewNavigator navigation = getViewNavigator();
            // The line filter screen gets the current params and the adapter's repository, so its
            // changes go to the same store the options UI uses.
            LineFilterFragment optionsFragment = new LineFilterFragment(params, optionsAdapter.repository);
            ((ScreenNavigation) navigation).showView(optionsFragment, 7);
        }
    }

    /**
     * Handles the save button: it either overwrites the active profile after a confirmation dialog
     * or opens the screen for creating a new profile.
     */
    private class ProfileSaveListener implements View.OnClickListener
    {
        private void openProfileSaveScreen(Profile profile)
        {
            // Uses the application context to build AppSettings.
            Context context = requireContext().getApplicationContext();
            AppSettings settings = new AppSettings(context);
            ConnectionRequestParams params = getCurrentOptions();
            OverviewViewModel newProfileModel = new OverviewViewModel(profile, settings, params);
            NewProfileFragment newProfileFragment = new NewProfileFragment();
            newProfileFragment.setViewModel(newProfileModel);
            ScreenNavigation navigation = (ScreenNavigation) getViewNavigator();
            navigation.showView(newProfileFragment, 7);
        }

        private void showProfileSavedMessage()
        {
            CoroutineUtils.showToast(getContext(), R.string.haf_profiles_saved_message, Toast.LENGTH_SHORT);
        }

        @Override
        public void onClick(View v)
        {
            ConnectionRequestParams params = getCurrentOptions();
            // Built from the current options in every branch, whether it ends up as a new profile
            // or as the params copied into the active one.
            Profile newProfile = new Profile(params);

            // When profiles exist but none is active, the screen for saving a new profile opens.
            if (PushManager.getProfileStore().hasProfiles())
            {
                ProfileRepository store = PushManager.getProfileStore();
                Profile activeProfile = store.getActiveProfile();
                if (activeProfile == null)
                {
                    openProfileSaveScreen(newProfile);
                    return;
                }
                // Falls back to a fixed string when the active profile has an empty or null name.
                String profileName = TextUtils.isEmpty(activeProfile.getName()) ? requireContext().getString(R.string.haf_option_active_profile_noname) : activeProfile.getName();
                String dialogMessage = requireContext().getString(R.string.haf_profiles_replace_message, profileName);
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(requireContext());

                dialogBuilder.setTitle(R.string.haf_profiles_replace_title);
                dialogBuilder.setMessage(dialogMessage);
                // Positive replaces the active profile's params; negative (openSaveScreen true)
                // opens the new-profile screen instead.
                dialogBuilder.setPositiveButton(R.string.haf_profiles_replace_positive, new ProfileReplaceListener(this, false, newProfile, activeProfile, store));
                dialogBuilder.setNegativeButton(R.string.haf_profiles_replace_negative, new ProfileReplaceListener(this, true, newProfile, activeProfile, store));

                dialogBuilder.show();
            }
            else
            {
                openProfileSaveScreen(newProfile);
            }

        }
    }

    /**
     * Static and holding the save listener only weakly, so the dialog does not keep the listener
     * or its fragment reachable; if the listener has been collected, a click does nothing.
     */
    private static class ProfileReplaceListener implements DialogInterface.OnClickListener
    {
        private final boolean openSaveScreen;
        private final WeakReference<ProfileSaveListener> callbackRef;
        private final Profile newProfile;
        private final Profile activeProfile;
        private final ProfileRepository profileStore;

        ProfileReplaceListener(ProfileSaveListener callback, boolean openSaveScreen, Profile newProfile, Profile activeProfile, ProfileRepository profileStore)
        {

            this.openSaveScreen = openSaveScreen;
            this.callbackRef = new WeakReference<>(callback);
            this.newProfile = newProfile;
            this.activeProfile = activeProfile;
            this.profileStore = profileStore;
        }

        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            ProfileSaveListener callback = callbackRef.get();
            if (callback != null)
            {
                if (openSaveScreen)
                {
                    callback.openProfileSaveScreen(newProfile);
                }
                else
                {
                    //Update Active Profile
                    activeProfile.setRequestParams(newProfile.getRequestParams());
                    // The profile is saved with the new params before it is set as active again,
                    // and only then is the toast shown.
                    profileStore.saveProfile(activeProfile, true);
                    profileStore.setActiveProfile(activeProfile);
                    callback.showProfileSavedMessage();
                }
            }
        }
    }

    /**
     * Opens the profile list; the selection comes back through OptionChangeListener.
     */
    public class ProfileListListener implements View.OnClickListener
    {
        /**
         * Exposes the enclosing fragment to code that receives this listener.
         */
        public final ConnectionDetailsFragment outer = ConnectionDetailsFragment.this;

        @Override
        public void onClick(View view)
        {
            ScreenNavigation navigation = (ScreenNavigation) getViewNavigator();
            // talnolorContext is inherited from the base fragment.
            navigation.showView(new ProfileListFragment(talnolorContext, new OptionChangeListener(this)), 7);
        }
    }
}
