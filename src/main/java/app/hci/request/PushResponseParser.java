/*
 * Turns answers from the push subscription service into app values, or into TalnolorExceptions.
 * Each parse method first runs checkResult and then checkErrors, and reads only the first service
 * frame. It checks that frame's type, then runs checkResultCode on its subscription result, where
 * throwResultError maps the server's external error to a code. parseChannel rebuilds a server
 * channel as PushChannelJson through a JsonObject. The remaining helpers turn flags, weekdays and
 * hysteresis back into the app's form.
 */
package app.hci.request;

import app.connection.json.PushChannelJson;
import app.data.push.PushChannel;
import app.data.push.Subscription;
import app.navigation.TalnolorException;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import de.talnolor.hci.model.HCICoreError;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceError;
import de.talnolor.hci.model.HCIServiceResult;
import de.talnolor.hci.model.HCIServiceResultFrame;
import de.talnolor.hci.model.HCIServiceResult_SubscrChannelCreate;
import de.talnolor.hci.model.HCIServiceResult_SubscrChannelDelete;
import de.talnolor.hci.model.HCIServiceResult_SubscrChannelUpdate;
import de.talnolor.hci.model.HCIServiceResult_SubscrCreate;
import de.talnolor.hci.model.HCIServiceResult_SubscrDelete;
import de.talnolor.hci.model.HCIServiceResult_SubscrUpdate;
import de.talnolor.hci.model.HCIServiceResult_SubscrUserCreate;
import de.talnolor.hci.model.HCIServiceResult_SubscrUserUpdate;
import de.talnolor.hci.model.HCISubscrChannel;
import de.talnolor.hci.model.HCISubscrChannelOption;
import de.talnolor.hci.model.HCISubscrDays;
import de.talnolor.hci.model.HCISubscrError;
import de.talnolor.hci.model.HCISubscrHysteresis;
import de.talnolor.hci.model.HCISubscrResult;
import de.talnolor.hci.model.HCISubscrResultCode;

import java.util.List;

/**
 * Reads the answers to the push subscription requests. Failures are TalnolorExceptions with the
 * codes PushManager acts on: -2 an unreadable answer, -9 an unknown user and -10 an unknown
 * channel (both renew the registration), -8 an unknown subscription, -1 any other error.
 */
public class PushResponseParser {

    /** The answer as a whole: present, with results and without a core error. */
    public void checkResult(HCIResult result) throws TalnolorException {
        // The emptiness test runs first. An answer with a core error and an empty result list
        // therefore throws -2, not -1.
        if (result == null || result.getSvcResL() == null || result.getSvcResL().isEmpty()) {
            throw new TalnolorException(-2, "Invalid result");
        }
        // A null core error counts as OK. The message is the server's error text if there is one,
        // and otherwise the error's own text.
        if (result.getErr() != null && result.getErr() != HCICoreError.OK) {
            throw new TalnolorException(-1, result.getErrTxt() != null ? result.getErrTxt() : result.getErr().toString());
        }
    }

    /** Every service result: without an error and with its result. */
    public void checkErrors(HCIResult result) throws TalnolorException {
        // Assumes checkResult has passed, since a null result or list would throw a
        // NullPointerException here. Every frame is checked, so an error in a later frame fails
        // the answer even though parsers read only the first.
        for (HCIServiceResultFrame frame : result.getSvcResL()) {
            if (frame.getErr() != null && frame.getErr() != HCIServiceError.OK) {
                throw new TalnolorException(-1, frame.getErrTxt() != null ? frame.getErrTxt() : frame.getErr().toString());
            }
            if (frame.getRes() == null) {
                throw new TalnolorException(-2, "Invalid result");
            }
        }
    }

    /**
     * Always throws, never returns. For example, NO_SUCH_CHANNEL becomes code -10 with the message
     * "Result error: NO_SUCH_CHANNEL". Without an external error the code is -1 and the message
     * stays bare.
     */
    public void throwResultError(HCISubscrResult result, String message) throws TalnolorException {
        HCISubscrError error = result.getExternalError();
        int code = -1;
        if (error == HCISubscrError.NO_SUCH_USER) {
            code = -9;
        } else if (error == HCISubscrError.NO_SUCH_CHANNEL) {
            code = -10;
        } else if (error == HCISubscrError.NO_SUCH_SUBSCRIPTION) {
            code = -8;
        }
        throw new TalnolorException(code, error != null ? message + ": " + error : message);
    }

