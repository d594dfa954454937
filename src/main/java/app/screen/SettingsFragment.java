/*
 * Builds the settings screen. onCreateView inflates the layout and binds each SettingsItem
 * subclass to its SettingsButton through bindButton. It then shows or hides the remaining footer
 * buttons from TalnolorConfig flags and builds a permission list from the permissions the package
 * requests. Each SettingsItem supplies availability, a subtitle, a toggle status and an activate
 * action. The toggle-style items confirm through ConfirmDialogBuilder, write AppPreferences or
 * push state, and then notify the callback they were given. onAttach has to run before
 * onCreateView because the items read userSettings, and onResume refreshes every permission row's
 * status each time the screen returns.
 */
package app.screen;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import de.talnolor.android.R;
import de.talnolor.app.MainConfig;
import de.talnolor.app.dataflow.FragmentResultManager;
import de.talnolor.app.menu.NavigationAction;
import de.talnolor.app.menu.NavigationActionProvider;
import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.data.ralnevik.RalneVikItem;
import de.talnolor.data.ralnevik.RalneVikStore;
import de.talnolor.ticketing.TicketEosConnector;
import de.talnolor.tracking.Webbug;
import de.talnolor.ui.view.SettingsButton;
import de.talnolor.utils.AppUtils;

import app.navigation.AppPreferences;
import app.navigation.TalnolorConfig;
import app.navigation.MainBaseActivity;
import app.navigation.ViewNavigator;
import app.nav.container.ScreenEntry;
import app.history.ui.PermissionItem;
import app.history.ui.PermissionListAdapter;
import app.ralnevik.screen.RalneVikSettingsFragment;
import app.location.proxy.LocationSetter;
import app.ui.base.ScreenFragment;
import app.display.PermissionStates;
import app.display.BackgroundExecutor;
import app.display.ViewUtils;
import app.net.NetworkSession;
import app.net.PushManager;
import app.push.abo.PushAboSync;
import app.core.push.abo.PushAboSyncTask;
import app.push.abo.PushSyncCallback;
import app.coroutine.util.AppService;
import app.coroutine.util.CoroutineUtils;
import app.ticket.web.WebTicketFragment;
import app.locationsearch.LocationSearchConfig;
import app.dialog.CancellableUpdateListener;
import app.crashlytics.CrashlyticsHelper;
import app.talnolor.util.AboDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Screen showing the user's settings.
 */
public class SettingsFragment extends ScreenFragment
{
	/**
	 * Set in onAttach from the shared AppPreferences instance. ThemeItem's constructor and several
	 * item callbacks read it, so it must already be set when onCreateView creates the items.
	 */
	public AppPreferences userSettings;
	/**
	 * Created only when at least one permission group was found. Otherwise it stays null, which
	 * onResume checks before refreshing statuses.
	 */
	public PermissionListAdapter permissionAdapter;
	/**
	 * Replaced with a new listener each time the view is built, and tied to the current
	 * home-address button and item.
	 */
	public LocationSetter homeAddressHelper;

	@Override
	public void onAttach(@NonNull Context context)
	{
		super.onAttach(context);
		userSettings = AppPreferences.getInstance();
		keepAlive = true;
		setTitle(context.getString(de.talnolor.common.R.string.haf_nav_title_settings));
	}

	/**
	 * Works in one pass. Items are bound first, then the config-gated footer buttons. The privacy
	 * group's visibility and its trailing divider are decided only after every button has its
	 * final visibility. The permission list is built last.
	 */
	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		ViewGroup view = (ViewGroup) inflater.inflate(R.layout.haf_screen_settings, container, false);

		// bindButton returns early on a null view, so a layout without one of these buttons is
		// tolerated. An item that reports itself unavailable has its button hidden.
		bindButton(view.findViewById(de.talnolor.common.R.id.button_settings_ticket), new TicketItem());
		bindButton(view.findViewById(de.talnolor.common.R.id.button_settings_webviewticket), new BelteTroItem());
		bindButton(view.findViewById(de.talnolor.common.R.id.button_settings_main_stack), new MainStackItem());
		bindButton(view.findViewById(de.talnolor.common.R.id.button_settings_theme), new ThemeItem());

