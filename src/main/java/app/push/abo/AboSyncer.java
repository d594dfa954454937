/*
 * Builds the user's line push subscriptions from the push server and sends local changes back for
 * one line key. loadAbos fetches the subscription ids, then the subscriptions, keeps only LinePush
 * entries, resubmits those ending soon and wraps the result in an AboCollection. updateAbos and
 * removeAbos read the aboList field, so it must hold a collection before either is called. Every
 * PushManager call creates its own fresh session.
 */
package app.push.abo;

import android.content.Context;

import app.navigation.TalnolorException;
import app.data.push.CalendarDate;
import app.data.push.LinePush;
import app.data.push.MonitorData;
import app.data.push.Subscription;
import app.net.NetworkSession;
import app.net.PushManager;

import de.talnolor.notification.registration.PushRegistrationHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads Abos from Push-Server and syncs with local collection
 */
public class AboSyncer {
    public interface AboObserver {

    }

    public final Object lock = new Object();
    public final Context context;
    public final AboObserver callback;

    public AboCollection aboList;

    public AboSyncer(Context context, AboObserver callback) {
        this.context = context;
        this.callback = callback;
    }

    public AboCollection loadAbos() throws Exception {
        // Load Abos via API
        NetworkSession networkSession = PushManager.createSession(context);
        // The id list fetched with this session selects which subscriptions the next call returns
        // for the registered user id.
        List<String> idList = PushManager.fetchSubscriptionIds(context, networkSession);

        MonitorData data = PushManager.fetchSubscriptions(context, PushRegistrationHandler.getInstance().getUserId(context), idList);
        List<LinePush> abos = new ArrayList<>();
        for (Subscription d : data.subscriptions) {
            // Other Subscription kinds are dropped, so the collection holds line subscriptions
            // only.
            if (d instanceof LinePush) {
                abos.add((LinePush) d);
            }
        }

        // Renew Abos that are about to expire
        for (LinePush d : abos) {
            // Compares day counts: an end date 30 days ahead gives 30 < 100 and is resubmitted,
            // and one already past gives a negative difference and is resubmitted too. Abos
            // without an end date are left alone.
            if (d.getEndDate() != null && d.getEndDate().getDays() - new CalendarDate().getDays() < 100) {
                PushManager.subscribe(context, PushManager.createSession(context), d);
            }
        }

        return new AboCollection(abos);
    }

    public int updateAbos(String key, String spec) throws TalnolorException {
        AboSpec aboSpec = new AboSpec();

        if (spec != null) {
            // A v1 spec looks like "1;reference;a;b;c;d": the parts after the reference are read
            // in pairs, giving entries (a,b) and (c,d). A spec with fewer than two parts or
            // another version leaves aboSpec with no reference and no entries.
            String[] specParts = spec.split(";");
            if (specParts.length >= 2) {
                if ("1".equals(specParts[0])) { // v1
                    aboSpec.reference = specParts[1];
                    // Stopping at length - 1 drops an unpaired trailing part: with five parts only
                    // the pair at indexes 2 and 3 is read. Entries equal to one already present
                    // are skipped.
                    for (int i = 2; i < specParts.length - 1; i += 2) {
                        AboSpec.Entry entry = new AboSpec.Entry(specParts[i], specParts[i+1]);
                        if (!aboSpec.entries.contains(entry)) {
                            aboSpec.entries.add(entry);
                        }
                    }
                }
            }
        }


        // The existing abos for the key come back sorted, so the abo at index i of this list is
        // reused for entry i below.
        List<LinePush> remainingAbos = aboList.getAbosByKey(key); // Current Abos
        List<Subscription> subscribeList = new ArrayList<>(); // Abos to subscribe
        List<Subscription> disableList = new ArrayList<>(); // Abos to deactivate

        if (aboSpec.getWeekdays() == null) {
            // Abo without weekdays
            subscribeList.add(remainingAbos.size() > 0 ? remainingAbos.get(0) : aboSpec.createAbo(key, AboSpec.DEFAULT_WEEKDAYS, null));
        } else {
            // Abo with weekdays
            for (int i = 0; i < aboSpec.entries.size(); i++) {
                // Existing abos are updated in place with the spec's weekdays and the entry's
                // start and end, and entries beyond them create new abos.
                if (i < remainingAbos.size()) {
                    LinePush abo = remainingAbos.get(i);
                    abo.setSelectedWeekdays(aboSpec.getWeekdays());
                    abo.start = aboSpec.entries.get(i).getFirst();
                    abo.end = aboSpec.entries.get(i).getSecond();
                    subscribeList.add(abo);
                } else {
                    subscribeList.add(aboSpec.createAbo(key, aboSpec.getWeekdays(), aboSpec.entries.get(i)));
                }
            }
        }
        // Existing abos that were not reused go to disableList: with three current abos and two
        // entries, the third one (index 2) is listed, and in the no-weekdays branch every abo
        // after the first is listed.
        for (int i = subscribeList.size(); i < remainingAbos.size(); i++) {
            disableList.add(remainingAbos.get(i));
        }

        // Save
        for (Subscription d : subscribeList) {
            PushManager.subscribe(context, PushManager.createSession(context), d);
        }
        for (Subscription d : disableList) {
            PushManager.fetchSubscriptionInfo(context, PushManager.createSession(context), PushRegistrationHandler.getInstance().getUserId(context), d.getId());
        }

        // Returns the number of abos submitted, not counting those in disableList.
        return subscribeList.size();
    }

    public int removeAbos(String key) throws TalnolorException {
        List<LinePush> remainingAbos = aboList.getAbosByKey(key);
        for (Subscription d : remainingAbos) {
            PushManager.fetchSubscriptionInfo(context, PushManager.createSession(context), PushRegistrationHandler.getInstance().getUserId(context), d.getId());
        }
        return remainingAbos.size();
    }

}
