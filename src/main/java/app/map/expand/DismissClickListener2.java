/*
 * A single shared dialog listener with no instance state; it dismisses the clicked dialog whatever
 * button was pressed.
 */
package app.map.expand;

import android.content.DialogInterface;

public final class DismissClickListener2 implements DialogInterface.OnClickListener {

    public final static DismissClickListener2 INSTANCE = new DismissClickListener2();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
