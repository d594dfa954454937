/*
 * Updates one home RSS module from the shared RSS update state. Every state hides the loading
 * indicator. A finished state shows this module's channel or a partial-failure message, and an
 * error state shows its message when it concerns this channel.
 */
package app.home.module;

import app.rss.RssChannelWithItems;
import app.rss.RssUpdateState;

import de.talnolor.common.R;
import de.talnolor.home.view.HomeModuleRssView;

import java.util.Iterator;

public final class RssLoadObserver implements androidx.lifecycle.Observer {
    public final HomeModuleRssView view;

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        HomeModuleRssView homeModuleRssView = this.view;
        RssUpdateState rssUpdateState = (RssUpdateState) obj;
        homeModuleRssView.hideLoadingIndicator();
        if (rssUpdateState instanceof RssUpdateState.Finished) {
            Iterator<RssChannelWithItems> it = ((RssUpdateState.Finished) rssUpdateState).data.iterator();
            while (it.hasNext()) {
                RssChannelWithItems rssChannelWithItems = it.next();
                // Needs a non-null channelId here, and the first matching channel ends the search.
                // Example: data for channels a and b with channelId b shows b and clears the
                // error, while data for a alone leaves the module with the partial-failure text
                // and no channel.
                if (homeModuleRssView.channelId.equals(rssChannelWithItems.channel.getId())) {
                    homeModuleRssView.setErrorMessage(null);
                    homeModuleRssView.updateChannel(rssChannelWithItems);
                    return;
                }
            }
            homeModuleRssView.setErrorMessage(homeModuleRssView.getContext().getString(R.string.haf_error_rss_load_failed_partial));
            homeModuleRssView.updateChannel(null);
        } else if (rssUpdateState instanceof RssUpdateState.Error) {
            RssUpdateState.Error error = (RssUpdateState.Error) rssUpdateState;
            String channelId = homeModuleRssView.channelId;
            // An error without a channel id applies to every channel
            if (channelId != null && channelId.equals(error.channelId) || error.channelId == null) {
                homeModuleRssView.setErrorMessage(error.message.toString());
                homeModuleRssView.updateChannel(null);
            }
        }
    }

    public RssLoadObserver(HomeModuleRssView homeModuleRssView) {
        this.view = homeModuleRssView;
    }
}