    /** The first service result, checked: an error or a result of another kind throws. */
    public <T extends HCIServiceResult> T firstResult(HCIResult result, Class<T> type) throws TalnolorException {
        checkResult(result);
        checkErrors(result);
        HCIServiceResult res = result.getSvcResL().get(0).getRes();
        // checkErrors has already rejected a null frame result, so a failure here means the result
        // is of another kind.
        if (!type.isInstance(res)) {
            throw new TalnolorException(-2, "Invalid result");
        }
        return type.cast(res);
    }

    public void checkResultCode(HCISubscrResult result) throws TalnolorException {
        // A missing subscription result means the answer is unreadable.
        if (result == null) {
            throw new TalnolorException(-2, "Invalid result");
        }
        // Any code other than OK, a null result code included, ends in throwResultError.
        if (result.getResultCode() != HCISubscrResultCode.OK) {
            throwResultError(result, "Result error");
        }
    }

    /** The user id of a created or updated push user. */
    public String parse(HCIResult result) throws TalnolorException {
        checkResult(result);
        checkErrors(result);
        // Only a user create or user update result is accepted. Anything else falls through to the
        // -2 at the end.
        HCIServiceResult res = result.getSvcResL().get(0).getRes();
        if (res instanceof HCIServiceResult_SubscrUserCreate) {
            checkResultCode(((HCIServiceResult_SubscrUserCreate) res).getResult());
            return ((HCIServiceResult_SubscrUserCreate) res).getUserId();
        }
        if (res instanceof HCIServiceResult_SubscrUserUpdate) {
            checkResultCode(((HCIServiceResult_SubscrUserUpdate) res).getResult());
            return ((HCIServiceResult_SubscrUserUpdate) res).getUserId();
        }
        throw new TalnolorException(-2, "Invalid result");
    }

    /** The id of a created or updated subscription. */
    public String parseSubscriptionId(HCIResult result) throws TalnolorException {
        checkResult(result);
        checkErrors(result);
        HCIServiceResult res = result.getSvcResL().get(0).getRes();
        // id stays null both for a result of another kind and for a server that left out the id,
        // and both cases throw -2.
        Integer id = null;
        if (res instanceof HCIServiceResult_SubscrCreate) {
            checkResultCode(((HCIServiceResult_SubscrCreate) res).getResult());
            id = ((HCIServiceResult_SubscrCreate) res).getSubscrId();
        } else if (res instanceof HCIServiceResult_SubscrUpdate) {
            checkResultCode(((HCIServiceResult_SubscrUpdate) res).getResult());
            id = ((HCIServiceResult_SubscrUpdate) res).getSubscrId();
        }
        if (id == null) {
            throw new TalnolorException(-2, "Invalid result");
        }
        // For example, 42 becomes "42", which PushRequestBuilder.createInfoRequest turns back into
        // a number with Integer.parseInt.
        return String.valueOf(id);
    }

    /** The result code of an ended subscription ("OK"). */
    public String parseInfo(HCIResult result) throws TalnolorException {
        HCIServiceResult_SubscrDelete res = firstResult(result, HCIServiceResult_SubscrDelete.class);
        checkResultCode(res.getResult());
        // checkResultCode has just ensured the result exists and its code is OK, so this is always
        // OK's text.
        return res.getResult().getResultCode().toString();
    }

    /** The channel as the server keeps it after it was created or updated. */
    public PushChannel parseChannelResult(HCIResult result) throws TalnolorException {
        checkResult(result);
        checkErrors(result);
        HCIServiceResult res = result.getSvcResL().get(0).getRes();
        HCISubscrChannel channel = null;
        if (res instanceof HCIServiceResult_SubscrChannelCreate) {
            checkResultCode(((HCIServiceResult_SubscrChannelCreate) res).getResult());
            channel = ((HCIServiceResult_SubscrChannelCreate) res).getChannel();
        } else if (res instanceof HCIServiceResult_SubscrChannelUpdate) {
            checkResultCode(((HCIServiceResult_SubscrChannelUpdate) res).getResult());
            channel = ((HCIServiceResult_SubscrChannelUpdate) res).getChannel();
        }
        if (channel == null) {
            throw new TalnolorException(-2, "Invalid result");
        }
        return parseChannel(channel);
    }

