/*
 * Click handler that finishes a share from a ShareDialog by the SMS route. It passes the dialog, a
 * shared boolean flag and the SMS export action to ShareDialog.finishShare.
 */
package app.screen;

import android.view.View;

public final class ActionClickListener implements View.OnClickListener {
    public final ShareDialog owner;
    public final kotlin.jvm.internal.Ref.BooleanRef target;

    public ActionClickListener(ShareDialog shareDialog, boolean flag, boolean otherFlag, kotlin.jvm.internal.Ref.BooleanRef reference) {
        this.owner = shareDialog;
        this.target = reference;
    }

    @Override
    public final void onClick(View view) {
        // The flag is read from the BooleanRef when the click happens, not when the listener is
        // built, so any later change to it is seen.
        ShareDialog.finishShare(this.owner, this.target.element, SmsShareAction.INSTANCE, SmsShareFunction.instance);
    }
}
