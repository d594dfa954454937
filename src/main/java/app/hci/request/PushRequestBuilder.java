package app.hci.request;

import app.conn.search.ConnectionRequestParams;
import app.data.push.PushChannel;
import app.data.push.Subscription;
import app.display.FilterOptions;
import app.display.ItemInfo;
import app.display.ProductInfo;
import app.talnolor.util.AboDatabase;

import de.talnolor.data.IntervalPushAbo;
import de.talnolor.hci.handler.options.HciOptionHandler;
import de.talnolor.hci.model.HCILocation;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIRequestConfig;
import de.talnolor.hci.model.HCIServiceMethod;
import de.talnolor.hci.model.HCIServiceRequest_SubscrChannelCreate;
import de.talnolor.hci.model.HCIServiceRequest_SubscrChannelDelete;
import de.talnolor.hci.model.HCIServiceRequest_SubscrChannelUpdate;
import de.talnolor.hci.model.HCIServiceRequest_SubscrDelete;
import de.talnolor.hci.model.HCISubscrChannel;
import de.talnolor.hci.model.HCISubscrChannelOption;
import de.talnolor.hci.model.HCISubscrDays;
import de.talnolor.hci.model.HCISubscrHysteresis;
import de.talnolor.hci.model.HCISubscrIntvl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Request builder for the push subscription methods: push channels (the device's delivery address
 * on the server), deleting a subscription, and the parts of a subscription that the server
 * monitors (flags, notification thresholds, weekdays, an interval of connections). Its parser
 * reads the answers.
 */
public class PushRequestBuilder extends RequestBuilder {
    public final Map<String, HciOptionHandler> optionHandlers;
    public final PushResponseParser parser = new PushResponseParser();

    public PushRequestBuilder(String version, String language, ProductInfo authentication, FilterOptions configuration, ItemInfo client, Map<String, HciOptionHandler> optionHandlers) {
        super(version, language, authentication, configuration, client, null);
        this.optionHandlers = optionHandlers;
    }

    public HCIRequestConfig createConfig() {
        return createRequestConfig();
    }

    /**
     * A new channel of this device: the server gives it its id. The customer type travels as the
     * channel's CUSTOMER_TYPE option, and only when there is one.
     */
    public HCIRequest createChannelRequest(String name, String address, List<?> subscriptionTypes, String language, String customerType) {
        HCISubscrChannel channel = new HCISubscrChannel();
        channel.setName(name);
        channel.setAddress(address);
        channel.setType("ANDROID");
        channel.setActive(true);
        for (Object type : subscriptionTypes) {
            channel.getSubscriptionTypes().add(String.valueOf(type));
        }
        channel.setLanguage(language);
        if (customerType != null && customerType.length() > 0) {
            HCISubscrChannelOption option = new HCISubscrChannelOption();
            option.setType("CUSTOMER_TYPE");
            option.setValue(customerType);
            channel.getOptions().add(option);
        }
        HCIServiceRequest_SubscrChannelCreate request = new HCIServiceRequest_SubscrChannelCreate();
        request.setChannel(channel);
        return createSingleFrameRequest(request, HCIServiceMethod.SUBSCR_CHANNEL_CREATE);
    }

    public HCIRequest createChannelUpdateRequest(String userId, PushChannel pushChannel) {
        HCISubscrChannel channel = new HCISubscrChannel();
        channel.setChannelId(pushChannel.getId());
        channel.setName(pushChannel.getName());
        channel.setAddress(pushChannel.getAddress());
        channel.setType("ANDROID");
        channel.setActive(pushChannel.isActive());
        for (Object type : pushChannel.getSubscriptionTypes()) {
            channel.getSubscriptionTypes().add(String.valueOf(type));
        }
        channel.setLanguage(pushChannel.getLanguage());
        for (PushChannel.ChannelOption channelOption : pushChannel.getOptions()) {
            HCISubscrChannelOption option = new HCISubscrChannelOption();
            option.setType(app.enums.EnumMappings.channelOptionTypeName(channelOption.type));
            option.setValue(channelOption.value);
            channel.getOptions().add(option);
        }
        HCIServiceRequest_SubscrChannelUpdate request = new HCIServiceRequest_SubscrChannelUpdate();
        request.setUserId(userId);
        request.setChannel(channel);
        return createSingleFrameRequest(request, HCIServiceMethod.SUBSCR_CHANNEL_UPDATE);
    }

