/*
 * Removes one channel id from the subscribed channels of every abo that the database lists for
 * that channel. It reads the matching abos in one transaction and then writes each changed abo
 * back in a separate transaction. The object is a no-argument Kotlin function, and invoke returns
 * Unit.
 */
package app.push.abo2;

import app.data.push.Subscription;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import app.talnolor.util.AboDatabase;

public final class ChannelUnsubscribeAction extends Lambda implements Function0 {
    public final String $channelId;
    public final AboRepository this$0;

    public ChannelUnsubscribeAction(AboRepository aboRepository, String channelId) {
        super(0);
        this.this$0 = aboRepository;
        this.$channelId = channelId;
    }

    @Override
    public Object invoke() {
        EventSource eventSource = this.this$0.dao;
        String channelId = this.$channelId;
        final PushAboDaoImpl pushAboDaoImpl = (PushAboDaoImpl) eventSource;
        pushAboDaoImpl.database.beginTransaction();
        List<Subscription> abos;
        try {
            // abos is assigned only inside the try. If the lookup throws, the exception leaves
            // invoke before the loop runs.
            abos = AboDatabase.getAbosForChannel(pushAboDaoImpl, channelId);
            pushAboDaoImpl.database.setTransactionSuccessful();
        } finally {
            pushAboDaoImpl.database.endTransaction();
        }
        for (Subscription subscription : abos) {
            // List.remove(Object) drops only the first occurrence of the id. The stored list has a
            // fixed size (AboConverters.stringListFromString), so a copy is changed.
            List<String> channelIds = new ArrayList<>(subscription.getSubscribedChannelIds());
            channelIds.remove(this.$channelId);
            subscription.setSubscribedChannelIds(channelIds);
            // Each abo's update commits on its own. If one update throws, the loop stops and the
            // abos already written keep their new channel lists.
            final PushAboDaoImpl aboDao = (PushAboDaoImpl) this.this$0.dao;
            aboDao.database.beginTransaction();
            try {
                AboDatabase.updateSubscribedChannels(aboDao, subscription);
                aboDao.database.setTransactionSuccessful();
            } finally {
                aboDao.database.endTransaction();
            }
        }
        return Unit.INSTANCE;
    }
}
