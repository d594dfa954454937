/*
 * Dialog click listener with an empty onClick, shared through the static INSTANCE.
 */
package app.livemap;

import android.content.DialogInterface;

public final class NoOpClickListener implements DialogInterface.OnClickListener {
    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