    public HCIRequest createChannelDeleteRequest(String channelId, String userId) {
        HCIServiceRequest_SubscrChannelDelete request = new HCIServiceRequest_SubscrChannelDelete();
        request.setUserId(userId);
        request.setChannelId(channelId);
        return createSingleFrameRequest(request, HCIServiceMethod.SUBSCR_CHANNEL_DELETE);
    }

    /**
     * Ends the user's subscription of the given id on the server (a subscription the app no longer
     * keeps, or an RSS feed that is unsubscribed).
     */
    public HCIRequest createInfoRequest(String userId, String subscriptionId) {
        HCIServiceRequest_SubscrDelete request = new HCIServiceRequest_SubscrDelete();
        request.setUserId(userId);
        request.setSubscrId(Integer.parseInt(subscriptionId));
        return createSingleFrameRequest(request, HCIServiceMethod.SUBSCR_DELETE);
    }

    /** The subscription's monitor flags; an empty list when none are set. */
    public List<String> createMonitorFlags(Subscription subscription) {
        List<String> flags = subscription.getMonitorFlags();
        return flags != null ? flags : new ArrayList<>();
    }

    /**
     * When to notify: the delay that counts as a deviation and the lead time before departure.
     * A value the user never set (-1) is left to the server.
     */
    public HCISubscrHysteresis createHysteresis(Subscription subscription) {
        HCISubscrHysteresis hysteresis = new HCISubscrHysteresis();
        if (subscription.getNotifyInitialDelay() >= 0) {
            hysteresis.setMinDeviationInterval(subscription.getNotifyInitialDelay());
        }
        if (subscription.getNotifyLeadTime() >= 0) {
            hysteresis.setNotificationStart(subscription.getNotifyLeadTime());
        }
        return hysteresis;
    }

    /** The selected weekdays, Monday first, one character each: "1111100" for Monday to Friday. */
    public String createSelectedDays(Subscription subscription) {
        StringBuilder days = new StringBuilder(7);
        for (boolean selected : subscription.getSelectedWeekdays()) {
            days.append(selected ? '1' : '0');
        }
        return days.toString();
    }

    /**
     * The connections of an interval subscription: from, to and via the request's locations,
     * starting at the request's time for its duration, on the selected weekdays until the end
     * date, paused until the pause limit.
     */
    public HCISubscrIntvl createIntervalSubscription(IntervalPushAbo abo, List<String> monitorFlags) {
        ConnectionRequestParams params = abo.getReqParams();
        HCISubscrIntvl interval = new HCISubscrIntvl();
        interval.setDepLoc(AboDatabase.toHciLocation(params.startLocation));
        interval.setArrLoc(AboDatabase.toHciLocation(params.targetLocation));
        for (int i = 0; i < params.vias.length; i++) {
            HCILocation via = AboDatabase.toHciLocation(params.vias[i]);
            if (via != null) {
                interval.getViaLocL().add(via);
            }
        }
        interval.setTime(AboDatabase.formatHciTime(params.requestTime, true));
        interval.setPeriod(params.duration);
        interval.setMonitorFlags(monitorFlags);
        interval.setHysteresis(createHysteresis(abo));
        HCISubscrDays days = new HCISubscrDays();
        days.setBeginDate(AboDatabase.toHciDateFormat(params.requestTime));
        if (abo.getEndDate() != null) {
            days.setEndDate(AboDatabase.toHciDateFormat(abo.getEndDate()));
        }
        days.setSelectedWeekdays(createSelectedDays(abo));
        if (abo.getPauseLimit() != null) {
            days.setPauseEnd(abo.getPauseLimit().formatDate() + "T" + abo.getPauseLimit().getTime(true) + "Z");
        }
        interval.setServiceDays(days);
        return interval;
    }
}
