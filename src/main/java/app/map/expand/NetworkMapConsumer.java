/*
 * Places a chosen network map into a container group when the navigator runs the operation queued
 * by NetworkMapClickHandler. It first offers a NetworkMapDetailsFactory as the details content. If
 * addDetails returns false, the NetworkMapScreen is added as main content instead, and then only
 * the factory path records the map on the fragment.
 */
package app.map.expand;

import app.map.overlay2.NetworkMap;
import app.nav.container.ContainerGroup;
import app.navigation.ViewNavigator.ScreenState;

import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class NetworkMapConsumer implements Function1 {
    public final NetworkMapFragment fragment;
    public final NetworkMap networkMap;
    public final NetworkMapScreen networkMapScreen;

    public NetworkMapConsumer(NetworkMapFragment networkMapFragment, NetworkMap networkMap, NetworkMapScreen networkMapScreen) {
        this.fragment = networkMapFragment;
        this.networkMap = networkMap;
        this.networkMapScreen = networkMapScreen;
    }

    @Override
    public final Object invoke(Object obj) {
        NetworkMapFragment networkMapFragment = this.fragment;
        NetworkMap networkMap = this.networkMap;
        NetworkMapScreen networkMapScreen = this.networkMapScreen;
        Objects.requireNonNull(networkMapFragment);
        if (!((ContainerGroup) obj).addDetails(new NetworkMapDetailsFactory(networkMapFragment, networkMap, networkMapScreen))) {
            ((ContainerGroup) obj).addMain(() -> {
                return new ScreenState.ShowView(networkMapScreen);
            });
        }
        return Unit.INSTANCE;
    }
}
