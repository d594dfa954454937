/*
 * Bottom sheet that shows a menu resource in a NavigationView. Tapping an item closes the sheet
 * and then forwards the item to the listener given at construction. The menu id and the listener
 * are plain public fields read when the view is created.
 */
package de.talnolor.app.menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import app.display.FragmentRegistry;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.navigation.NavigationView;

import de.talnolor.android.R;

public class TalnolorBottomSheetMenu extends BottomSheetDialogFragment {
	public int menuResId;
	public NavigationView.OnNavigationItemSelectedListener itemSelectedListener;

	public TalnolorBottomSheetMenu(int menuResId, NavigationView.OnNavigationItemSelectedListener itemSelectedListener) {
		this.menuResId = menuResId;
		this.itemSelectedListener = itemSelectedListener;

		synchronized (FragmentRegistry.getInstance()) {

		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.haf_bottom_sheet_menu, container);

		NavigationView navigationView = view.findViewById(R.id.navigation_view);
		if (navigationView != null) {
			// A null tint list makes the menu icons keep their own colours instead of a shared
			// tint.
			navigationView.setItemIconTintList(null);
			navigationView.inflateMenu(menuResId);

			navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
				@Override
				public boolean onNavigationItemSelected(MenuItem menuItem) {
					// The sheet closes before the item is forwarded. The method returns false when
					// no listener was supplied, so the item then counts as not handled.
					dismiss();
					return itemSelectedListener != null && itemSelectedListener.onNavigationItemSelected(menuItem);
				}
			});
		}

		return view;
	}
}
