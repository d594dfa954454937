/*
 * Menu entry tagged "my_train" that opens a MyTrainFragment on its stack.
 */
package de.talnolor.app.menu.navigationactions;

import app.screen.MyTrainFragment;
import app.navigation.AppContextProvider;
import app.ui.base.ScreenFragment;

import de.talnolor.common.R;

import androidx.fragment.app.FragmentActivity;

public final class MyTrain extends DefaultStackNavigationAction {

    public static final MyTrain INSTANCE = new MyTrain();

    public MyTrain() {
        super("my_train", R.string.haf_nav_title_mytrain, de.talnolor.android.R.drawable.haf_menu_mytrain);
    }

    @Override
    public ScreenFragment createScreen(FragmentActivity activity) {
        // The cast requires the activity to implement AppContextProvider, otherwise
        // ClassCastException is thrown; each call builds a new fragment.
        return new MyTrainFragment((AppContextProvider) activity);
    }

}
