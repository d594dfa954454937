/*
 * Backs a list of push subscriptions grouped by type, with a visibility flag per group and a
 * combined flag for when no group is shown. The constructor builds four Room-backed lists for
 * connection, interval, region and journey subscriptions. It takes reminders and RSS feeds from a
 * PushSubscriptionsViewModel and maps each list to a flag from the app configuration. doUpdate
 * reloads reminders from AlertManager on the IO dispatcher. ChangeCallback and RefreshCallback
 * wrap sync callbacks and update channel state, alerts, hasPushUser or the list after a sync.
 * SidReceiver reacts to broadcasts by starting an RSS task or an update.
 */
package app.notification.viewmodel;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.LiveData;

import app.binding.CombinedBooleanLiveData;
import app.connection.json.PushChannelJson;
import app.coroutine.util.CoroutineUtils;
import app.data.push.PushChannel;
import app.data.push.Subscription;
import app.navigation.TalnolorConfig;
import app.net.PushManager;
import app.push.abo.PushSyncCallback;
import app.push.abo2.AboRepository;
import app.push.abo2.AboWithEvents;
import app.push.abo2.ConnectionAboListLoader;
import app.push.abo2.IntervalAboListLoader;
import app.push.abo2.JourneyAboListLoader;
import app.push.abo2.PushAboDaoImpl;
import app.push.abo2.RegionAboListLoader;
import app.push.alert.AlertAlarms;
import app.push.alert.AlertManager;
import app.push.abo.AboRequestData;
import app.push.subscriptions.PushSubscriptionsViewModel;
import app.push.subscriptions.SubscriptionItem;
import app.rss.RssChannelWithItems;
import app.storage.ReminderMap;
import app.storage.ReminderMap;

import de.talnolor.app.MainConfig;
import de.talnolor.notification.registration.PushRegistrationHandler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import androidx.lifecycle.MutableLiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomSQLiteQuery;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.Dispatchers;

public final class SubscriptionListViewModel extends UpdatablePushViewModel {
    public SubscriptionItem<Object> updateJob;
    public final PushSubscriptionsViewModel repository;
    public final AboRepository pushRepository;
    /**
     * Whether a push user exists. It is posted at construction and again after each ChangeCallback
     * result.
     */
    public final MutableLiveData<Boolean> hasPushUser;
    public final LiveData<List<AboWithEvents>> connectionAbos;
    public final LiveData<List<AboWithEvents>> intervalAbos;
    public final LiveData<List<AboWithEvents>> regionAbos;
    public final LiveData<List<AboWithEvents>> journeyAbos;
    public final LiveData<List<AboRequestData>> alerts;
    public final LiveData<List<RssChannelWithItems>> rssAbos;
    public final LiveData<Boolean> hasConnectionAbos;
    public final LiveData<Boolean> hasIntervalAbos;
    public final LiveData<Boolean> hasRegionAbos;
    public final LiveData<Boolean> hasJourneyAbos;
    public final LiveData<Boolean> hasReminders;
    public final LiveData<Boolean> hasRssAbos;
    public final CombinedBooleanLiveData combinedFlags;
    public final LiveData<Boolean> noGroupShown;
    /** Whether push is paused as the user switched it in the push center. */
    public final MutableLiveData<Boolean> globalPauseActive = new MutableLiveData<>(isPushPaused());
    /** Whether push is paused as stored: the user's push channel is not active. */
    public final java.util.function.Supplier<Boolean> currentState = this::isPushPaused;

