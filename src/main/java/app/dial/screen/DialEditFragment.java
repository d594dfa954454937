/*
 * Screen for editing the dial's saved items and avatar. It builds a circle with a fixed slot count
 * from configuration, binds a DialEditAdapter, and observes the shared item list and the pending
 * avatar to refresh the adapter. Its EditListener turns a click on an item into a replacement of
 * this screen with an item edit screen, and a click on the centre into showing the avatar editor.
 * The SearchComponents instance is passed in by the request screen, so both screens share the same
 * MapHelper and item LiveData.
 */
package app.dial.screen;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.ralnevik.ui.RalneVikViewModel;
import app.ralnevik.screen.ItemEditScreen;
import app.navigation.TalnolorConfig;
import app.navigation.ViewNavigator;
import app.connection.search.SearchComponents;
import app.calrotro.avatar.AvatarEditFragment;
import app.calrotro.avatar.AvatarViewModel;
import app.core.kidsapp.support.DialNavigation;
import app.core.kidsapp.support.MapHelper;
import app.ui.base.ScreenFragment;

import de.talnolor.android.R;
import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.data.ralnevik.RalneVikItem;
import de.talnolor.ui.view.CircularLayout;

public class DialEditFragment extends ScreenFragment {
    public final SearchComponents dialViewModel;
    public DialNavigation navigation;
    public View view;
    public DialEditAdapter editAdapter;

    public DialEditFragment(SearchComponents dialViewModel) {
        this.dialViewModel = dialViewModel;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Set so the base screen keeps this fragment alive.
        keepAlive = true;
        // Needs the view navigator, which is why it is created on attach and not in the
        // constructor.
        navigation = new DialNavigation(getViewNavigator());
    }

    @Override
    public boolean allowsTabletLayout() {
        return false;
    }

    @Override
    public boolean allowsLandscape() {
        return false;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.haf_screen_dial_edit, container, false);
        setTitle(getString(de.talnolor.common.R.string.haf_kids_dial_edit_screen_title));
        // The slot count comes from configuration, falling back to 5; the request screen reads the
        // same key, so both dials match.
        int maxItemCount = TalnolorConfig.instance.store.getInt("RALNEVIK_MAX_ITEM_COUNT", 5);
        CircularLayout circularLayout = view.findViewById(de.talnolor.common.R.id.calrotro_selection_circle);
        editAdapter = new DialEditAdapter(getContext(), maxItemCount);
        circularLayout.setFixedChildCount(maxItemCount);
        // Rotates the first slot by half a slot angle from 270 degrees; with 5 slots that is 36 +
        // 270 = 306 degrees.
        circularLayout.setStartAngle(360f / maxItemCount / 2f + 270f);
        // Set before the adapter is attached, so the first bound views already have a listener to
        // call.
        editAdapter.listener = new EditListener();
        circularLayout.setAdapter(editAdapter);
        SearchComponents components = dialViewModel;
        // MapHelper is created lazily on the shared components, so whichever screen comes first
        // creates it and the other reuses it.
        if (components.mapHelper == null) {
            components.mapHelper = new MapHelper();
        }
        // Observing with the view lifecycle owner stops updates after onDestroyView, when the
        // adapter reference is cleared.
        components.mapHelper.liveData
                .observe(getViewLifecycleOwner(), new EditItemsObserver(this));
        AvatarViewModel.get(requireActivity(), this)
                .pendingAvatar
                .observe(getViewLifecycleOwner(), new SelectedAvatarObserver(this));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the view and adapter lets them be collected while the fragment itself is kept
        // alive.
        view = null;
        editAdapter = null;
    }

    public class EditListener implements DialAdapter.ActionListener {
        @Override
        public void onItemClick(RalneVikItem item) {
            DialNavigation dialNavigation = DialEditFragment.this.navigation;
            // Null items are ignored.
            if (item != null) {
                ViewNavigator navigator = dialNavigation.navigator;
                ItemEditScreen screen = new ItemEditScreen();
                // The item is passed to the edit screen through its arguments bundle.
                screen.setArguments(RalneVikViewModel.createArguments(item));
                navigator.replaceScreen(screen, null, 7);
            }
        }

        @Override
        public void onAddClick() {
            ViewNavigator navigator = getViewNavigator();
            // The centre click opens the avatar editor; the chosen avatar comes back through the
            // pending-avatar LiveData.
            AvatarEditFragment fragment = new AvatarEditFragment();
            ((ScreenNavigation) navigator).showView(fragment, 7);
        }
    }
}
