package datetime;

import app.ui.base.ScreenFragment;

/**
 * One tab of a tabbed screen: its tag, title, optional icon (0 for none) and the screen it shows.
 */
public class ScreenTab {
    public final String tag;
    public final int titleRes;
    public final Integer iconRes;
    public final ScreenFragment screen;

    public ScreenTab(String tag, int titleRes, ScreenFragment screen) {
        this(tag, titleRes, 0, screen);
    }

    public ScreenTab(String tag, int titleRes, Integer iconRes, ScreenFragment screen) {
        this.tag = tag;
        this.titleRes = titleRes;
        this.iconRes = iconRes;
        this.screen = screen;
    }
}