    /**
     * Field initializers, including globalPauseActive, run right after super(context), so they can
     * already use getApplication(). globalPauseActive therefore holds the value of isPushPaused at
     * that moment.
     */
    public SubscriptionListViewModel(Application context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        Application application = getApplication();
        Intrinsics.checkNotNullExpressionValue(application, "getApplication()");
        this.repository = new PushSubscriptionsViewModel(application);
        // AboRepository must be initialized before this view model is built; otherwise Kotlin's
        // UninitializedPropertyAccessException is thrown.
        AboRepository instance = AboRepository.instance;
        if (instance == null) {
            Intrinsics.throwUninitializedPropertyAccessException("instance");
            throw null;
        }
        this.pushRepository = instance;
        this.hasPushUser = new MutableLiveData<>();
        // The DAO is cast to PushAboDaoImpl so the raw flows below can reach its database.
        PushAboDaoImpl connectionDao = (PushAboDaoImpl) this.pushRepository.dao;
        Objects.requireNonNull(connectionDao);
        RoomSQLiteQuery connectionQuery = RoomSQLiteQuery.acquire("SELECT * FROM connection_abo ORDER BY id", 0);
        // The flow re-runs the query in a transaction whenever push_event or connection_abo
        // changes, so new events also refresh the list. asLiveData collects the flow while the
        // LiveData has active observers.
        this.connectionAbos = androidx.lifecycle.FlowLiveDataConversions.asLiveData(CoroutinesRoom.createFlow(connectionDao.database, true, new String[]{"push_event", "connection_abo"}, new ConnectionAboListLoader(connectionDao, connectionQuery)));
        PushAboDaoImpl intervalDao = (PushAboDaoImpl) this.pushRepository.dao;
        Objects.requireNonNull(intervalDao);
        RoomSQLiteQuery intervalQuery = RoomSQLiteQuery.acquire("SELECT * FROM interval_abo ORDER BY id", 0);
        // Same pattern for interval subscriptions; each group watches push_event plus its own
        // table.
        this.intervalAbos = androidx.lifecycle.FlowLiveDataConversions.asLiveData(CoroutinesRoom.createFlow(intervalDao.database, true, new String[]{"push_event", "interval_abo"}, new IntervalAboListLoader(intervalDao, intervalQuery)));
        PushAboDaoImpl regionDao = (PushAboDaoImpl) this.pushRepository.dao;
        Objects.requireNonNull(regionDao);
        RoomSQLiteQuery regionQuery = RoomSQLiteQuery.acquire("SELECT * FROM region_abo ORDER BY id", 0);
        this.regionAbos = androidx.lifecycle.FlowLiveDataConversions.asLiveData(CoroutinesRoom.createFlow(regionDao.database, true, new String[]{"push_event", "region_abo"}, new RegionAboListLoader(regionDao, regionQuery)));
        PushAboDaoImpl journeyDao = (PushAboDaoImpl) this.pushRepository.dao;
        Objects.requireNonNull(journeyDao);
        RoomSQLiteQuery journeyQuery = RoomSQLiteQuery.acquire("SELECT * FROM journey_abo ORDER BY id", 0);
        this.journeyAbos = androidx.lifecycle.FlowLiveDataConversions.asLiveData(CoroutinesRoom.createFlow(journeyDao.database, true, new String[]{"push_event", "journey_abo"}, new JourneyAboListLoader(journeyDao, journeyQuery)));
        // alerts and rssAbos are the repository's own LiveData objects, so values posted there
        // reach this view model directly.
        this.alerts = this.repository.reminders;
        this.rssAbos = this.repository.feeds;
        // Each group flag comes from an AboConditionFunction constant keyed by kind;
        // connectionFilter is kind 3.
        LiveData data = androidx.lifecycle.Transformations.map(this.connectionAbos, AboConditionFunction.connectionFilter::apply);
        Intrinsics.checkNotNullExpressionValue(data, "Transformations.map(sing\u2026nput.isNotEmpty()))\n    }");
        this.hasConnectionAbos = data;
        LiveData data1 = androidx.lifecycle.Transformations.map(this.intervalAbos, AboConditionFunction.intervalFilter::apply);
        Intrinsics.checkNotNullExpressionValue(data1, "Transformations.map(inte\u2026nput.isNotEmpty()))\n    }");
        this.hasIntervalAbos = data1;
        LiveData data2 = androidx.lifecycle.Transformations.map(this.regionAbos, AboConditionFunction.regionFilter::apply);
        Intrinsics.checkNotNullExpressionValue(data2, "Transformations.map(regi\u2026nput.isNotEmpty()))\n    }");
        this.hasRegionAbos = data2;
        LiveData data3 = androidx.lifecycle.Transformations.map(this.journeyAbos, AboConditionFunction.journeyFilter::apply);
        Intrinsics.checkNotNullExpressionValue(data3, "Transformations.map(jour\u2026nput.isNotEmpty()))\n    }");
        this.hasJourneyAbos = data3;
        // hasReminders follows the reminders list and is gated by the details-reminder
        // settings in AnyAboPredicate.
        LiveData data4 = androidx.lifecycle.Transformations.map(this.repository.reminders, AnyAboPredicate.instance::apply);
        Intrinsics.checkNotNullExpressionValue(data4, "Transformations.map(subs\u2026nput.isNotEmpty()))\n    }");
        this.hasReminders = data4;
        // The RSS group is shown only under push flag 16 and the empty-group rule.
        LiveData data5 = androidx.lifecycle.Transformations.map(this.rssAbos, WeekdayPredicate.instance::apply);
        Intrinsics.checkNotNullExpressionValue(data5, "Transformations.map(rssA\u2026nput.isNotEmpty()))\n    }");
        this.hasRssAbos = data5;
        // The combiner yields true only when all six flags are false, so noGroupShown is true
        // exactly when no group would be shown. Example: six false flags give true, and hasRssAbos
        // alone being true gives false.
        EmptyBitsPredicate combiner = EmptyBitsPredicate.instance;
        LiveData[] flags = {this.hasConnectionAbos, this.hasIntervalAbos, this.hasRegionAbos, this.hasJourneyAbos, this.hasReminders, this.hasRssAbos};
        this.combinedFlags = new CombinedBooleanLiveData(combiner, flags);
        this.noGroupShown = this.combinedFlags;
        // postValue delivers on a later main-thread pass, so hasPushUser still has no value right
        // after construction.
        this.hasPushUser.postValue(this.repository.hasPushUser());
    }