    public boolean parseDeleteResult(HCIResult result) throws TalnolorException {
        HCIServiceResult_SubscrChannelDelete res = firstResult(result, HCIServiceResult_SubscrChannelDelete.class);
        // A result code other than OK, or a missing result, gives false here instead of throwing.
        // Only unreadable answers and service errors throw.
        return res.getResult() != null && res.getResult().getResultCode() == HCISubscrResultCode.OK;
    }

    /** A channel of the server in the form the app stores its channels (PushChannelJson's keys). */
    public PushChannel parseChannel(HCISubscrChannel channel) {
        JsonObject json = new JsonObject();
        // Null values from the server are added as JSON nulls, so the key is still present.
        json.addProperty("id", channel.getChannelId());
        json.addProperty("name", channel.getName());
        json.addProperty("address", channel.getAddress());
        // A missing active flag counts as active. The value is stored as the text "true" or
        // "false", not as a boolean.
        json.addProperty("active", String.valueOf(channel.getActive() == null || channel.getActive()));
        // A missing type falls back to ANDROID, the type PushRequestBuilder always sends.
        json.addProperty("type", channel.getType() != null ? channel.getType() : "ANDROID");
        JsonArray types = new JsonArray();
        // A null list becomes an empty array, so subscription_types is always present; options
        // below works the same way.
        if (channel.getSubscriptionTypes() != null) {
            for (String type : channel.getSubscriptionTypes()) {
                types.add(type);
            }
        }
        json.add("subscription_types", types);
        json.addProperty("language", channel.getLanguage());
        JsonArray options = new JsonArray();
        if (channel.getOptions() != null) {
            for (HCISubscrChannelOption option : channel.getOptions()) {
                JsonObject entry = new JsonObject();
                // Option entries use upper-case keys, unlike the top-level keys.
                entry.addProperty("TYPE", option.getType());
                entry.addProperty("VALUE", option.getValue());
                options.add(entry);
            }
        }
        json.add("options", options);
        return new PushChannelJson(json);
    }

    /** The monitor flags as the comma separated text Subscription.addMonitorFlags takes. */
    public String parseMonitorFlags(List<String> flags) {
        StringBuilder text = new StringBuilder();
        if (flags != null) {
            for (String flag : flags) {
                // The comma goes only between flags. For example, ["A", "B"] gives "A,B", and a
                // null or empty list gives "".
                if (text.length() > 0) {
                    text.append(',');
                }
                text.append(flag);
            }
        }
        return text.toString();
    }

    /** The weekdays of a journey or connection subscription's service days (PushRequestBuilder.createSelectedDays). */
    public boolean[] parseServiceDays(HCISubscrDays days) {
        // Missing service days give seven unselected weekdays.
        return parseWeekdays(days != null ? days.getSelectedDays() : null);
    }

    /** "1111100" (Monday first) as seven flags; none selected without a text. */
    public boolean[] parseWeekdays(String days) {
        boolean[] weekdays = new boolean[7];
        if (days != null) {
            // The loop is bounded by both lengths. "11" selects only Monday and Tuesday, and
            // characters past the seventh are ignored. Any character other than '1' means not
            // selected.
            for (int i = 0; i < weekdays.length && i < days.length(); i++) {
                weekdays[i] = days.charAt(i) == '1';
            }
        }
        return weekdays;
    }

    /** The inverse of PushRequestBuilder.createHysteresis. */
    public void applyHysteresis(Subscription subscription, HCISubscrHysteresis hysteresis) {
        // A value the server leaves out keeps the subscription's current value. createHysteresis
        // leaves out negative values, so an unset -1 comes back unchanged.
        if (hysteresis.getMinDeviationInterval() != null) {
            subscription.setNotifyInitialDelay(hysteresis.getMinDeviationInterval());
        }
        if (hysteresis.getNotificationStart() != null) {
            subscription.setNotifyLeadTime(hysteresis.getNotificationStart());
        }
    }
}
