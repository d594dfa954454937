package app.map.expand;

import android.content.DialogInterface;

import app.map.overlay2.NetworkMap;

import de.talnolor.app.screennavigation.ScreenNavigation;

/**
 * Deletes the map and refreshes its list item. If that map is the one open, it returns to the
 * overview.
 */
public final class NetworkMapDeleteClickListener implements DialogInterface.OnClickListener {
        public final NetworkMapFragment.ItemDeleteListener listener;
        public final NetworkMap networkMap;

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            networkMap.delete();
            listener.getFragment().refreshItem(networkMap.getId());
            //If the deleted map is the one being loaded, we must go back to the list
            if (networkMap.equals(listener.getFragment().networkMap)) {
                NetworkMapFragment fragment = listener.getFragment();
                // Cleared before navigating back, so networkMap no longer refers to the deleted
                // map.
                fragment.networkMap = null;
                ((ScreenNavigation) fragment.getViewNavigator()).popBackStack("LineNetworkOverviewScreen.networkmap", true);
            }
        }

        public NetworkMapDeleteClickListener(NetworkMapFragment.ItemDeleteListener listener, NetworkMap networkMap) {
            this.listener = listener;
            this.networkMap = networkMap;
        }
    }
