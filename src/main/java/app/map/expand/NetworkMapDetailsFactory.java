/*
 * Supplies the network map screen as a ShowView state when invoked. At that moment it records the
 * chosen network map on the fragment, so the fragment's networkMap changes when the state is
 * built, not when the factory is created.
 */
package app.map.expand;

import app.map.overlay2.NetworkMap;
import app.navigation.ViewNavigator.ScreenState;

import kotlin.jvm.functions.Function0;

public final class NetworkMapDetailsFactory implements Function0 {

    public final NetworkMapFragment fragment;
    public final NetworkMap networkMap;
    public final NetworkMapScreen networkMapScreen;

    public NetworkMapDetailsFactory(NetworkMapFragment fragment, NetworkMap networkMap, NetworkMapScreen networkMapScreen) {
        this.fragment = fragment;
        this.networkMap = networkMap;
        this.networkMapScreen = networkMapScreen;
    }

    @Override
    public final Object invoke() {
        NetworkMapFragment fragment = this.fragment;
        NetworkMap networkMap = this.networkMap;
        NetworkMapScreen networkMapScreen = this.networkMapScreen;
        fragment.networkMap = networkMap;
        return new ScreenState.ShowView(networkMapScreen);
    }
}
