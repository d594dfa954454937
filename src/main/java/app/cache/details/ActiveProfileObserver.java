/*
 * Reacts to a change of the selected profile on the connection details fragment. When the profile
 * counts as different from the one last applied, it rebuilds the request params, pushes them into
 * the options repository and records the profile. The rebuilt params keep the current start,
 * target, request time and depart flag, and with a profile also the vias. On every call it then
 * updates the profile button's summary text.
 */
package app.cache.details;

import android.text.TextUtils;

import app.conn.search.ConnectionRequestParams;
import app.net.PushManager;
import app.core.storage.profile.Profile;

import de.talnolor.common.R;

public final class ActiveProfileObserver implements androidx.lifecycle.Observer {
    public final ConnectionDetailsFragment owner;

    public ActiveProfileObserver(ConnectionDetailsFragment connectiondetailsfragment) {
        owner = connectiondetailsfragment;
    }

    @Override
    public final void onChanged(Object obj) {
        ConnectionDetailsFragment connectiondetailsfragment = owner;
        Profile profile = (Profile)obj;
        // With no previous profile, only a non-null profile counts as a change. Otherwise
        // PushManager.allRequiredMatch decides.
        if ((connectiondetailsfragment.activeProfile == null) ? (profile != null) :
            !PushManager.allRequiredMatch(connectiondetailsfragment.activeProfile, profile)) {
            ConnectionRequestParams connrequestparams = connectiondetailsfragment.getCurrentOptions();
            if (profile != null) {
                // The profile's stored params are the base, and the trip fields below are copied
                // over from the current options, so the user's current start and target replace
                // those saved in the profile.
                ConnectionRequestParams connrequestparams1 = new ConnectionRequestParams(profile.requestParams);
                connrequestparams1.startLocation = connrequestparams.startLocation;
                connrequestparams1.targetLocation = connrequestparams.targetLocation;
                connrequestparams1.applyRequestTime(connrequestparams.requestTime, false);
                connrequestparams1.departFlag = connrequestparams.departFlag;
                connrequestparams1.setVias(connrequestparams.vias);
                // Via durations are copied by index for each current via, after setVias has put
                // the current via list into the new params.
                for (int i = 0; i < connrequestparams.vias.length; i++)
                    connrequestparams1.viaDurations[i] = connrequestparams.viaDurations[i];

                connrequestparams = connrequestparams1;
            } else {
                // Without a profile, the params are rebuilt from only start, target, request time
                // and depart flag, so vias are not carried over.
                connrequestparams = new ConnectionRequestParams(connrequestparams.startLocation, connrequestparams.targetLocation, connrequestparams.requestTime, connrequestparams.departFlag);
            }
            connectiondetailsfragment.optionsAdapter.repository.setParams(connrequestparams);
            // Recorded only after the params are set, so the next onChanged compares against this
            // profile.
            connectiondetailsfragment.activeProfile = profile;
        }
        // The summary is refreshed even when the profile counts as unchanged: a null profile
        // clears it, and an empty name shows the no-name string instead.
        if (profile == null) {
            obj = null;
        } else
            if (TextUtils.isEmpty(profile.name)) {
                obj = owner.getString(R.string.haf_option_active_profile_noname);
            } else {
                obj = profile.name;
            }
        owner.profileSelectButton.setSummaryText(((CharSequence) (obj)));
    }
}