		SettingsButton homeAddressView = view.findViewById(de.talnolor.common.R.id.button_settings_take_me_home_address);
		// The item is created first so the listener can be given it. bindButton then reads its
		// subtitle, which falls back to a placeholder string when no home location is stored.
		TakeMeHomeItem item = new TakeMeHomeItem();
		homeAddressHelper = new SettingsLocationListener(this, homeAddressView, item);
		bindButton(homeAddressView, item);

		bindButton(view.findViewById(de.talnolor.common.R.id.button_ralnevik_addresses), new MyAddressesItem());

		SettingsButton trackingView = view.findViewById(de.talnolor.common.R.id.button_settings_tracking);
		bindButton(trackingView, new TrackingItem());

		SettingsButton push = view.findViewById(de.talnolor.common.R.id.button_settings_push);
		bindButton(push, new PushItem());

		bindButton(view.findViewById(de.talnolor.common.R.id.button_settings_crashlytics), new CrashlyticsItem());

		bindButton(view.findViewById(de.talnolor.common.R.id.button_settings_language), new LanguageItem());

		final SettingsButton btnFeedback = view.findViewById(de.talnolor.common.R.id.button_settings_feedback);
		if (btnFeedback != null)
		{
			// These footer buttons are gated directly by config keys rather than through
			// SettingsItem. With the key absent, the feedback button is hidden because the default
			// is false.
			if (TalnolorConfig.instance.getBoolean("SMARTREVIEW_SETTING_BUTTON_ENABLED", false))
			{
				btnFeedback.setOnClickListener(new FeedbackClickListener(this));
			}
			else
			{
				btnFeedback.setVisibility(View.GONE);
			}
		}
		RecyclerView permissionList = view.findViewById(R.id.layout_permission_button_list);
		TextView permissionListTitle = view.findViewById(R.id.text_allow_access);

		SettingsButton btnReset = view.findViewById(de.talnolor.common.R.id.button_settings_reset);
		if (btnReset != null)
		{
			// The reset button is shown only when the key is explicitly true.
			if (TalnolorConfig.instance.getBoolean("SETTINGS_RESTORE_DEFAULT_SHOW", false))
			{
				btnReset.setVisibility(View.VISIBLE);
				btnReset.setOnClickListener(new RestoreDefaultsClickListener(this));
			}
			else
			{
				btnReset.setVisibility(View.GONE);
			}
		}
		SettingsButton btnInfo = view.findViewById(de.talnolor.common.R.id.button_settings_about);
		if (btnInfo != null)
		{
			// The info button defaults to visible; only an explicit false hides it.
			if (TalnolorConfig.instance.getBoolean("SETTINGS_APP_INFO_SHOW", true))
			{
				btnInfo.setVisibility(View.VISIBLE);
				btnInfo.setOnClickListener(new AppInfoClickListener(this));
			}
			else
			{
				btnInfo.setVisibility(View.GONE);
			}
		}
		SettingsButton btnTutorial = view.findViewById(de.talnolor.common.R.id.button_settings_tutorial);
		if (btnTutorial != null)
		{
			// Both keys must be true. SETTINGS_TUTORIAL_SHOW defaults to true, but
			// TUTORIAL_ENABLED defaults to false, so with neither key set the button is hidden.
			if (TalnolorConfig.instance.getBoolean("SETTINGS_TUTORIAL_SHOW", true) &&
					TalnolorConfig.instance.getBoolean("TUTORIAL_ENABLED", false))
			{
				btnTutorial.setVisibility(View.VISIBLE);
				btnTutorial.setOnClickListener(new TutorialClickListener(this));
			}
			else
			{
				btnTutorial.setVisibility(View.GONE);
			}
		}
		SettingsButton btnWhatsnew = view.findViewById(de.talnolor.common.R.id.button_settings_whatsnew);
		if (btnWhatsnew != null)
		{
			// Same two-key rule as the tutorial button: WHATS_NEW_ENABLED defaults to false and
			// hides the button when it is absent.
			if (TalnolorConfig.instance.getBoolean("SETTINGS_WHATSNEW_SHOW", true) &&
					TalnolorConfig.instance.getBoolean("WHATS_NEW_ENABLED", false))
			{
				btnWhatsnew.setVisibility(View.VISIBLE);
				btnWhatsnew.setOnClickListener(new WhatsNewClickListener(this));
			}
			else
			{
				btnWhatsnew.setVisibility(View.GONE);
			}
		}
		// The privacy group is shown if the privacy, tracking or push button ends up visible.
		// Tracking and push visibility were already settled by bindButton above, so these checks
		// must come after those calls.
		boolean anyOfBottomVisible = false;
		SettingsButton btnPrivacy = view.findViewById(de.talnolor.common.R.id.button_settings_privacy);
		if (btnPrivacy != null && TalnolorConfig.instance.getBoolean("SETTINGS_PRIVACY_SHOW", false))
		{
			btnPrivacy.setVisibility(View.VISIBLE);
			btnPrivacy.setOnClickListener(new PrivacyClickListener(this));
			anyOfBottomVisible = true;
		}
		else
		{
			if (btnPrivacy != null) {
				btnPrivacy.setVisibility(View.GONE);
			}
		}

