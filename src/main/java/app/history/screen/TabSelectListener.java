/*
 * Adapts SavedConnectionsFragment.trackTab to a Kotlin one-argument function so that tab changes
 * reported by the tabs helper get tracked. The argument is cast to String, so any other type fails
 * with ClassCastException.
 */
package app.history.screen;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class TabSelectListener implements Function1 {
  public final SavedConnectionsFragment fragment;

  public TabSelectListener(SavedConnectionsFragment savedConnectionsFragment) {
    this.fragment = savedConnectionsFragment;
  }

  @Override
  public final Object invoke(Object obj) {
    SavedConnectionsFragment savedConnectionsFragment = this.fragment;
    String str = (String) obj;
    savedConnectionsFragment.trackTab(str);
    return Unit.INSTANCE;
  }
}