    /** True when the stored push channel of the user is switched off (ChangeCallback sets it). */
    public final boolean isPushPaused() {
        // Looks up the channel stored for the current user id. If no channel is stored, push
        // counts as not paused.
        PushChannel channel = PushManager.loadChannel(PushRegistrationHandler.getInstance().getUserId(getApplication()));
        return channel != null && !channel.isActive();
    }

    /**
     * Each call returns a new receiver tied to this view model.
     */
    public BroadcastReceiver createUpdateReceiver() {
        return new SidReceiver();
    }

    @Override
    public Object doUpdate(Continuation<? super Unit> continuation) {
        // Runs the reminder reload on the IO dispatcher. If the work suspends, the suspension
        // marker is passed back so the caller suspends too; otherwise Unit is returned.
        Object result = CoroutineUtils.withContext(Dispatchers.getIO(), new UpdateCoroutine(null), continuation);
        return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
    }

    /**
     * Reposts an unmodifiable view of AlertManager's current alerts into the repository's
     * reminders. invoke does this work directly instead of creating an instance and calling
     * invokeSuspend. Both paths use postValue so the work can run on the IO thread.
     */
    @DebugMetadata(c = "de.talnolor.ui.notification.viewmodel.PushSubscriptionListViewModel$update$2", f = "PushSubscriptionListViewModel.kt", l = {}, m = "invokeSuspend")
    public final class UpdateCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
        public UpdateCoroutine(Continuation continuation) {
            super(2, continuation);
        }

