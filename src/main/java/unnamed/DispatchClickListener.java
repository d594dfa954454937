package unnamed;

import android.view.View;

import app.screen.CalendarShareAction;
import app.screen.CalendarShareWithLocationAction;
import app.screen.MailShareAction;
import app.screen.MailShareWithLocationAction;
import app.screen.ShareDialog;

import kotlin.jvm.internal.Ref.BooleanRef;

// Shared click handler; id selects which share action pair is used.
public final class DispatchClickListener implements View.OnClickListener {
    public final int id;
    public final Object dialog;
    public final Object flagRef;
    public final boolean checked;

    @Override
    public final void onClick(View view) {
        int id = this.id;
        // Id 1 uses the mail actions, id 0 the calendar actions, and any other id throws
        // NullPointerException.
        if (id != 0) {
            if (id == 1) {
                // finishShare receives a plain action and a with-location action, and the current
                // value of the flag holder's element.
                ShareDialog.finishShare((ShareDialog) this.dialog, ((BooleanRef) this.flagRef).element, MailShareAction.INSTANCE, MailShareWithLocationAction.INSTANCE);
                return;
            }
            throw null;
        }
        ShareDialog.finishShare((ShareDialog) this.dialog, ((BooleanRef) this.flagRef).element, CalendarShareAction.INSTANCE, CalendarShareWithLocationAction.INSTANCE);
    }

    /**
     * dialog must be a ShareDialog and flagRef a BooleanRef, or the click fails with ClassCastException.
     */
    public DispatchClickListener(int id, Object dialog, Object flagRef, boolean checked) {
        this.id = id;
        this.dialog = dialog;
        this.flagRef = flagRef;
        this.checked = checked;
    }
}