		if (trackingView != null && trackingView.getVisibility() == View.VISIBLE) {
			anyOfBottomVisible = true;
		}
		if (push != null && push.getVisibility() == View.VISIBLE) {
			anyOfBottomVisible = true;
		}
		LinearLayout settingsPrivacy = view.findViewById(de.talnolor.common.R.id.layout_settings_privacy);
		ViewUtils.setVisibleOrGoneSimple(settingsPrivacy, anyOfBottomVisible);
		// The last visible child's bottom divider is removed only when the group is actually
		// shown.
		if (anyOfBottomVisible) {
			hideBottomDivider(settingsPrivacy);
		}

		ViewGroup settingsGeneral = view.findViewById(de.talnolor.common.R.id.layout_settings_general);
		// The general group always has its trailing divider removed, whatever its children's
		// visibility.
		hideBottomDivider(settingsGeneral);

		Context ctx = getContext();

		// permission groups the app requests in its manifest; background location is shown with fine location
		List<String[]> grantedPermissions;
		// Without a context no package info can be read, so the list stays empty and the
		// permission title is hidden further down.
		if (ctx == null)
		{
			grantedPermissions = new ArrayList<>();
		}
		else
		{
			List<String[]> requestedPermissions = new ArrayList<>();
			String packageName = ctx.getPackageName();
			PackageManager packageManager = ctx.getPackageManager();
			PackageInfo info = null;
			try
			{
				// GET_PERMISSIONS is needed for requestedPermissions to be filled. A
				// NameNotFoundException leaves info null, which also yields an empty list.
				info = packageManager.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
			}
			catch (PackageManager.NameNotFoundException ignore)
			{
			}
			if (info == null)
			{
				grantedPermissions = new ArrayList<>();
			}
			else
			{
				// Rows follow the order of PermissionStates.PERMISSIONS. A group is added only if
				// its key permission itself is requested. For example, PERMISSIONS of [X,
				// ACCESS_FINE_LOCATION, ACCESS_BACKGROUND_LOCATION] with X and fine location
				// requested gives two rows: {X} and LOCATION_PERMISSIONS.
				if (info.packageName.equals(packageName) && info.requestedPermissions != null)
				{
					for (String permission : PermissionStates.PERMISSIONS)
					{
						String[] permissionGroup;
						if (permission.equals("android.permission.ACCESS_FINE_LOCATION"))
						{
							permissionGroup = PermissionStates.LOCATION_PERMISSIONS;
						}
						else if (permission.equals("android.permission.ACCESS_BACKGROUND_LOCATION"))
						{
							continue;
						}
						else
						{
							permissionGroup = new String[]{permission};
						}
						if (PermissionStates.isPermissionRequested(info, permission))
						{
							requestedPermissions.add(permissionGroup);
						}
					}
				}
				// If the package name does not match or nothing is requested, this is still the
				// empty list created above.
				grantedPermissions = requestedPermissions;
			}
		}

