/*
 * Ends follow mode for a walk directions flyout on click. It tracks the event, stops the flyout's
 * follow handler, and has the stored view announce for accessibility that following has ended.
 */
package app.map.flyout;

import android.view.View;

import de.talnolor.android.map.R;
import de.talnolor.tracking.Webbug;

public final class FollowModeStopListener
  implements View.OnClickListener {
  public final View view;
  public final WalkDirectionsFlyout owner;

  public FollowModeStopListener(View view, WalkDirectionsFlyout owner, View clickedView) {
    this.view = view;
    this.owner = owner;
  }

  @Override
  public final void onClick(View view) {
    Webbug.trackEvent("mapflyout-quickwalk-followmode-disabled");
    WalkDirectionsFlyout.getFollowHandler(this.owner).stopFollowing();
    this.view.announceForAccessibility(this.owner.context.getText(R.string.haf_quick_walk_follow_ended_content_description));
  }
}
