/*
 * Negative-button handler for the consent dialog: it records the refusal with PushManager and runs
 * no callback, so the action that asked for consent does not go ahead.
 */
package app.net;

import android.content.Context;
import android.content.DialogInterface;

public final class ConsentNoListener implements DialogInterface.OnClickListener {

    public final Context context;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        PushManager.setUserAgreement(this.context, false);
    }

    public ConsentNoListener(Context context) {
        this.context = context;
    }
}
