/*
 * Forwards a tap to the host's option listener as a web view request carrying the group's URL and
 * a fixed title.
 */
package app.ui.list;

import android.view.View;

import de.talnolor.data.request.options.ui.OptionUiGroup;

public final class WebViewClickListener implements View.OnClickListener {

    public final OptionUiBuilder host;
    public final OptionUiGroup group;
    public final String title;

    public WebViewClickListener(final OptionUiBuilder host, OptionUiGroup group, String title) {
        this.host = host;
        this.group = group;
        this.title = title;
    }

    @Override
    public void onClick(View view) {
        // With no listener set, the tap does nothing. The URL is read at click time, not at
        // construction.
        if (host.optionListener != null) {
            host.optionListener.onWebViewClick(group.getUrl(), title);
        }
    }
}
