/*
 * Menu provider that drives a BottomNavigationBar and listens for its tab events. Entries live in
 * a static MutableLiveData that all instances share. prepareMenu fills it from
 * BottomNavigationBuilder, and applyPendingChanges reposts it after navigationMenuUpdater edits a
 * copy. getNavigationMenu inflates the bar per activity only when the USE_BOTTOM_NAVIGATION config
 * flag is on. Tab selection updates activeTag and calls the navigation handler.
 */
package de.talnolor.app.menu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;

import de.talnolor.android.R;
import de.talnolor.app.MainConfig;
import de.talnolor.app.menu.entries.NavigationMenuEntry;
import de.talnolor.app.menu.entries.SimpleEntry;
import de.talnolor.ui.bottomnavigation.BottomNavigationBar;

import java.util.LinkedList;
import java.util.List;

public class TalnolorBottomNavigationProvider extends TalnolorMenuProvider implements BottomNavigationBar.TabSelectedListener {

	public static Parcelable.Creator<TalnolorBottomNavigationProvider> CREATOR =
		new Parcelable.Creator<TalnolorBottomNavigationProvider>() {
			@Override
			public TalnolorBottomNavigationProvider createFromParcel(Parcel source) {
				return null;
			}

			@Override
			public TalnolorBottomNavigationProvider[] newArray(int size) {
				return new TalnolorBottomNavigationProvider[0];
			}
		};
	/**
	 * Static, so every provider instance and every bar bound to it see the same entry list.
	 */
	private static final androidx.lifecycle.MutableLiveData<List<NavigationMenuEntry>> bottomNavigationItems = new androidx.lifecycle.MutableLiveData<>();
	private BottomNavigationBar bottomNavigationBar;
	public boolean createdByEosCall = false;
	public String externalStack = null;

	/**
	 * Linear search by tag over the current list. It returns null when the list has not been set
	 * yet or no SimpleEntry matches.
	 */
	private SimpleEntry findEntry(String entryTag) {
		List<NavigationMenuEntry> entries = bottomNavigationItems.getValue();
		if (entries != null) {
			for (NavigationMenuEntry entry : entries) {
				if (entry instanceof SimpleEntry && entryTag.equals(entry.getTag())) {
					return (SimpleEntry) entry;
				}
			}
		}
		return null;
	}

	@Override
	public void applyPendingChanges() {
		// Edits go to a new LinkedList, which is then posted. postValue delivers it to observers
		// later on the main thread.
		List<NavigationMenuEntry> currentItems = bottomNavigationItems.getValue();
		List<NavigationMenuEntry> itemsCopy = currentItems != null
			? new LinkedList<>(currentItems)
			: new LinkedList<>();

		navigationMenuUpdater.applyChanges(itemsCopy);
		bottomNavigationItems.postValue(itemsCopy);
	}

	public MainNavigationHandler createNavigationHandler(Activity activity) {
		return new MainNavigationHandler(activity);
	}

	@Override
	public View getContentView() {
		return bottomNavigationBar;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public int getDrawerWidth(Context context) {
		return 0;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getNavigationMenu(Activity activity, MenuActionDelegate actionDelegate) {
		// The bar is rebuilt when there is none or when it was inflated for a different activity,
		// so each activity gets its own view and handler.
		if (bottomNavigationBar == null || bottomNavigationBar.getContext() != activity) {
			navigationDelegate = createNavigationHandler(activity);

			bottomNavigationBar = (BottomNavigationBar) LayoutInflater.from(activity).inflate(R.layout.haf_app_bottombar, null);
			if (bottomNavigationBar != null) {
				if (MainConfig.instance.getBoolean("USE_BOTTOM_NAVIGATION", false)) {
					prepareMenu(activity);
					bottomNavigationBar.setTabSelectedListener(this);
					bottomNavigationBar.setVisibility(View.VISIBLE);
				} else {
					bottomNavigationBar.setVisibility(View.GONE);
					// With the flag off, the bar is hidden and dropped. This method then returns
					// null and registerForSelectedItemUpdates does nothing.
					bottomNavigationBar = null;
				}
			}

			registerForSelectedItemUpdates();
		}

		return bottomNavigationBar;
	}

	/**
	 * Replaces a matching entry with one that keeps every field except the title. Removal and
	 * re-adding go through removeEntry and addEntry. Unknown tags are ignored.
	 */
	public void modifyEntry(Context context, String entryTag, String newTitle) {
		SimpleEntry oldSimpleEntry = findEntry(entryTag);
		if (oldSimpleEntry == null) {
			return;
		}

		removeEntry(oldSimpleEntry);

		SimpleEntry updatedEntry = new SimpleEntry(
			oldSimpleEntry.getTag(),
			oldSimpleEntry.getPriority(),
			oldSimpleEntry.getBackgroundRes(),
			newTitle,
			oldSimpleEntry.getTextColorRes(),
			oldSimpleEntry.getIcon(context)
		);
		addEntry(updatedEntry);
	}

	@Override
	public void onTabReselected(Context context, String tag) {
		// Reselecting while the active tag is "ticket_shop" does nothing. Otherwise, tapping the
		// already active tab resets that tab's navigation.
		if ("ticket_shop".equals(activeTag)) return;

		if (activeTag != null && activeTag.equals(tag)) {
			navigationDelegate.performNavigationReset(activeTag);
		}
	}

	@Override
	public void onTabSelected(Context context, String tag) {
		// Selecting the tab that is already active is ignored, so navigation runs only when the
		// tag changes.
		if (activeTag == null || !activeTag.equals(tag)) {
			activeTag = tag;
			onItemSelected(context, activeTag);
			navigationDelegate.performNavigation(context, activeTag);
		}
	}

	@Override
	public void onTabUnselected(Context context, String tag) {
		//NOOP
	}

	@Override
	public void prepareMenu(Context context) {
		if (bottomNavigationBar == null) {
			return;
		}

		// The list is posted asynchronously, and the bar receives the LiveData itself, so it picks
		// the entries up when they arrive.
		bottomNavigationItems.postValue(BottomNavigationBuilder.getEntries(context));
		// When created by the external call, the bar is switched to external mode, and
		// externalStack becomes the active tag.
		if (createdByEosCall) {
			bottomNavigationBar.setExternal(true, externalStack);
			activeTag = externalStack;
		}
		bottomNavigationBar.setEntries(bottomNavigationItems);
	}

	public void registerForSelectedItemUpdates() {
		if (bottomNavigationBar != null) {
			bottomNavigationBar.addOnAttachStateChangeListener(new NavigationMenuBroadcastReceiver());
		}
	}

	@Override
	public void updateSelectedItem(String tag) {
		// Runs only with the bottom-navigation flag on. A null tag still clears activeTag but
		// leaves the bar's selection unchanged.
		if (MainConfig.instance.getBoolean("USE_BOTTOM_NAVIGATION", false)) {
			activeTag = tag;
			if (bottomNavigationBar != null) {
				if (tag != null) {
					bottomNavigationBar.setSelectedTab(tag, false, true);
				}
			}
		}
	}

	// region Parcelable
	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}
	// endregion
}
