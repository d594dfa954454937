/*
 * Progress dialog that the user cannot cancel by back press or an outside touch. It starts a
 * logout whenever it is shown and is dismissed by LogoutTask when that logout ends.
 */
package app.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

import de.talnolor.common.R;

public class LogoutDialog extends ProgressDialog {

    public LogoutDialog(Context context) {
        super(context);
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setMessage(getContext().getString(R.string.haf_process_logout));
    }


    @Override
    public void show() {
        super.show();
        // Each call to show starts a new LogoutTask thread, so showing the dialog twice runs
        // logout twice.
        Thread thread = new Thread(new LogoutTask(this));
        thread.start();
    }
}
