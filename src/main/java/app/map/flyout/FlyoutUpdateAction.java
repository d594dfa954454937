/*
 * A Kotlin no-argument function that makes its LocationFlyout refresh its layout when invoked and
 * then returns Unit.
 */
package app.map.flyout;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FlyoutUpdateAction
  implements Function0 {
  public final LocationFlyout owner;

  public FlyoutUpdateAction(LocationFlyout locationFlyout) {
    this.owner = locationFlyout;
  }

  @Override
  public final Object invoke() {
    this.owner.refreshLayout();
    return Unit.INSTANCE;
  }
}
