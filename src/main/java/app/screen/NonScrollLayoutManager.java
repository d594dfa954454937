package app.screen;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertical linear layout manager for the permission list.
 */
public class NonScrollLayoutManager extends LinearLayoutManager {
	/**
	 * The settings fragment is unused; the layout is always vertical and not reversed.
	 */
	public NonScrollLayoutManager(SettingsFragment settingsFragment, Context context) {
		super(context, RecyclerView.VERTICAL, false);
	}

	@Override
	public boolean canScrollVertically() {
		return false;
	}

}
