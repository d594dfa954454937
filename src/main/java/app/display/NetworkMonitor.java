/*
 * Process-wide network watcher: registered listeners are called with true when a network becomes
 * available and false when one is lost. One shared callback is registered with the
 * ConnectivityManager. register and unregister are synchronized on the class, so adding the first
 * listener and removing the last stay paired with registering and unregistering that callback.
 */
package app.display;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public final class NetworkMonitor {
  /**
   * Set on the first registration, from the application context; it stays null until then.
   */
  public static ConnectivityManager connectivityManager;
  public static final NetworkMonitor INSTANCE = new NetworkMonitor();
  // copied on each change, so the callbacks iterate while listeners register or unregister
  public static final CopyOnWriteArrayList<kotlin.jvm.functions.Function1<Boolean, kotlin.Unit>> listeners = new CopyOnWriteArrayList<>();
  public static final ConnectivityManager.NetworkCallback networkCallback;

  static {
    networkCallback = new ConnectivityManager.NetworkCallback() {
      @Override
      public void onAvailable(Network network) {
        super.onAvailable(network);
        // Each listener sees the list as it was when iteration began, so a listener that
        // unregisters during the loop is still called this time.
        Iterator<kotlin.jvm.functions.Function1<Boolean, kotlin.Unit>> it = NetworkMonitor.listeners.iterator();
        while (it.hasNext()) {
          it.next().invoke(Boolean.TRUE);
        }
      }

      @Override
      public void onLost(Network network) {
        super.onLost(network);
        Iterator<kotlin.jvm.functions.Function1<Boolean, kotlin.Unit>> it = NetworkMonitor.listeners.iterator();
        while (it.hasNext()) {
          it.next().invoke(Boolean.FALSE);
        }
      }
    };
  }

  /**
   * Tells the listener of each network gained (true) or lost (false) from now on; the system is
   * asked for these changes while at least one listener is registered.
   */
  public static synchronized void register(Context context, kotlin.jvm.functions.Function1<Boolean, kotlin.Unit> listener) {
    // A listener already present is ignored, so registering twice needs only one unregistration.
    if (listeners.contains(listener)) {
      return;
    }
    listeners.add(listener);
    // Only the step from zero to one listener registers the system callback; later listeners share
    // it.
    if (listeners.size() == 1) {
      connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
      connectivityManager.registerDefaultNetworkCallback(networkCallback);
    }
  }

  public static synchronized void unregister(kotlin.jvm.functions.Function1<Boolean, kotlin.Unit> listener) {
    // The system callback is unregistered only when this call actually removed the last listener.
    // Unknown listeners change nothing.
    if (listeners.remove(listener) && listeners.isEmpty() && connectivityManager != null) {
      connectivityManager.unregisterNetworkCallback(networkCallback);
    }
  }
}
