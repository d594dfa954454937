/*
 * Mirrors WebView load progress onto the screen's progress bar: it makes the bar determinate, sets
 * the percentage, and hides it only at exactly 100.
 */
package app.ui.base;

import android.view.View;

public class ProgressChromeListener extends ScreenWebChromeClient.ChromeListener{
    public final WebViewScreen screen;

    public ProgressChromeListener(WebViewScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onProgress(int processInPercent) {
        screen.progressBar.setIndeterminate(false);
        screen.progressBar.setProgress(processInPercent);
        if (processInPercent == 100) {
            screen.progressBar.setVisibility(View.GONE);
        } else {
            screen.progressBar.setVisibility(View.VISIBLE);
        }
    }

}
