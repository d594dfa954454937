package app.navigation;

import java.util.ArrayList;
import java.util.List;

import app.nav.container.ScreenEntry;
import app.ui.base.ScreenFragment;

/**
 * Test double of the screen navigation: keeps the screens that are shown (or put in place of the
 * current one) and the stacks that are pushed, in their order.
 */
public class RecordingNavigation implements ViewNavigator {
    public final List<ScreenFragment> shown = new ArrayList<>();
    public final List<ScreenEntry> pushed = new ArrayList<>();

    public ScreenFragment getView(boolean ignoreDetails) { return null; }
    public void removeView(ScreenFragment view) { }
    public void showView(ScreenFragment view, int transitionHint) { shown.add(view); }
    public void setTopScreen(ScreenEntry topScreen) { }
    public ScreenEntry getBottomScreen() { return null; }
    public void replaceScreen(ScreenFragment newScreen, ScreenEntry navItem, int navigationFlags) { shown.add(newScreen); }
    public void hide() { }
    public ScreenEntry getTopScreen() { return null; }
    public void pushScreen(ScreenEntry screenEntry) { pushed.add(screenEntry); }
}
