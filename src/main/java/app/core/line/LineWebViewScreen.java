package app.core.line;

import android.os.Bundle;

import app.ui.base.WebViewScreen;

/**
 * The web page of the lines' punctuality (on time): a web screen with the page, its title and, for a
 * line notification, the line it is about after the title.
 */
public class LineWebViewScreen extends WebViewScreen {

    public static LineWebViewScreen create(String url, String title, String line) {
        Bundle arguments = new Bundle();
        arguments.putString("de.talnolor.framework.WebViewScreen.URL", url);
        arguments.putString("de.talnolor.framework.WebViewScreen.TITLE", line != null && line.length() > 0 ? title + ": " + line : title);
        LineWebViewScreen screen = new LineWebViewScreen();
        screen.setArguments(arguments);
        return screen;
    }
}
