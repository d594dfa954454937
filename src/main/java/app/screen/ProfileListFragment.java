/*
 * Lists the stored profiles and lets the user activate one, delete one after a confirmation
 * dialog, or swipe one away with an undo snackbar. A single ProfileItemListener instance serves as
 * the adapter's click, long-click and swipe handler. The list is observed through PushManager's
 * profile store with the view lifecycle owner, so observers live only while the view exists.
 * keepAlive is set in the constructor, and onResume refreshes the adapter.
 */
package app.screen;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.android.material.snackbar.Snackbar;

import app.navigation.AppContextProvider;
import app.ui.base.ScreenFragment;
import app.ui.list.ProfileListAdapter;
import app.net.PushManager;
import app.coroutine.util.CoroutineUtils;
import app.cache.details.OptionChangeListener;
import app.core.storage.profile.Profile;

import de.talnolor.common.R;
import de.talnolor.ui.view.HorizontalSwipeLayout;

public class ProfileListFragment extends ScreenFragment {
	public final ProfileListAdapter profileAdapter;
	public final Context context;
	/**
	 * onClick casts this to OptionChangeListener, so any other ProfileCallback throws
	 * ClassCastException.
	 */
	public final ProfileCallback callback;

	public ProfileListFragment(AppContextProvider navigation, ProfileCallback callback) {
		super(navigation);
		context = navigation.getContext();
		// One instance fills all three handler slots of the adapter.
		ProfileItemListener clickHandler = new ProfileItemListener();
		profileAdapter = new ProfileListAdapter(context, clickHandler, clickHandler, clickHandler);
		this.callback = callback;
		setTitle(context.getString(R.string.haf_option_profile_select));
		keepAlive = true;
	}

	public class ProfileItemListener implements View.OnClickListener, View.OnLongClickListener, HorizontalSwipeLayout.SwipeListener {
		public final ProfileListFragment outer = ProfileListFragment.this;
		/** The profile removed by the last swipe, which undo stores again. */
		public Profile removedProfile;

		@Override
		public void onSwipe(View view) {
			Profile profile = (Profile) view.getTag(R.id.tag_profile);
			PushManager.getProfileStore().removeProfile(profile);
			removedProfile = profile;
			profileAdapter.notifyDataSetChanged();
			View v = getView();
			if (v == null)
				return;
			// support undo
			Snackbar snack = CoroutineUtils.makeSnackbar(v,
					context.getResources().getText(R.string.haf_undo_delete_option),
					Snackbar.LENGTH_LONG);
			snack.setAction(R.string.haf_undo, new ClearClickListener(this));
			snack.show();
		}

		@Override
		public void onClick(View v) {
			Profile profile = (Profile) v.getTag(R.id.tag_profile);
			ProfileCallback callback = ProfileListFragment.this.callback;
			((OptionChangeListener)callback).owner.outer.activeProfile = null;
			PushManager.getProfileStore().setActiveProfile(profile);
			navigateBack();
		}

		@Override
		public boolean onLongClick(View view) {
			Profile profile = (Profile) view.getTag(R.id.tag_profile);
			// Returns false for an untagged row so the long press is not consumed.
			if (profile == null)
				return false;
			androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
			builder.setMessage(R.string.haf_profiles_delete);
			builder.setPositiveButton(de.talnolor.android.R.string.haf_yes, new DeleteProfileClickListener(profile));
			// A null listener means "no" only dismisses the dialog.
			builder.setNegativeButton(de.talnolor.android.R.string.haf_no, null);
			builder.show();
			// Returning true consumes the long press, so a normal click does not fire as well.
			return true;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The profile list and the active profile are both observed with the view lifecycle owner.
		PushManager.getProfileStore().getProfiles().observe(getViewLifecycleOwner(), new SortedListObserver(this));
		// observer
		CoroutineUtils.observe(PushManager.getProfileStore().getActiveProfileData(),
				getViewLifecycleOwner(), new ResultObserver(this));

		ViewGroup root = (ViewGroup) inflater.inflate(de.talnolor.android.R.layout.haf_screen_profile_list, container, false);
		ListView list = root.findViewById(R.id.list_profiles);
		list.setEmptyView(root.findViewById(R.id.profile_list_empty));
		list.setAdapter(profileAdapter);

		// Dividers are removed when the resource flag turns them off.
		if(!getContext().getResources().getBoolean(R.bool.haf_dividers_enabled)) {
			list.setDivider(null);
		}
		return root;
	}

	@Override
	public void onResume() {
		// Refreshes before super.onResume so the list is current when the screen resumes.
		profileAdapter.notifyDataSetChanged();
		super.onResume();
	}

	@Override
	public boolean isBackEnabled() {
		return true;
	}

	public interface ProfileCallback {

	}
}