        @Override
        public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
            Intrinsics.checkNotNullParameter(continuation, "completion");
            return (Continuation<Unit>) (Continuation) new UpdateCoroutine(continuation);
        }

        @Override
        public final Object invoke(Object obj, Object obj2) {
            Continuation continuation = (Continuation) obj2;
            Intrinsics.checkNotNullParameter(continuation, "completion");
            SubscriptionListViewModel subscriptionListViewModel = SubscriptionListViewModel.this;
            continuation.getContext();
            Unit unit = Unit.INSTANCE;
            CoroutineUtils.throwOnFailure(unit);
            PushSubscriptionsViewModel repository = subscriptionListViewModel.repository;
            repository.mutableReminders.postValue(Collections.unmodifiableList(AlertManager.getInstance(repository.context).getAlerts()));
            return unit;
        }

        @Override
        public final Object invokeSuspend(Object obj) {
            CoroutineUtils.throwOnFailure(obj);
            PushSubscriptionsViewModel repository = SubscriptionListViewModel.this.repository;
            repository.mutableReminders.postValue(Collections.unmodifiableList(AlertManager.getInstance(repository.context).getAlerts()));
            return Unit.INSTANCE;
        }
    }

    /**
     * Sets reminder group visibility. It gives false when trip search calls are prevented or
     * details reminders are disabled. Otherwise it gives true unless empty groups are hidden and
     * the list is empty. For example, with reminders enabled and empty groups hidden, an empty
     * list gives false and one reminder gives true.
     */
    public static final class AnyAboPredicate<I, O> implements androidx.arch.core.util.Function {
        public static final AnyAboPredicate instance = new AnyAboPredicate<>();

        @Override
        public Object apply(Object o) {
            Collection list2 = (List) o;
            boolean isTripSearchCallPrevented = TalnolorConfig.instance.isTripSearchCallPrevented();
            boolean visible = true;
            if (!isTripSearchCallPrevented) {
                MainConfig mainConfig = TalnolorConfig.instance;
                Intrinsics.checkNotNullExpressionValue(mainConfig, "TalnolorConfig.getInstance()");
                if (mainConfig.isDetailsRemindersEnabled()) {
                    MainConfig mainConfig2 = TalnolorConfig.instance;
                    Intrinsics.checkNotNullExpressionValue(mainConfig2, "TalnolorConfig.getInstance()");
                    if (!mainConfig2.isPushShowEmptyGroups()) {
                        Intrinsics.checkNotNullExpressionValue(list2, "input");
                        if (list2.isEmpty()) {
                            visible = false;
                        }
                    }
                } else {
                    visible = false;
                }
            } else {
                visible = false;
            }
            return Boolean.valueOf(visible);
        }
    }

    /**
     * Used for the RSS group. It gives false without push flag 16, and otherwise true unless empty
     * groups are hidden and the feed list is empty.
     */
    public static final class WeekdayPredicate<I, O> implements androidx.arch.core.util.Function {
        public static final WeekdayPredicate instance = new WeekdayPredicate<>();

        @Override
        public Object apply(Object o) {
            Collection list2 = (List) o;
            boolean hasPushFlag = TalnolorConfig.instance.hasPushFlag(16);
            boolean visible = true;
            if (hasPushFlag) {
                MainConfig mainConfig = TalnolorConfig.instance;
                Intrinsics.checkNotNullExpressionValue(mainConfig, "TalnolorConfig.getInstance()");
                if (!mainConfig.isPushShowEmptyGroups()) {
                    Intrinsics.checkNotNullExpressionValue(list2, "input");
                    if (list2.isEmpty()) {
                        visible = false;
                    }
                }
            } else {
                visible = false;
            }
            return Boolean.valueOf(visible);
        }
    }

    /**
     * Scans every bit without stopping early; an empty array also yields true.
     */
    public static final class EmptyBitsPredicate implements CombinedBooleanLiveData.Combiner {
        public static final EmptyBitsPredicate instance = new EmptyBitsPredicate();

        @Override
        public boolean combine(boolean[] bits) {
            Intrinsics.checkNotNullParameter(bits, "bits");
            int length = bits.length;
            boolean noneSet = true;
            for (int i = 0; i < length; i++) {
                if (bits[i]) {
                    noneSet = false;
                }
            }
            return noneSet;
        }
    }

    /**
     * Holds one predicate per subscription group, picked by kind: 0 interval, 1 journey, 2 region,
     * 3 connection. Each kind shows its group only if its feature check passes and either empty
     * groups are shown or the list has entries. For example, kind 2 with push flag 8 set, empty
     * groups hidden and an empty list gives false.
     */
    public static final class AboConditionFunction<I, O> implements androidx.arch.core.util.Function {
        public static final AboConditionFunction intervalFilter = new AboConditionFunction<>(0);
        public static final AboConditionFunction journeyFilter = new AboConditionFunction<>(1);
        public static final AboConditionFunction regionFilter = new AboConditionFunction<>(2);
        public static final AboConditionFunction connectionFilter = new AboConditionFunction<>(3);
        public final int kind;

        public AboConditionFunction(int i) {
            this.kind = i;
        }

        @Override
        public final Object apply(Object o) {
            int i = this.kind;
            boolean visible = false;
            if (i == 0) {
                Collection list2 = (List) o;
                Intrinsics.checkNotNullParameter(list2, "input");
                // The interval group needs trip search calls allowed and interval push enabled.
                if (!TalnolorConfig.instance.isTripSearchCallPrevented()) {
                    MainConfig mainConfig = TalnolorConfig.instance;
                    Intrinsics.checkNotNullExpressionValue(mainConfig, "TalnolorConfig.getInstance()");
                    if (mainConfig.isIntervalPushEnabled()) {
                        MainConfig mainConfig1 = TalnolorConfig.instance;
                        Intrinsics.checkNotNullExpressionValue(mainConfig1, "TalnolorConfig.getInstance()");
                        if (mainConfig1.isPushShowEmptyGroups() || !list2.isEmpty()) {
                            visible = true;
                        }
                    }
                }
                return Boolean.valueOf(visible);
            } else if (i == 1) {
                Collection list3 = (List) o;
                Intrinsics.checkNotNullParameter(list3, "input");
                if (TalnolorConfig.instance.hasPushFlag(4)) {
                    MainConfig mainConfig2 = TalnolorConfig.instance;
                    Intrinsics.checkNotNullExpressionValue(mainConfig2, "TalnolorConfig.getInstance()");
                    if (mainConfig2.isPushShowEmptyGroups() || !list3.isEmpty()) {
                        visible = true;
                    }
                }
                return Boolean.valueOf(visible);
            } else if (i == 2) {
                Collection list4 = (List) o;
                Intrinsics.checkNotNullParameter(list4, "input");
                if (TalnolorConfig.instance.hasPushFlag(8)) {
                    MainConfig mainConfig3 = TalnolorConfig.instance;
                    Intrinsics.checkNotNullExpressionValue(mainConfig3, "TalnolorConfig.getInstance()");
                    if (mainConfig3.isPushShowEmptyGroups() || !list4.isEmpty()) {
                        visible = true;
                    }
                }
                return Boolean.valueOf(visible);
            } else if (i == 3) {
                Collection list5 = (List) o;
                Intrinsics.checkNotNullParameter(list5, "input");
                // The connection group needs both trip search calls allowed and push flag 1.
                if (!TalnolorConfig.instance.isTripSearchCallPrevented() && TalnolorConfig.instance.hasPushFlag(1)) {
                    MainConfig mainConfig4 = TalnolorConfig.instance;
                    Intrinsics.checkNotNullExpressionValue(mainConfig4, "TalnolorConfig.getInstance()");
                    if (mainConfig4.isPushShowEmptyGroups() || !list5.isEmpty()) {
                        visible = true;
                    }
                }
                return Boolean.valueOf(visible);
            } else {
                // Kinds outside 0 to 3 raise NullPointerException through throw null.
                throw null;
            }
        }
    }

    /**
     * Wraps a sync callback and forwards every event to the optional delegate before doing its own
     * work. deleting tells onSuccess whether to disable the channel and drop alerts, or to enable
     * the channel and re-check alerts.
     */
    public final class ChangeCallback implements PushSyncCallback {
        public final PushSyncCallback delegate;
        public final boolean deleting;

        public ChangeCallback(PushSyncCallback pushSyncCallback, boolean deleting) {
            this.delegate = pushSyncCallback;
            this.deleting = deleting;
        }

        @Override
        public void onStart() {
            PushSyncCallback pushSyncCallback = this.delegate;
            if (pushSyncCallback != null) {
                pushSyncCallback.onStart();
            }
        }

        @Override
        public void onError(CharSequence charSequence) {
            // After the delegate hears the error, hasPushUser is re-read and posted, as on
            // success.
            Intrinsics.checkNotNullParameter(charSequence, "errormessage");
            PushSyncCallback pushSyncCallback = this.delegate;
            if (pushSyncCallback != null) {
                pushSyncCallback.onError(charSequence);
            }
            SubscriptionListViewModel subscriptionListViewModel = SubscriptionListViewModel.this;
            subscriptionListViewModel.hasPushUser.postValue(subscriptionListViewModel.repository.hasPushUser());
        }

        @Override
        public void onSuccess() {
            // The delegate runs first. Then the stored channel's active flag is set to the
            // opposite of deleting and saved. Without a stored channel that step is skipped, but
            // the alerts are still processed.
            PushSyncCallback pushSyncCallback = this.delegate;
            if (pushSyncCallback != null) {
                pushSyncCallback.onSuccess();
            }
            PushSubscriptionsViewModel pushSubscriptionsViewModel = SubscriptionListViewModel.this.repository;
            boolean deleting = this.deleting;
            Objects.requireNonNull(pushSubscriptionsViewModel);
            String userId = PushRegistrationHandler.getInstance().getUserId(pushSubscriptionsViewModel.context);
            PushChannel loadChannel = PushManager.loadChannel(userId);
            if (loadChannel != null) {
                ((PushChannelJson) loadChannel).setActive(!deleting);
                PushManager.saveChannelToStorage(userId, loadChannel);
            }
            AlertManager instance = AlertManager.getInstance(pushSubscriptionsViewModel.context);
            // Each alert is handled while holding the AlertManager's lock, so its alarm, storage
            // and removal steps do not interleave with other code locking the same manager.
            for (AboRequestData alert : (ArrayList<AboRequestData>) (ArrayList) instance.getAlerts()) {
                if (deleting) {
                    // When deleting, the alert's alarm is cancelled and the alert is removed from
                    // push storage for its connection.
                    synchronized (instance) {
                        AlertAlarms.cancel(instance.context, alert.connection);
                        PushManager.removeAlert(instance.context, alert.connection);
                    }
                } else {
                    synchronized (instance) {
                        instance.saveAlert(alert, true, true, false);
                        // An alert that is still inactive after re-saving is removed, unless its
                        // connection id has an entry in the mapCheckOutReminders store.
                        if (!instance.isActive(alert)) {
                            ReminderMap sharedStorage = (ReminderMap) PushManager.getSharedStorage("mapCheckOutReminders");
                            String connectionId = alert.connection.getId();
                            if (!((ReminderMap) sharedStorage).containsKey(connectionId)) {
                                instance.remove(alert);
                            }
                        }
                    }
                }
            }
            SubscriptionListViewModel subscriptionListViewModel = SubscriptionListViewModel.this;
            // hasPushUser is re-read last, after the channel and the alerts have been updated.
            subscriptionListViewModel.hasPushUser.postValue(subscriptionListViewModel.repository.hasPushUser());
        }
    }

    /**
     * Forwards start, error and success to the optional delegate. Only success triggers
     * update(false), so a failed sync leaves the list as it was.
     */
    public final class RefreshCallback implements PushSyncCallback {
        public final PushSyncCallback delegate;

        public RefreshCallback(PushSyncCallback pushSyncCallback) {
            this.delegate = pushSyncCallback;
        }

        @Override
        public void onStart() {
            PushSyncCallback pushSyncCallback = this.delegate;
            if (pushSyncCallback != null) {
                pushSyncCallback.onStart();
            }
        }

        @Override
        public void onError(CharSequence charSequence) {
            Intrinsics.checkNotNullParameter(charSequence, "errormessage");
            PushSyncCallback pushSyncCallback = this.delegate;
            if (pushSyncCallback != null) {
                pushSyncCallback.onError(charSequence);
            }
        }

        @Override
        public void onSuccess() {
            PushSyncCallback pushSyncCallback = this.delegate;
            if (pushSyncCallback != null) {
                pushSyncCallback.onSuccess();
            }
            SubscriptionListViewModel.this.update(false);
        }
    }

    public final class SidReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(intent, "intent");
            // A SID extra starts an RssVisitedTask for that id on a new thread; a broadcast
            // without the extra triggers update(false) instead.
            String stringExtra = intent.getStringExtra(Subscription.INTENT_EXTRA_SID);
            if (stringExtra != null) {
                SubscriptionListViewModel subscriptionListViewModel = SubscriptionListViewModel.this;
                Objects.requireNonNull(subscriptionListViewModel);
                new Thread(new RssVisitedTask(subscriptionListViewModel, stringExtra)).start();
            } else {
                SubscriptionListViewModel.this.update(false);
            }
        }
    }
}
