/*
 * A Kotlin function reference bound to a Flyout. Invoking it calls the static
 * Flyout.updateAndScheduleNext on the bound flyout, which is held as the reference's receiver, and
 * then returns Unit.
 */
package app.map.flyout;

import de.talnolor.maps.flyout.Flyout;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class FlyoutUpdateFunction
  extends FunctionReferenceImpl
  implements Function0 {
  public FlyoutUpdateFunction(Flyout flyout) {
    super(0, flyout, Flyout.class, "updateAndScheduleNext", "updateAndScheduleNext()V", 0);
  }

  @Override
  public Object invoke() {
    Flyout.updateAndScheduleNext((Flyout) this.receiver);
    return Unit.INSTANCE;
  }
}
