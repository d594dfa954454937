/*
 * Handles a buy-ticket request given as an argument array whose first element is the Activity and
 * whose optional second element is a service level string. It either hands the level back to the
 * calling activity as a result or launches the app's own buy-ticket action, and then it finishes
 * the activity. The other base-service callbacks do nothing, and canHandle always answers false.
 */
package app.ticket.buy;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.util.Log;

import app.coroutine.util.AppService;

public class BuyTicketAction extends AppService {
    public BuyTicketAction() {
        super(null);
    }

    @Override
    public void buyTicket(Object... args) {
        // If the first argument is not an Activity, nothing happens; an empty array throws
        // ArrayIndexOutOfBoundsException here.
        if (args[0] instanceof Activity) {
            Activity activity = (Activity) args[0];
            // This default applies when no second argument exists or it is not a String; e.g.
            // buyTicket(activity) sends buyPass, and buyTicket(activity, "x") sends x.
            String serviceLevel = "buyPass";
            if (args.length >= 2 && (args[1] instanceof String)) {
                serviceLevel = args[1].toString();
            }
            Intent intent = new Intent();
            intent.putExtra("serviceLevel", serviceLevel);
            // When the activity was started for a result, the level goes back to the caller
            // instead of opening another screen.
            if (activity.getCallingActivity() != null) {
                activity.setResult(Activity.RESULT_OK, intent);
            } else {
                intent.setAction("de.talnolor.android.ACTION_BUY_TICKET");
                // Setting the package keeps the implicit action inside this app; if nothing
                // handles it, the error is only logged and the activity still finishes.
                intent.setPackage(activity.getPackageName());
                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Log.e("Bytemark", "Buy Intent failed", e);
                }
            }
            activity.finish();
        }
    }

    @Override
    public int getType() {
        return 3;
    }

    @Override
    public boolean canHandle(String first, String second) {
        return false;
    }

    @Override
    public void onStateChanged(int state) {
    }

    @Override
    public void onClose() {
    }

    @Override
    public void onReset(Object... args) {
    }
}
