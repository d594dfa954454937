/*
 * Calls onUpdated on the manager's callback; LoadCallback posts it to the UI thread after a
 * successful load.
 */
package b.a.navigation.manager;

public final class NavigationUpdateRunner implements Runnable {
  public final NavigationManager manager;

  @Override
  public final void run() {
    this.manager.callback.onUpdated();
  }

  public NavigationUpdateRunner(NavigationManager manager) {
    this.manager = manager;
  }
}
