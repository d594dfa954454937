/*
 * Shows a LiveMapTrainFlyout's journey on the map and then decides how to handle the route
 * details. With no journey handle, no load pending and auto show on, it starts a journey details
 * task. An existing handle is marked dirty when auto show is off; otherwise its journey is added
 * to the map.
 */
package app.map.flyout;

import android.os.AsyncTask;

import app.data.push.AbstractKey;
import app.connection.section.JourneyHandle;
import app.net.DefaultTaskFactory;
import app.hci.options.JourneyDetailsTask;

public final class RouteLoadTask
  implements Runnable {
  public final LiveMapTrainFlyout owner;

  public RouteLoadTask(LiveMapTrainFlyout flyout) {
    this.owner = flyout;
  }

  @Override
  public final void run() {
    // When follow mode was active, the journey is shown without applying minZoomLevel (zoom 0:
    // the map's own).
    if (this.owner.followModeWasActive) {
      this.owner.followModeController.showJourney(this.owner.journeyParams.getJourney(), 0);
    } else {
      this.owner.followModeController.showJourney(this.owner.journeyParams.getJourney(), this.owner.minZoomLevel);
    }
    if (this.owner.journeyHandle == null && !this.owner.awaitingConnectionLoad && this.owner.isAutoShowRoute()) {
      DefaultTaskFactory taskFactory = DefaultTaskFactory.getInstance(this.owner.context);
      AbstractKey handle = this.owner.journeyParams.getJourney().getHandle();
      AsyncTask<Void, Void, Boolean> task = null;
      LiveMapTrainFlyout.ConnectionLoadListener listener = this.owner.new ConnectionLoadListener();
      // Only a JourneyHandle key yields a task; for any other key, routeLoadTask becomes null and
      // awaitingConnectionLoad stays false.
      if (handle instanceof JourneyHandle) {
        task = new JourneyDetailsTask(taskFactory.context, (JourneyHandle) handle, listener);
      }
      this.owner.routeLoadTask = task;
      if (task != null) {
        task.execute();
        // While this flag stays true, later runs do not start another task.
        this.owner.awaitingConnectionLoad = true;
      }
    } else if (!(this.owner.journeyHandle == null || this.owner.isAutoShowRoute())) {
      this.owner.journeyHandle.markDirty();
    } else if (this.owner.journeyHandle != null) {
      this.owner.addJourneyToMap();
    }
  }
}
