/*
 * Writes the message given at construction into the error text view of a home RSS module when run,
 * so the update can be queued as a Runnable.
 */
package app.home.module;

import android.widget.TextView;

import app.display.ViewUtils;

import de.talnolor.common.R;
import de.talnolor.home.view.HomeModuleRssView;

public final class RssErrorTask implements Runnable {
    public final String text;
    public final HomeModuleRssView view;

    @Override // java.lang.Runnable
    public final void run() {
        ViewUtils.setTextOnly((TextView) this.view.findViewById(R.id.home_module_error_text), this.text);
    }

    public RssErrorTask(HomeModuleRssView homeModuleRssView, String text) {
        this.view = homeModuleRssView;
        this.text = text;
    }
}
