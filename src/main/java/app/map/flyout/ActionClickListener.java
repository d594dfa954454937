/*
 * Forwards a view click to an external link action by calling its open(), and does nothing when
 * the action given at construction was null.
 */
package app.map.flyout;

import android.view.View;

import app.nav.ExternalLinkProvider;

public final class ActionClickListener
  implements View.OnClickListener {
  public final ExternalLinkProvider.ExternalLinkAction action;

  public ActionClickListener(ExternalLinkProvider.ExternalLinkAction externalLinkAction) {
    this.action = externalLinkAction;
  }

  @Override
  public final void onClick(View view) {
    ExternalLinkProvider.ExternalLinkAction externalLinkAction = this.action;
    if (externalLinkAction != null) {
      externalLinkAction.open();
    }
  }
}
