package app.hci.options;

import android.content.DialogInterface;

/**
 * Listener that dismisses the dialog it is attached to.
 */
public final class DismissListener implements DialogInterface.OnClickListener
{
    /**
     * Holds no state, so one shared instance serves every dialog.
     */
    public static final DismissListener INSTANCE = new DismissListener();

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        int result = ExportTask.DEFAULT_RESULT;
        dialog.dismiss();
    }
}
