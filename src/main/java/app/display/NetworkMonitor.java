package app.display;

import android.net.ConnectivityManager;
import android.net.Network;

import java.util.ArrayList;
import java.util.Iterator;

public final class NetworkMonitor {
  public static ConnectivityManager connectivityManager;
  public static final NetworkMonitor INSTANCE = new NetworkMonitor();
  public static final ArrayList<u.y.b.l<Boolean, u.s_2>> listeners = new ArrayList<>();
  public static final ConnectivityManager.NetworkCallback networkCallback;

  static {
    // A single static callback, so registering and unregistering must use this same object.
    networkCallback = new ConnectivityManager.NetworkCallback() {
      @Override
      public void onAvailable(Network network) {
        super.onAvailable(network);
        Iterator<u.y.b.l<Boolean, u.s_2>> it = NetworkMonitor.listeners.iterator();
        while (it.hasNext()) {
          // Sent for every network that becomes available, so listeners can receive TRUE several
          // times in a row.
          it.next().n(Boolean.TRUE);
        }
      }

      @Override
      public void onLost(Network network) {
        super.onLost(network);
        Iterator<u.y.b.l<Boolean, u.s_2>> it = NetworkMonitor.listeners.iterator();
        while (it.hasNext()) {
          // Losing one network sends FALSE even while another network is still available.
          it.next().n(Boolean.FALSE);
        }
      }
    };
  }
}
