/*
 * Menu entry tagged "trainsearch" that opens a TrainSearchScreen on its stack.
 */
package de.talnolor.app.menu.navigationactions;

import app.navigation.AppContextProvider;
import trainsearch.TrainSearchScreen;
import app.ui.base.ScreenFragment;

import de.talnolor.common.R;

import androidx.fragment.app.FragmentActivity;

public final class TrainSearch extends DefaultStackNavigationAction {

    public static final TrainSearch INSTANCE = new TrainSearch();

    public TrainSearch() {
        super("trainsearch", R.string.haf_nav_title_trainsearch, de.talnolor.android.R.drawable.haf_menu_trainsearch);
    }

    @Override
    public ScreenFragment createScreen(FragmentActivity activity) {
        // The cast requires the activity to implement AppContextProvider, otherwise
        // ClassCastException is thrown; each call builds a new screen.
        return new TrainSearchScreen((AppContextProvider) activity);
    }

}
