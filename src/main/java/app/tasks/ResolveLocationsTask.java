/*
 * Runs on a worker thread started by UniversalLinkHandler. It shows a wait dialog via the UI
 * thread, looks up the stations named by SID, ZID and VID, dismisses the dialog and dispatches the
 * request with whatever was found.
 */
package app.tasks;

import app.navigation.TalnolorConfig;

import de.talnolor.common.R;
import de.talnolor.data.Location;
import de.talnolor.utils.AppUtils;

import java.util.HashMap;

public class ResolveLocationsTask implements Runnable {

    public final HashMap params;
    public final UniversalLinkHandler owner;

    public ResolveLocationsTask(UniversalLinkHandler owner, HashMap params) {
        this.owner = owner;
        this.params = params;
    }

    @Override
    public void run() {
        UniversalLinkHandler owner = this.owner;
        androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(owner.activity);
        dialogBuilder.setMessage(R.string.haf_universallink_wait);
        AppUtils.executeOnUiThread(new ShowDialogTask(owner, dialogBuilder));
        Location start = null;
        if (this.params.containsKey("SID")) {
            start = this.owner.lookupStation(this.owner.activity.getApplicationContext(), (String) this.params.get("SID"));
        }

        Location dest = null;
        if (this.params.containsKey("ZID")) {
            dest = this.owner.lookupStation(this.owner.activity.getApplicationContext(), (String) this.params.get("ZID"));
        }

        Location[] via = null;
        // At most one via is passed, and only if the configuration allows any vias; a lookup with
        // no match yields a null entry.
        if (this.params.containsKey("VID") && TalnolorConfig.instance.getMaxVias() > 0) {
            via = new Location[]{this.owner.lookupStation(this.owner.activity.getApplicationContext(), (String) this.params.get("VID"))};
        }

        // progressDialog is set by ShowDialogTask on the UI thread, so that task must have run
        // before this dismiss.
        this.owner.progressDialog.dismiss();
        this.owner.dispatchRequest(this.params, start, dest, via);
    }
}
