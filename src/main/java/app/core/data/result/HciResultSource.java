package app.core.data.result;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import app.data.push.CalendarDate;
import app.data.push.SettingsStore;
import app.talnolor.util.AboDatabase;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceResultFrame;
import de.talnolor.hci.model.HCIServiceResult_SubscrDetails;
import de.talnolor.hci.model.HCISubscrEvent;

/**
 * The messages that a push subscription answer lists for each subscription (PushManager.fetchSubscriptions
 * hands it on with the subscriptions): the keys are the ids of the subscriptions with messages; for
 * each the number of its messages (getInt) and each message's text (getString) and time, as
 * received and as the date it is about (getDate, getTime: the one time the answer gives);
 * getValue is the text of its last message, null for a subscription without any.
 */
public class HciResultSource implements SettingsStore {
    private final Map<String, List<HCISubscrEvent>> events = new LinkedHashMap<>();

    public HciResultSource(HCIResult response) {
        for (HCIServiceResultFrame frame : response.getSvcResL()) {
            if (frame.getRes() instanceof HCIServiceResult_SubscrDetails) {
                HCIServiceResult_SubscrDetails result = (HCIServiceResult_SubscrDetails) frame.getRes();
                if (result.getDetails() != null && !result.getDetails().getEventL().isEmpty()) {
                    events.put(String.valueOf(result.getDetails().getSubscrId()), new ArrayList<>(result.getDetails().getEventL()));
                }
            }
        }
    }

    @Override
    public Vector<String> getKeys() {
        return new Vector<>(events.keySet());
    }

    @Override
    public String getString(String key, int index) {
        return events.get(key).get(index).getText();
    }

    @Override
    public CalendarDate getDate(String key, int index) {
        HCISubscrEvent event = events.get(key).get(index);
        return AboDatabase.parseTalnolorDateTime(event.getDate(), event.getTime());
    }

    @Override
    public CalendarDate getTime(String key, int index) {
        return getDate(key, index);
    }

    @Override
    public int getInt(String key) {
        List<HCISubscrEvent> list = events.get(key);
        return list == null ? 0 : list.size();
    }

    @Override
    public String getValue(String key) {
        List<HCISubscrEvent> list = events.get(key);
        return list == null ? null : list.get(list.size() - 1).getText();
    }
}