		// The list is built only when there is a view for it and at least one group.
		// NonScrollLayoutManager reports that it cannot scroll vertically, so the list does not
		// scroll on its own.
		if (permissionList != null && grantedPermissions.size() > 0)
		{
			NonScrollLayoutManager layoutManager = new NonScrollLayoutManager(this, getContext());
			layoutManager.setOrientation(RecyclerView.VERTICAL);
			permissionList.setLayoutManager(layoutManager);
			permissionAdapter = new PermissionListAdapter(grantedPermissions, getContext(), this);
			permissionAdapter.listener = new FragmentWrapper(this);
			permissionList.setAdapter(permissionAdapter);
		}
		else
		{
			// With no rows only the title is hidden; the RecyclerView itself keeps its inflated
			// visibility.
			ViewUtils.setVisibleOrGoneSimple(permissionListTitle, false);
		}

		return view;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Grants can change in the system settings while this screen is paused, so every row's
		// status is re-read on each resume and stored in that item's status holder.
		Webbug.trackScreen(requireActivity(), "settings-main");
		PermissionListAdapter adapter = permissionAdapter;
		if (adapter != null)
		{
			for (PermissionItem permissionItem : adapter.items)
			{
				PermissionStates.Status state = PermissionStates.getStatus(adapter.context, permissionItem.permissions);
				permissionItem.status.setValue(state);
			}
		}
	}

	/**
	 * The subtitle, status and checked state are read once, at bind time. An unavailable item gets
	 * no click listener, only a hidden button.
	 */
	public final void bindButton(SettingsButton button, final SettingsItem item)
	{
		if (button == null)
		{
			return;
		}
		if (item.isAvailable())
		{
			button.setDescription(item.getSubtitle());
			button.setStatus(item.getStatusResId(), item.isChecked());
			button.setOnClickListener(new SettingsItemClickListener(item, button));
		}
		else
		{
			button.setVisibility(View.GONE);
		}
	}

	/**
	 * Walks the children from last to first and hides the bottom divider of the first visible
	 * child that has one. For example, with children [A visible, B visible, C gone], C is passed
	 * over, B's divider is hidden and the loop stops. Children that are invisible or have no
	 * divider are passed over.
	 */
	public final void hideBottomDivider(ViewGroup privacyGroup) {
		boolean isLastVisibleElement = false;
		for (int i = privacyGroup.getChildCount() - 1; !isLastVisibleElement && i >= 0; i--) {
			View button = privacyGroup.getChildAt(i);
			View bottomDivider = button.findViewById(R.id.divider_bottom);
			if (button.getVisibility() == View.VISIBLE && bottomDivider != null) {
				bottomDivider.setVisibility(View.GONE);
				isLastVisibleElement = true;
			}
		}
	}

	/**
	 * One entry of the settings screen.
	 */
	public abstract static class SettingsItem
	{
		/**
		 * The toggle items cast a non-null callback to SettingsUpdateListener before notifying it,
		 * so callers of those items must pass that type.
		 */
		public interface Callback {
			void onSettingsChanged();
		}

		/**
		 * The callback may be null. The items that notify it check for null first.
		 */
		public abstract void activate(final @Nullable Callback callback);

		public abstract String getSubtitle();

		public abstract boolean isAvailable();

		public boolean isChecked()
		{
			return false;
		}

		/**
		 * The default is true only for PushItem; TrackingItem overrides this to return true
		 * itself.
		 */
		public boolean isToggle()
		{
			return this instanceof PushItem;
		}

		/**
		 * A toggle item maps isChecked to the on or off string resource. Every other item returns
		 * 0.
		 */
		public int getStatusResId()
		{
			if (isToggle())
			{
				return isChecked() ? de.talnolor.common.R.string.haf_settings_permissions_on : de.talnolor.common.R.string.haf_settings_permissions_off;
			}
			else
			{
				return 0;
			}
		}

		/**
		 * TicketItem and BelteTroItem both return "ticket-settings".
		 */
		public abstract @NonNull String getKey();
	}

	/**
	 * Both services are looked up once, at construction. activate prefers the connector and uses
	 * the fallback service when only that is present.
	 */
	public class TicketItem extends SettingsItem
	{
		public final TicketEosConnector ticketConnector;
		public final AppService ticketFallback;

		public TicketItem()
		{
			ticketConnector = CoroutineUtils.getService(TicketEosConnector.class);
			ticketFallback = CoroutineUtils.getService(AppService.class);
		}

		@Override
		public void activate(final @Nullable Callback callback)
		{
			if (ticketConnector != null)
			{
				ticketConnector.showSettingsScreen(getActivity(), true);
			}
			else if (ticketFallback != null)
			{
				ticketFallback.openFallback();
			}
		}

		@Override
		public boolean isAvailable()
		{
			return ticketConnector != null;
		}

		@Override
		public String getSubtitle()
		{
			return null;
		}

		@Override
		public @NonNull String getKey()
		{
			return "ticket-settings";
		}
	}

	public class BelteTroItem extends SettingsItem
	{
		public final String ticketUrl;

		/**
		 * The URL is read once for isAvailable, with an empty default that makes the item
		 * unavailable. activate reads the config again when it builds the fragment.
		 */
		public BelteTroItem()
		{
			ticketUrl = TalnolorConfig.instance.store.getString("TICKETING_WEB_SETTING_URL", "");
		}

		@Override
		public void activate(final @Nullable Callback callback)
		{
			ViewNavigator navigation = getViewNavigator();
			WebTicketFragment ticketFragment = new WebTicketFragment(TalnolorConfig.instance.store.getString("TICKETING_WEB_SETTING_URL", ""), "", "", null, false);
			((ScreenNavigation) navigation).showView(ticketFragment, 7);
		}

		@Override
		public boolean isAvailable()
		{
			return CoroutineUtils.isServiceSupported(CoroutineUtils.FEATURE_TICKET_CONNECTOR) && !ticketUrl.isEmpty();
		}

		@Override
		public String getSubtitle()
		{
			return null;
		}

		@Override
		public @NonNull String getKey()
		{
			return "ticket-settings";
		}
	}

	public class TakeMeHomeItem extends SettingsItem
	{
		public final SettingsFragment outer = SettingsFragment.this;

		/**
		 * The result listener is registered under "settingsTakeMeHomeLocation" only when
		 * take-me-home is available. activate prepares the search fragment with the same key, so
		 * the chosen location arrives through that listener.
		 */
		public TakeMeHomeItem()
		{
			if (TalnolorConfig.instance.isTakeMeHomeAvailable())
			{
				FragmentResultManager.INSTANCE.registerListener("settingsTakeMeHomeLocation", SettingsFragment.this, new TakeMeHomeLocationListener(this));
			}
		}

		@Override
		public void activate(final @Nullable Callback callback)
		{
			LocationSearchFragment searchFragment = new LocationSearchFragment();
			LocationSearchConfig config = new LocationSearchConfig();
			// The search field starts with the stored home name, or with null when no home is set.
			config.initialText = userSettings.getHomeLocation() != null ? userSettings.getHomeLocation().getName() : null;
			s.c.a.d.t.h.INSTANCE.setParameters(searchFragment, config, "settingsTakeMeHomeLocation", null);
			((ScreenNavigation) getViewNavigator()).showView(searchFragment, 7);
		}

		@Override
		public String getSubtitle()
		{
			String subTitle = userSettings.getHomeLocation() == null ? requireContext().getString(de.talnolor.common.R.string.haf_settings_take_me_home_address_placeholder) : userSettings.getHomeLocation().getName();
			return subTitle;
		}

		@Override
		public boolean isAvailable()
		{
			return TalnolorConfig.instance.isTakeMeHomeAvailable();
		}

		@Override
		public @NonNull String getKey()
		{
			return "takemehome-address";
		}
	}

	public class MyAddressesItem extends SettingsItem
	{
		@Override
		public void activate(final @Nullable Callback callback)
		{
			ViewNavigator navigation = getViewNavigator();
			RalneVikSettingsFragment f = new RalneVikSettingsFragment();
			// The callback is handed to the opened fragment rather than called here.
			f.loadingHandle = callback;
			((ScreenNavigation) navigation).showView(f, 7);
		}

		@Override
		public String getSubtitle()
		{
			// Joins the names of the non-null stored items with ", ". For example, items Home,
			// null and Work give "Home, Work", and an empty store gives an empty subtitle.
			StringBuilder addresses = new StringBuilder();
			RalneVikStore sharedInstance = RalneVikStore.getInstance();
			for (int i = 0; i < sharedInstance.getItemCount(); i++)
			{
				RalneVikItem item = sharedInstance.getItem(i);
				if (item != null)
				{
					if (addresses.length() > 0)
					{
						addresses.append(", ");
					}
					addresses.append(item.getName());
				}
			}
			return addresses.toString();
		}

		@Override
		public boolean isAvailable()
		{
			return TalnolorConfig.instance.isRalneVikEnabled();
		}

		@Override
		public @NonNull String getKey()
		{
			return "myaddresses";
		}
	}

	public class TrackingItem extends SettingsItem
	{
		@Override
		public void activate(final @Nullable Callback callback)
		{
			new ConfirmDialogBuilder(
					getContext(), new CancellableUpdateListener()
			{
				@Override
				public void onUpdate(boolean toggleState, int toggleId)
				{
					// Nothing happens when the choice matches the stored value. Otherwise the new
					// value is stored as "1" or "0", the tracking session is started or ended to
					// match, and the callback is notified.
					if (toggleState != userSettings.isTrackingEnabled()) {
						userSettings.appSettings.put("tracking", toggleState ? "1" : "0");

						if (toggleState) {
							Webbug.startSession(requireContext().getApplicationContext());
						} else {
							Webbug.forceEndSession();
						}

						if (callback != null)
						{
							((SettingsUpdateListener) callback).onSettingsChanged();
						}
					}
				}

				@Override
				public void cancel()
				{
				}
			},
					de.talnolor.common.R.string.haf_settings_tracking,
					de.talnolor.common.R.string.haf_settings_tracking_question, 0).dialog.show();
		}

		@Override
		public String getSubtitle()
		{
			return requireContext().getString(userSettings.isTrackingEnabled() ? de.talnolor.common.R.string.haf_settings_tracking_enabled : de.talnolor.common.R.string.haf_settings_tracking_disabled);
		}

		@Override
		public boolean isAvailable()
		{
			return TalnolorConfig.instance.getBoolean("TRACKING_AVAILABLE", false);
		}

		@Override
		public boolean isToggle()
		{
			return true;
		}

		@Override
		public boolean isChecked()
		{
			return userSettings.isTrackingEnabled();
		}

		@Override
		public @NonNull String getKey()
		{
			return "usage-tracking";
		}
	}

	public class PushItem extends SettingsItem
	{
		@Override
		public boolean isAvailable()
		{
			// Push must be enabled through the flag check or line push, and
			// PUSH_USER_AGREEMENT_REQUIRED must also be true. Without that key the item is hidden.
			return (MainConfig.instance.hasPushFlag(Integer.MAX_VALUE) || MainConfig.instance.isLinePushEnabled())
					&& MainConfig.instance.getBoolean("PUSH_USER_AGREEMENT_REQUIRED", false);
		}

		@Override
		public boolean isChecked()
		{
			return PushManager.hasUserAgreed(getContext());
		}

		@Override
		public String getSubtitle()
		{
			return requireContext().getString(de.talnolor.common.R.string.haf_settings_push_description);
		}

		@Override
		public void activate(final @Nullable Callback callback)
		{
			new ConfirmDialogBuilder(
					getContext(), new CancellableUpdateListener()
			{
				@Override
				public void onUpdate(boolean toggleState, int toggleId)
				{
					// Turning push on only records the agreement locally. Turning it off runs a
					// PushAboSync task on the background executor; the agreement and registration
					// flags are cleared only in onSuccess, so an error leaves the setting on.
					if (toggleState != PushManager.hasUserAgreed(getContext()))
					{
						if (toggleState)
						{
							PushManager.setUserAgreement(getContext(), true);
							if (callback != null)
							{
								((SettingsUpdateListener) callback).onSettingsChanged();
							}
						}
						else
						{
							NetworkSession session = PushManager.createSession(getContext());

							ProgressDialog progressDialog = new ProgressDialog(getActivity());
							progressDialog.setMessage(getString(de.talnolor.common.R.string.haf_settings_push_remove_loading));
							// The session is given to the dismiss listener, which ties it to the
							// progress dialog's lifetime.
							progressDialog.setOnDismissListener(new DialogDismissListener(session));

							PushAboSync sync = new PushAboSync(requireContext(), session);
							PushSyncCallback syncCallback = new PushSyncCallback()
							{
								@Override
								public void onStart()
								{
									// The sync callbacks can arrive off the main thread, so
									// showing and dismissing in onStart and onError are posted to
									// the UI thread.
									AppUtils.runOnUiThread(progressDialog::show);
								}

								@Override
								public void onError(CharSequence message)
								{
									CoroutineUtils.showMessage(getContext(), message);
									AppUtils.runOnUiThread(progressDialog::dismiss);
								}

								@Override
								public void onSuccess()
								{
									PushManager.setRegisteredOnServer(getContext(), false);
									PushManager.setUserAgreement(getContext(), false);
									if (callback != null)
									{
										((SettingsUpdateListener) callback).onSettingsChanged();
									}
									progressDialog.dismiss();
								}
							};
							PushAboSyncTask task = new PushAboSyncTask(sync, syncCallback);
							BackgroundExecutor.EXECUTOR.execute(task);
						}
					}
				}

				@Override
				public void cancel()
				{
				}
			},
					de.talnolor.common.R.string.haf_settings_push,
					de.talnolor.common.R.string.haf_settings_push_question, 0).dialog.show();
		}

		@Override
		public @NonNull String getKey()
		{
			return "push-useragreement";
		}
	}

	public class CrashlyticsItem extends SettingsItem
	{
		public final CrashlyticsHelper crashlyticsUtils;

		public CrashlyticsItem()
		{
			CrashlyticsHelper crashlyticsInstance;
			try
			{
				// The helper class is loaded by name through reflection. Any exception, for
				// example a class missing from the build, leaves the helper null and hides the
				// item.
				crashlyticsInstance = (CrashlyticsHelper) Class.forName("de.talnolor.crashlytics.CrashlyticsUtils").newInstance();
			}
			catch (Exception e)
			{
				crashlyticsInstance = null;
			}
			crashlyticsUtils = crashlyticsInstance;
		}

		@Override
		public boolean isAvailable()
		{
			return crashlyticsUtils != null;
		}

		@Override
		public String getSubtitle()
		{
			return requireContext().getString(AppPreferences.getInstance().isCrashlyticsEnabled() ? de.talnolor.common.R.string.haf_settings_crashlogs_enabled : de.talnolor.common.R.string.haf_settings_crashlogs_disabled);

		}

		@Override
		public void activate(final @Nullable Callback callback)
		{
			Context context = getContext();
			new ConfirmDialogBuilder(
					context, new CancellableUpdateListener()
			{
				@Override
				public void onUpdate(boolean toggleState, int toggleId)
				{
					if (toggleState != userSettings.isCrashlyticsEnabled())
					{
						// The value is stored as "true" or "false", unlike tracking's "1" or "0".
						// The helper is then given the value read back from preferences.
						userSettings.appSettings.put("crashlytics", String.valueOf(toggleState));
						crashlyticsUtils.setSendEnabled(getContext(), AppPreferences.getInstance().isCrashlyticsEnabled());
						if (callback != null)
						{
							((SettingsUpdateListener) callback).onSettingsChanged();
						}
					}
				}

				@Override
				public void cancel()
				{
				}
			},
					getString(de.talnolor.common.R.string.haf_settings_crashlogs),
					getString(de.talnolor.common.R.string.haf_settings_crashlogs_text) + getString(de.talnolor.common.R.string.haf_settings_crashlogs_hint),
					0,
					context.getString(R.string.haf_yes),
					context.getString(R.string.haf_no)).dialog.show();
		}

		@Override
		public @NonNull String getKey()
		{
			return "crashreports";
		}
	}

	public class LanguageItem extends SettingsItem
	{
		@Override
		public boolean isAvailable()
		{
			return TalnolorConfig.instance.getBoolean("SETTINGS_SHOW_SYSTEM_LANGUAGE_BUTTON", false);
		}

		@Override
		public String getSubtitle()
		{
			return getString(de.talnolor.common.R.string.haf_settings_sys_lang_descr);
		}

		@Override
		public void activate(final @Nullable Callback callback)
		{
			// Tries the locale settings screen first, then the general settings screen. If neither
			// activity exists, nothing happens.
			Intent localeSettings = new Intent(Settings.ACTION_LOCALE_SETTINGS);

			try
			{
				startActivity(localeSettings);
			}
			catch (ActivityNotFoundException e)
			{
				localeSettings.setAction(Settings.ACTION_SETTINGS);
				try
				{
					startActivity(localeSettings);
				}
				catch (ActivityNotFoundException ignore)
				{
				}
			}
		}

		@Override
		public @NonNull String getKey()
		{
			return "change-language";
		}
	}

	public class ThemeItem extends SettingsItem
	{
		public final SettingsFragment settings = SettingsFragment.this;
		public final List<String> themeDescriptions;
		public final List<AppPreferences.Theme> themes;

		public ThemeItem()
		{
			// Theme ids are kept only when findTheme resolves them, while the descriptions come
			// straight from their resource array. getSubtitle and activate index descriptions by a
			// position in themes, so both arrays are expected to line up.
			String[] themeIds = requireContext().getResources().getStringArray(de.talnolor.common.R.array.haf_theme_ids);
			List<AppPreferences.Theme> availableThemes = new ArrayList<>();
			for (String themeId : themeIds)
			{
				AppPreferences.Theme theme = userSettings.findTheme(themeId);
				if (theme != null)
				{
					availableThemes.add(theme);
				}
			}
			themes = availableThemes;
			themeDescriptions = Arrays.asList(requireContext().getResources().getStringArray(de.talnolor.common.R.array.haf_theme_description));
		}

		@Override
		public boolean isAvailable()
		{
			return TalnolorConfig.instance.getBoolean("THEME_MODE_AVAILABLE", false);
		}

		@Override
		public String getSubtitle()
		{
			// For example, with themes [light, dark] and dark current, the index is 1 and
			// description 1 is returned.
			int selectedItem = themes.indexOf(userSettings.getTheme(requireContext()));
			return themeDescriptions.get(selectedItem);
		}

		@Override
		public void activate(final @Nullable Callback callback)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
			String title = requireContext().getString(de.talnolor.common.R.string.haf_settings_theme);
			builder.setTitle(title);
			int selectedItem = themes.indexOf(userSettings.getTheme(requireContext()));
			// The listener receives this item and the callback so it can apply the picked
			// position.
			builder.setSingleChoiceItems(themeDescriptions.toArray(new String[0]), selectedItem, new ProgressDialogRunnable(this, callback));
			builder.create().show();
		}

		@Override
		public @NonNull String getKey()
		{
			return "change-theme";
		}
	}

	public class MainStackItem extends SettingsItem
	{
		public final SettingsFragment outer = SettingsFragment.this;
		public List<ScreenEntry> stackActions = new ArrayList<>();
		public List<String> stackTitles = new ArrayList<>();

		public MainStackItem()
		{
			// Builds parallel lists: each config value that resolves to a ScreenEntry adds its
			// action and its title at the same index. Values that resolve to anything else are
			// skipped.
			String[] stackValues = TalnolorConfig.instance.getStringArray("SETTINGS_MAIN_STACK_VALUES", "");
			for (String stackValue : stackValues)
			{
				NavigationAction mainStackAction = NavigationActionProvider.getAction(stackValue);
				if (mainStackAction instanceof ScreenEntry)
				{
					stackActions.add((ScreenEntry) mainStackAction);
					stackTitles.add(requireContext().getString(mainStackAction.getTitle()));
				}
			}
		}

		@Override
		public boolean isAvailable()
		{
			// At least two choices are needed, since a single one would leave nothing to pick.
			return TalnolorConfig.instance.getBoolean("SETTINGS_MAIN_STACK", false) && stackActions.size() > 1;
		}

		@Override
		public String getSubtitle()
		{
			// The title at the current main stack action's index is returned. For example, actions
			// [A, B] with B current give stackTitles[1].
			return stackTitles.get(stackActions.indexOf(MainBaseActivity.getMainStackAction()));
		}

		@Override
		public void activate(final @Nullable Callback callback)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
			String title = requireContext().getString(de.talnolor.common.R.string.haf_settings_main_stack);
			builder.setTitle(title);
			int selectedItem = stackActions.indexOf(MainBaseActivity.getMainStackAction());
			builder.setSingleChoiceItems(stackTitles.toArray(new String[0]), selectedItem, new TabChoiceListener(this, callback));
			builder.create().show();
		}

		@Override
		public @NonNull String getKey()
		{
			return "open-with";
		}
	}

}
