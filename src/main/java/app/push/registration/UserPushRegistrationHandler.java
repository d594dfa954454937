/*
 * Registers the push user on the server through a request holding a single service frame: it
 * creates the user when no id is known and updates the user otherwise. After a successful call, it
 * works out which push channel belongs to this device, saves that channel under the user id and
 * replaces the stored channel list. registerOnServer passes its registration id in as the user id
 * and turns any exception into false.
 */
package app.push.registration;

import android.content.Context;
import android.text.TextUtils;

import app.connection.json.PushChannelJson;
import app.data.push.PushChannel;
import app.hci.options.HciCommunicator;
import app.hci.options.RequestFactory;
import app.hci.request.PushRequestBuilder;
import app.hci.request.PushResponseParser;
import app.navigation.TalnolorException;
import app.net.PushManager;
import app.push.abo2.AboRepository;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceMethod;
import de.talnolor.hci.model.HCIServiceRequestFrame;
import de.talnolor.hci.model.HCIServiceRequest_SubscrUserCreate;
import de.talnolor.hci.model.HCIServiceRequest_SubscrUserUpdate;
import de.talnolor.notification.registration.PushRegistrationHandler;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class UserPushRegistrationHandler extends PushRegistrationHandler
{
    public UserPushRegistrationHandler()
    {
    }

    @Override
    public boolean registerOnServer(Context context, String regId, String pushId, boolean forceFetchUser)
    {
        try
        {
            return registerOrUpdateUser(context, regId, pushId, forceFetchUser);
        }
        catch (Exception e)
        {
            // nothing to do here
        }
        // Only reached when registerOrUpdateUser threw an exception.
        return false;
    }

    @Override
    public String fetchUserId(Context context)
    {
        return PushManager.getDmUserId(context);
    }

    /**
     * Creates a new user if no user id is given, otherwise updates the given user, and stores the user's channel.
     *
     * @param context         The application context.
     * @param userId          The id of the user we are trying updating. If null or empty, we try to create a new one.
     * @param senderId        The push id stored with the user's channel.
     * @param tryBypassChecks Flag indicating whether a postponed push registration is done anyway.
     * @return True, if the user was created/updated successfully, false if the server answered with another user id.
     * @throws Exception if something goes wrong
     */
    public final boolean registerOrUpdateUser(Context context, String userId, String senderId, boolean tryBypassChecks) throws Exception
    {
        // check for proper state
        if (TextUtils.isEmpty(userId))
        {
            // Each of the three checks in this branch throws a TalnolorException with its own
            // code: -4 when push is not configured, -7 without user agreement, and -3 when
            // registration is postponed and not bypassed.
            if (!MainConfig.instance.hasPushFlag(Integer.MAX_VALUE))
            {
                throw new TalnolorException(-4, context.getResources().getString(R.string.haf_error_push_not_set_up));
            }

            if (PushManager.isUserAgreementRequired(context))
            {
                throw new TalnolorException(-7, "createUser called without user agreement.");
            }

            // tryBypassChecks lifts only this postponement check; the other two checks still
            // apply.
            if (!PushManager.isPushRegistrationAllowed(context) && !tryBypassChecks)
            {
                throw new TalnolorException(-3, context.getString(R.string.haf_error_push_reg_postponed));
            }

            // send a subscrUserCreate request
            PushRequestBuilder requestBuilder = RequestFactory.createPushRequestBuilder(context);

            LinkedList<HCIServiceRequestFrame> serviceRequests = new LinkedList<>();
            HCIServiceRequestFrame request = new HCIServiceRequestFrame();

            request.setCfg(requestBuilder.createConfig());
            request.setMeth(HCIServiceMethod.SUBSCR_USER_CREATE);
            request.setReq(new HCIServiceRequest_SubscrUserCreate());
            request.setId("0");

            serviceRequests.add(request);

            HCIRequest hciRequest = requestBuilder.createRequest();
            hciRequest.setSvcReqL(serviceRequests);

            HciCommunicator communicator = new HciCommunicator(context);
            HCIResult hciResponse = communicator.executeRequest(PushManager.createSession(context), hciRequest);

            PushResponseParser responseParser = requestBuilder.parser;

            // The parsed result is taken as the new user id and is stored before the channel is
            // created.
            String newUserId = responseParser.parse(hciResponse);

            PushManager.setDmUserId(context, newUserId);
            PushChannel channel = PushManager.createChannel(context, newUserId, senderId, tryBypassChecks);

            ArrayList<PushChannel> channels = new ArrayList<>();
            channels.add(channel);

            PushManager.saveChannelToStorage(newUserId, channel);
            // A new user starts with only this one channel, so the stored list is replaced by it.
            PushManager.replaceChannels(context, channels);
        }
        else
        {
            // check for proper state
            if (!MainConfig.instance.hasPushFlag(Integer.MAX_VALUE))
            {
                throw new TalnolorException(-4, context.getResources().getString(R.string.haf_error_push_not_set_up));
            }
            if (PushManager.isUserAgreementRequired(context))
            {
                throw new TalnolorException(-7, "updateUser called without user agreement.");
            }
            if (!PushManager.isPushRegistrationAllowed(context) && !tryBypassChecks)
            {
                throw new TalnolorException(-3, context.getString(R.string.haf_error_push_reg_postponed));
            }

            // send a subscrUserUpdate request
            PushRequestBuilder requestBuilder = RequestFactory.createPushRequestBuilder(context);

            LinkedList<HCIServiceRequestFrame> serviceRequests = new LinkedList<>();
            HCIServiceRequestFrame request = new HCIServiceRequestFrame();

            request.setCfg(requestBuilder.createConfig());
            request.setMeth(HCIServiceMethod.SUBSCR_USER_UPDATE);

            HCIServiceRequest_SubscrUserUpdate userUpdate = new HCIServiceRequest_SubscrUserUpdate();
            userUpdate.setUserId(userId);
            request.setReq(userUpdate);
            request.setId("0");

            serviceRequests.add(request);

            HCIRequest hciRequest = requestBuilder.createRequest();
            hciRequest.setSvcReqL(serviceRequests);

            HciCommunicator communicator = new HciCommunicator(context);
            HCIResult hciResponse = communicator.executeRequest(PushManager.createSession(context), hciRequest);

            PushResponseParser responseParser = requestBuilder.parser;

            String newUserId = responseParser.parse(hciResponse);
            // If the answer names another user id, false is returned before any channel is fetched
            // or saved.
            if (!newUserId.equals(userId))
            {
                return false;
            }

            String checksum;
            // This list is added to and removed from below, so it must be modifiable.
            List<PushChannel> currentChannels = PushManager.fetchChannelList(context);

            // Update stored user channel
            PushChannel selectedChannel = null;
            // The channel saved earlier for this user guides the three matching steps below.
            PushChannel storedChannel = PushManager.loadChannel(userId);

            // first look for the channel with the id of the stored one
            if (storedChannel != null && ((PushChannelJson) storedChannel).getId() != null)
            {
                for (PushChannel item : currentChannels)
                {
                    if (((PushChannelJson) storedChannel).getId().equals(item.getId()))
                    {
                        selectedChannel = item;
                        break;
                    }
                }
            }

            // else take the channel with priority 3, if there is exactly one
            if (selectedChannel == null)
            {
                for (PushChannel item : currentChannels)
                {
                    if (item.getType() == 3)
                    {
                        // A second type-3 channel makes the choice ambiguous, so this step selects
                        // nothing; for example, types [3, 1, 3] give null, while types [1, 3] give
                        // the second channel.
                        if (selectedChannel != null)
                        {
                            selectedChannel = null;
                            break;
                        }
                        selectedChannel = item;
                    }
                }
            }

            // else take the first channel with priority 3 and the details of the stored one
            if (selectedChannel == null && storedChannel != null && ((PushChannelJson) storedChannel).getAddress() != null)
            {
                // Reached only when no id matched and the second step found zero or several type-3
                // channels.
                for (PushChannel item : currentChannels)
                {
                    if (item.getType() == 3 && ((PushChannelJson) storedChannel).getAddress().equals(item.getAddress()))
                    {
                        selectedChannel = item;
                        break;
                    }
                }
            }

            PushChannel channel;
            if (selectedChannel == null)
            {
                // With no match, a fresh channel is created for this device and appended.
                channel = PushManager.createChannel(context, userId, senderId, tryBypassChecks);
                currentChannels.add(channel);

                checksum = channel.getId();
            }
            else
            {
                // Removing the entry before the update and adding the returned channel afterwards
                // keeps one entry per channel in the list.
                currentChannels.remove(selectedChannel);

                // The selected channel takes the new sender id, while its active flag comes from
                // the stored channel when one exists.
                selectedChannel.setAddress(senderId);

                if (storedChannel != null)
                {
                    selectedChannel.setActive(((PushChannelJson) storedChannel).isActive());
                }
                channel = PushManager.updateChannel(context, userId, selectedChannel, tryBypassChecks);
                currentChannels.add(channel);

                checksum = channel.getId();
            }

            ArrayList<String> oldChecksums = new ArrayList<>();
            oldChecksums.add(checksum);

            // The list holds only the id of the channel that was just created or updated.
            AboRepository.getInstance().updateAboChannelIdsSync(oldChecksums);

            PushManager.saveChannelToStorage(userId, channel);
            // Saving and replacing come after the subscription update, so an exception there
            // leaves the stored channels unchanged.
            PushManager.replaceChannels(context, currentChannels);
        }

        return true;
    }
}
