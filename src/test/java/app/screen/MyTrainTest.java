/*
 * Builds MyTrainFragment with a hand-made AppContextProvider whose screen state is a ViewNavigator
 * stub. Only pushScreen records anything, into a list, and every other method returns null or does
 * nothing. Clicking the train-search button can therefore be checked purely by what it pushed.
 */
package app.screen;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.nav.container.ScreenEntry;
import app.navigation.AppContextProvider;
import app.navigation.AppState;
import app.navigation.ViewNavigator;
import app.navigation.TalnolorConfig;
import app.net.PushManager;
import app.permission.PermissionRequestHost;
import app.storage.StorageFactory;
import app.ui.base.ScreenFragment;
import de.talnolor.app.menu.navigationactions.TrainSearch;

/**
 * My train: the screen, with no train of the user's yet, offers the train search; its button puts
 * the train search's stack on the screen navigation.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MyTrainTest {

    @Test
    public void buttonOpensTheTrainSearch() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        TalnolorConfig.init(activity.getApplication());
        PushManager.appContext = new StorageFactory(activity.getApplication());
        List<ScreenEntry> pushed = new ArrayList<>();
        // The stub's getters return null, so screen code on this path that used their results
        // would throw a NullPointerException.
        ViewNavigator navigation = new ViewNavigator() {
            public ScreenFragment getView(boolean ignoreDetails) { return null; }
            public void removeView(ScreenFragment view) { }
            public void showView(ScreenFragment view, int transitionHint) { }
            public void setTopScreen(ScreenEntry topScreen) { }
            public ScreenEntry getBottomScreen() { return null; }
            public void replaceScreen(ScreenFragment newScreen, ScreenEntry navItem, int navigationFlags) { }
            public void hide() { }
            public ScreenEntry getTopScreen() { return null; }
            public void pushScreen(ScreenEntry screenEntry) { pushed.add(screenEntry); }
        };
        // getNavigation and getContext both return the activity, while getAppState and
        // getViewState return null.
        AppContextProvider app = new AppContextProvider() {
            public AppState getAppState() { return null; }
            public PermissionRequestHost getViewState() { return null; }
            public AppCompatActivity getNavigation() { return activity; }
            public ViewNavigator getScreenState() { return navigation; }
            public Context getContext() { return activity; }
        };

        MyTrainFragment screen = new MyTrainFragment(app);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, screen).commitNow();
        // Idling after commitNow runs the work the screen posted while starting, before the button
        // is clicked.
        ShadowLooper.idleMainLooper();
        screen.requireView().findViewById(de.talnolor.common.R.id.mytrain_call_trainsearch).performClick();

        // Exactly one push is allowed, and it must equal the TrainSearch singleton.
        assertEquals(1, pushed.size());
        assertEquals(TrainSearch.INSTANCE, pushed.get(0));
    }
}
