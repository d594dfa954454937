package app.talnolor.util

import android.content.Context
import android.text.TextUtils
import androidx.activity.ComponentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.sqlite.db.SupportSQLiteStatement
import app.data.push.Connection
import client.app.data.JourneyLeg
import app.data.push.Leg
import app.data.push.Message
import app.data.push.Product
import app.data.push.RevitalisationInfo
import app.connection.section.HimMessageFiller
import client.app.data.message.builder.MessageBuilder
import app.push.abo2.EventSource
import app.push.abo2.PushAboDaoImpl
import app.kernel.RequestCallback
import app.display.TravelTextFormatter
import client.app.hci.request.JourneyRequestBuilder
import client.app.mapping.NetworkMapCallback
import app.navigation.NetworkException
import app.net.ConnectionConfig
import client.app.net.ErrorNotifier
import app.net.NetworkSession
import app.hci.options.HciCommunicator
import app.hci.options.RequestFactory
import app.ui.base.ScreenFragment
import app.coroutine.util.CoroutineUtils
import de.talnolor.app.MainConfig
import de.talnolor.app.dataflow.ScopedViewModelHost
import de.talnolor.data.TalnolorDataTypes.MessageStyleType
import de.talnolor.data.Location
import de.talnolor.data.Platform
import de.talnolor.hci.model.HCICommon
import de.talnolor.hci.model.HCIHimMessage
import de.talnolor.hci.model.HCIIcon
import de.talnolor.hci.model.HCIMessage
import de.talnolor.hci.model.HCIMessageType
import de.talnolor.hci.model.HCIRemark
import de.talnolor.hci.model.HCIRequest
import de.talnolor.hci.model.HCITrafficMessage
import java.util.Objects
import java.util.Vector

// Deletes the push events of an abo, then the abo itself from the first abo table that holds it.
fun deleteFromTables(dao: EventSource, id: String) {
    val daoImpl: PushAboDaoImpl = dao as PushAboDaoImpl
    // Each delete runs in its own transaction, so the push events stay deleted even if a later abo
    // delete fails. Each statement is released in finally so it can be acquired again.
    daoImpl.__db.assertNotSuspendingTransaction()
    var statement: SupportSQLiteStatement = daoImpl.__preparedStmtOfDeletePushEventsByAbo.acquire()
    var updated = 1
    statement.bindString(1, id)
    daoImpl.__db.beginTransaction()
    try {
        statement.executeUpdateDelete()
        daoImpl.__db.setTransactionSuccessful()
    } finally {
        daoImpl.__db.endTransaction()
        daoImpl.__preparedStmtOfDeletePushEventsByAbo.release(statement)
    }
    daoImpl.__db.assertNotSuspendingTransaction()
    statement = daoImpl.__preparedStmtOfDeleteConnectionAbo.acquire()
    statement.bindString(1, id)
    daoImpl.__db.beginTransaction()
    try {
        updated = statement.executeUpdateDelete()
        daoImpl.__db.setTransactionSuccessful()
    } finally {
        daoImpl.__db.endTransaction()
        daoImpl.__preparedStmtOfDeleteConnectionAbo.release(statement)
    }
    // The abo tables are tried in a fixed order: connection, interval, journey, region. The first
    // delete that removes a row ends the search.
    if (updated == 0) {
        daoImpl.__db.assertNotSuspendingTransaction()
        statement = daoImpl.__preparedStmtOfDeleteIntervalAbo.acquire()
        statement.bindString(1, id)
        daoImpl.__db.beginTransaction()
        try {
            updated = statement.executeUpdateDelete()
            daoImpl.__db.setTransactionSuccessful()
        } finally {
            daoImpl.__db.endTransaction()
            daoImpl.__preparedStmtOfDeleteIntervalAbo.release(statement)
        }
        if (updated == 0) {
            daoImpl.__db.assertNotSuspendingTransaction()
            statement = daoImpl.__preparedStmtOfDeleteJourneyAbo.acquire()
            statement.bindString(1, id)
            daoImpl.__db.beginTransaction()
            try {
                updated = statement.executeUpdateDelete()
                daoImpl.__db.setTransactionSuccessful()
            } finally {
                daoImpl.__db.endTransaction()
                daoImpl.__preparedStmtOfDeleteJourneyAbo.release(statement)
            }
            if (updated == 0) {
                daoImpl.__db.assertNotSuspendingTransaction()
                statement = daoImpl.__preparedStmtOfDeleteRegionAbo.acquire()
                statement.bindString(1, id)
                daoImpl.__db.beginTransaction()
                try {
                    statement.executeUpdateDelete()
                    daoImpl.__db.setTransactionSuccessful()
                } finally {
                    daoImpl.__db.endTransaction()
                    daoImpl.__preparedStmtOfDeleteRegionAbo.release(statement)
                }
            }
        }
    }
}

fun findLastJourneyIndex(connection: Connection): Int {
    // This returns the index of the last JourneyLeg, or -1 when there is none or the connection
    // has no sections.
    for (index in connection.getSectionCount() - 1 downTo 0) {
        if (connection.getSection(index) is JourneyLeg)
            return index
    }
    return -1
}

fun fetchMessages(
    context: Context,
    map: Map<String, Location>?,
    session: NetworkSession,
    callback: RequestCallback?
): Vector<RevitalisationInfo> {
    var vector: Vector<RevitalisationInfo> = Vector()

    // A null or empty map, or HCI being disabled, returns an empty vector without sending a
    // request.
    if (map != null && !map.isEmpty() && MainConfig.instance.isHciEnabled()) {
        try {
            val journeyRequestBuilder: JourneyRequestBuilder =
                RequestFactory.createJourneyRequest(context)
            val buildRequest: HCIRequest = journeyRequestBuilder.buildRequest(map)
            vector = journeyRequestBuilder.converter.convert(
                HciCommunicator(context).executeRequest(session, buildRequest)
            )
        } catch (e2: Throwable) {
            // An error is not reported when it is a NetworkException and the session was
            // cancelled. Any other failure reaches the callback if one is given. In every failure
            // case an empty vector is returned.
            if (e2 !is NetworkException || !(session as ConnectionConfig).isCancelled()) {
                if (callback != null) {
                    ErrorNotifier.dispatch(callback, CoroutineUtils.toError(e2))
                }
            }
        }
    }
    return vector
}

fun MutableList<Message>.addHciMessages(
    list: List<HCIMessage>?,
    common: HCICommon?,
    highlighted: Boolean,
    source: String?,
    index: Int = 0
) {
    if (common != null && list != null) {
        for (message in list) {
            var result: Message? = null
            val builder = MessageBuilder()
            val fIdx = message.getFIdx()
            if (fIdx != null) {
                fIdx.toInt()
            }
            val tIdx = message.getTIdx()
            if (tIdx != null) {
                tIdx.toInt()
            }
            // This placeholder id is replaced only by a traffic message id. The remark priority
            // set later overrides the message priority.
            builder.setId("1")
            builder.setPriority(message.getPrio())
            builder.setColor(toArgb(message.getTxtC()))
            builder.setHighlighted(highlighted)
            if (builder.built) {
                throw IllegalStateException("instance already built")
            } else {
                Objects.requireNonNull(builder.msg)
                Objects.requireNonNull(builder.msg)
                builder.setSource(source)
                val sty = message.getSty()
                val messageStyleType =
                    if (sty == null) null else when (sty.ordinal) {
                        0 -> MessageStyleType.CRITICAL
                        1 -> MessageStyleType.INFO
                        2 -> MessageStyleType.ANNOUNCEMENT
                        else -> MessageStyleType.UNKNOWN
                    }
                if (builder.built) {
                    throw IllegalStateException("instance already built")
                }
                builder.msg.type = messageStyleType
                val sort: Int = message.getSort()
                if (builder.built) {
                    throw IllegalStateException("instance already built")
                }
                builder.msg.sort = sort
                // Only messages that do not persist can be dismissed.
                val dismissable = !message.getPersist()
                if (builder.built) {
                    throw IllegalStateException("instance already built")
                }
                builder.msg.dismissable = dismissable
                for (tag in message.getTagL()) {
                    builder.addTag(tag.toString())
                }
                // A message is built from the first source that resolves: its remark, then an
                // active HIM message, then a traffic message, the last only for type TRAF. A
                // message that resolves to none of these is dropped.
                val hciRemark: HCIRemark? = getOrNull(common.getRemL(), message.getRemX())
                if (hciRemark != null) {
                    builder.setShortText(hciRemark.getTxtS())
                    builder.setLongText(hciRemark.getTxtN())
                    builder.setDescription(hciRemark.getTxtL())
                    builder.setPriority(hciRemark.getPrio())
                    val hCIIcon: HCIIcon? = getOrNull(common.getIcoL(), hciRemark.getIcoX())
                    // A remark without a resolvable icon gets the icon name "empty", while a
                    // traffic message without one gets null.
                    val res = hCIIcon?.getRes() ?: "empty"
                    builder.setIcon(res)
                    if (hciRemark.getJid() != null) {
                        if (builder.built) {
                            throw IllegalStateException("instance already built")
                        } else {
                            Objects.requireNonNull(builder.msg)
                        }
                    }
                    result = builder.build()
                }
                if (result == null) {
                    val hciHimMessage: HCIHimMessage? = getOrNull(common.getHimL(), message.getHimX())
                    if (hciHimMessage != null && hciHimMessage.getAct()) {
                        HimMessageFiller.fillHimMessage(builder, hciHimMessage, common)
                        result = builder.build()
                    }
                }
                if (result == null && message.getType() === HCIMessageType.TRAF) {
                    val hciTrafficMessage: HCITrafficMessage? =
                        getOrNull(common.getTrffMsgL(), message.getTrfMsgX())
                    if (hciTrafficMessage != null) {
                        val hciTrafficMessageId = hciTrafficMessage.getTmid()
                        if (hciTrafficMessageId != null) {
                            builder.setId(hciTrafficMessageId.toString())
                        }
                        builder.setShortText(hciTrafficMessage.getName())
                        builder.setDescription(hciTrafficMessage.getDesc())
                        val hCIIcon2: HCIIcon? =
                            getOrNull(common.getIcoL(), hciTrafficMessage.getIcoX())
                        val iconRes: String? = if (hCIIcon2 != null) {
                            hCIIcon2.getRes()
                        } else {
                            null
                        }
                        builder.setIcon(iconRes)
                        result = builder.build()
                    }
                }
                if (result != null) {
                    add(result)
                }
            }
        }
    }
}

// Orders the components topologically and throws when their dependencies form a cycle.
fun resolveDependencyGraph(list: List<s.c.c.k.d<*>>) {
    // Each provided type is keyed together with whether several providers may share it. A second
    // provider for a key that allows only one throws before any edges are built.
    val hashMap: MutableMap<s.c.c.k.q_2, MutableSet<s.c.c.k.p>> = HashMap(list.size)

    val it: Iterator<*> = list.iterator()
    while (it.hasNext()) {
        val component = it.next() as s.c.c.k.d<*>
        val node = s.c.c.k.p(component)
        component.a.iterator().forEach { type ->
            val allowsMultiple = !component.b()
            val key = s.c.c.k.q_2(type, allowsMultiple, null)
            if (!hashMap.containsKey(key)) {
                hashMap.put(key, HashSet())
            }
            val set = hashMap.get(key)
            if (set != null) {
                if (!set.isEmpty() && !allowsMultiple) {
                    throw IllegalArgumentException(String.format("Multiple components provide %s.", type))
                } else {
                    set.add(node)
                }
            }
        }
    }

    val it2 = hashMap.values.iterator()
    while (it2.hasNext()) {
        val nodes = it2.next()
        val it3 = nodes.iterator()
        while (it3.hasNext()) {
            val node = it3.next()
            val it4 = node.a.b.iterator()
            while (it4.hasNext()) {
                val dependency = it4.next()
                // Only dependencies whose c is 0 create edges. A dependency with no registered
                // provider adds no edge and raises no error.
                if (dependency.c == 0) {
                    val providers = hashMap.get(s.c.c.k.q_2(dependency.a_4, dependency.a(), null))
                    if (providers != null) {
                        for (provider in providers) {
                            // Edges are recorded both ways: node.b holds the node's providers and
                            // provider.c holds its dependents. The drain below relies on both
                            // sets.
                            node.b.add(provider)
                            provider.c.add(node)
                        }
                    }
                }
            }
        }
    }

    // A node that provides several types sits in several sets. This set removes the duplicates, so
    // each component counts once when compared with list.size.
    val hashSet = HashSet<s.c.c.k.p>()

    for (nodes in hashMap.values) {
        hashSet.addAll(nodes)
    }

    val hashSet2 = HashSet<s.c.c.k.p>()

    val it10 = hashSet.iterator()
    while (it10.hasNext()) {
        val node = it10.next()
        if (node.a()) {
            hashSet2.add(node)
        }
    }
    var removed = 0

    while (hashSet2.isNotEmpty()) {
        val node = hashSet2.iterator().next()

        hashSet2.remove(node)
        removed += 1

        // Removing the node from each provider's c set can make a() hold for that provider, which
        // then joins the queue.
        for (provider in node.b) {
            provider.c.remove(node)
            if (provider.a()) {
                hashSet2.add(provider)
            }
        }
    }

    val arrayList = ArrayList<s.c.c.k.d<*>>()
    // Any node that was never drained makes the count fall short of list.size. Only the remaining
    // nodes with a non-empty b are reported in the exception.
    if (removed != list.size) {
        for (node in hashSet) {
            if (!node.a() && !node.b.isEmpty()) {
                arrayList.add(node.a)
            }
        }

        throw s.c.c.k.s_2(arrayList)
    }
}

fun getProductIcons(location: Location, productMask: Int): CharSequence {
    var s2 = ""

    for (product in location.getProducts()) {
        // A product qualifies only if all of its class bits lie inside the mask. For example,
        // class 4 with mask 6 is included, while class 8 with mask 6 is not. Products with no
        // short name are skipped.
        if ((product.getProductClass() and productMask) == product.getProductClass() && product.getIcon().getShortName().isNullOrEmpty() == false) {
            if (s2.length > 0) {
                s2 = s2 + ", "
            }
            s2 = StringBuilder(s2).append(product.getIcon().getShortName()).toString()
        }
    }
    return s2
}

fun ComponentActivity.scopedStore(owner: LifecycleOwner, scopeKey: String): ViewModelStore {
    val host = ViewModelProvider(this).get(ScopedViewModelHost::class.java)
    // Locking on the activity-scoped host stops two callers from creating separate scopes under
    // one key.
    synchronized(host) {
        val subscribeMessage = "Scope '" + scopeKey + "': subscribe '" + owner + "'"
        val scopes = host.scopes
        var scope = scopes.get(scopeKey)
        if (scope == null) {
            scope = ScopedViewModelHost.Scope()
            scopes.put(scopeKey, scope)
        }
        // The observer is registered only when the owner is newly added. For a ScreenFragment it
        // is registered only if the fragment shows as a dialog.
        if (scope.owners.add(owner) && (owner !is ScreenFragment || owner.getShowsDialog())) {
            owner.getLifecycle().addObserver(host.LifecycleScopedSubscriber(owner, scopeKey))
        }
        return scope.store
    }
}

fun ComponentActivity.scopedViewModelProvider(owner: LifecycleOwner, scopeKey: String, factory: ViewModelProvider.Factory = getDefaultViewModelProviderFactory()): ViewModelProvider {
    return ViewModelProvider(scopedStore(owner, scopeKey), factory)
}

fun bytesToHex(bs: ByteArray): String {
    val builder = StringBuilder(bs.size * 2)
    val length = bs.size
    for (index in 0 until length) {
        // Masking with 255 turns negative bytes into 0..255, so -1 becomes "ff" and 10 becomes
        // "0a". Every byte always yields two lowercase characters.
        val value = bs[index].toInt() and 255
        builder.append("0123456789abcdef"[value / 16])
        builder.append("0123456789abcdef"[value % 16])
    }
    return builder.toString()
}

fun <T> getOrNull(list: List<T>?, index: Int?): T? {
    // An out-of-range, negative or null index returns null instead of throwing.
    return if (list != null && index != null && index >= 0 && index < list.size) list.get(index.toInt())
    else null
}

fun updateMapEntry(map: NetworkMapCallback, key: String, value: Int) {
    // A negative value removes the key instead of storing it.
    if (value >= 0) {
        val wrapped = map.wrap(value)
        map.values.put(key, wrapped)
    } else {
        map.values.remove(key)
    }
}

// Compares in constant time, so the duration does not reveal where the arrays differ.
fun bytesEqual(array: ByteArray?, array2: ByteArray?): Boolean {
    // Either array being null gives false, including when both are null.
    if (array != null) {
        val isNull = array2 == null
        if (!isNull) {
            val length = array.size
            // Arrays of unequal length return false before the loop runs.
            return length == array2!!.size && run a@ {
                var index = 0
                var diff = 0

                while (index < array.size) {
                    diff = diff or (array[index].toInt() xor array2[index].toInt())
                    index++
                }
                return@a diff == 0
            }
        }
    }
    return false
}

fun buildConnectionDescription(
    context: Context,
    journey: JourneyLeg?,
    sequence: CharSequence,
    isDeparture: Boolean
): String {
    val sb2 = StringBuilder()
    // A null journey yields an empty string.
    if (journey != null) {
        val platform: Platform? = if (isDeparture) journey.getDeparture().getDeparturePlatform() else journey.getArrival().getArrivalPlatform()

        sb2.append(
            context.getString(
                if (isDeparture) {
                    de.talnolor.common.R.string.haf_departure
                } else {
                    de.talnolor.common.R.string.haf_arrival
                }
            )
        )
        sb2.append(" ")
        sb2.append(sequence)
        sb2.append(" ")

        sb2.append(
            if (!isDeparture && journey.getArrival().isArrivalCanceled() || isDeparture && journey.getDeparture().isDepartureCanceled()) {
                context.getString(de.talnolor.common.R.string.haf_descr_conn_connection_canceled)
            } else {
                ""
            }
        )
        // The separating spaces are appended even when the cancelled text or platform text is
        // empty.
        sb2.append(" ")

        sb2.append(
            if (platform != null) {
                TravelTextFormatter.formatPlatform(
                    context,
                    platform,
                    de.talnolor.common.R.string.haf_share_platform_long
                )
            } else {
                ""
            }
        )
    }
    return sb2.toString()
}

fun putIconByKey(map: NetworkMapCallback, key: String, value: String?) {
    // A null value leaves any existing entry unchanged. Nothing is removed.
    if (value != null) {
        val wrapped = map.wrap(value)
        map.values.put(key, wrapped)
    }
}

fun escapeBytes(bytes: s.c.b.a.z.a.i): String {
    val sb2 = StringBuilder(bytes.size())
    for (index in 0 until bytes.size()) {
        val value = bytes.d(index).toInt()
        // Double quote, single quote and backslash are escaped with a backslash. Other bytes from
        // 32 to 126 are written as they are.
        if (value != 34) {
            if (value != 39) {
                if (value != 92) {
                    when (value) {
                        7 -> sb2.append("\\a")
                        8 -> sb2.append("\\b")
                        9 -> sb2.append("\\t")
                        10 -> sb2.append("\\n")
                        11 -> sb2.append("\\v")
                        12 -> sb2.append("\\f")
                        13 -> sb2.append("\\r")
                        else -> {
                            if (value >= 32 && value <= 126) {
                                sb2.append(value.toChar())
                            } else {
                                // Octal escape of the byte
                                sb2.append('\\')
                                // Masking each part keeps exactly three octal digits. For example,
                                // 200 gives "\310" and 0 gives "\000".
                                sb2.append(((value ushr 6 and 3) + 48).toChar())
                                sb2.append(((value ushr 3 and 7) + 48).toChar())
                                sb2.append(((value and 7) + 48).toChar())
                            }
                        }
                    }
                } else {
                    sb2.append("\\\\")
                }
            } else {
                sb2.append("\\'")
            }
        } else {
            sb2.append("\\\"")
        }
    }
    return sb2.toString()
}

fun buildBannerNotificationText(
    context: Context,
    connection: Connection,
    sectionIndex: Int,
    currentStop: Int
): String {
    val section = connection.getSection(sectionIndex)
    val resources = context.getResources()
    val string: String
    val name = section.getArrival().getLocation().getName()
    if (section is JourneyLeg) {
        // Stops left exclude the current one, and one more is removed at the first stop. For
        // example, 5 stops gives 4 at stop 0 and 3 at stop 2. The same number selects the plural
        // form.
        var intValue = section.getStopCount() - currentStop
        if (currentStop == 0) {
            intValue -= 1
        }
        string = resources.getQuantityString(
            de.talnolor.common.R.plurals.haf_naivgation_banner_notification_journey,
            intValue,
            *arrayOf<Any?>(Integer.valueOf(intValue), name)
        )
    } else {
        var productName: String? = null
        // Non-journey sections are cast to Leg. Type ordinals 1, 2 and 9 share the walk/transfer
        // text, 3 to 7 use the drive text, and all others fall back to walk.
        when ((section as Leg).getType().ordinal) {
            1, 2, 9 -> {
                if (sectionIndex < connection.getSectionCount() - 1) {
                    val nextIndex = sectionIndex + 1
                    if (connection.getSection(nextIndex) is Product) {
                        productName = (connection.getSection(nextIndex) as Product).getIcon().getName()
                    }
                }
                // The transfer text is used only for a middle section whose next section is a
                // Product with a non-empty icon name. The first and last sections always use the
                // walk text.
                string = if (sectionIndex != 0 && sectionIndex != connection.getSectionCount() - 1 && !TextUtils.isEmpty(
                        productName as CharSequence?
                    )
                ) {
                    resources.getString(
                        de.talnolor.common.R.string.haf_navigation_banner_notification_transfer,
                        productName
                    )
                } else {
                    resources.getString(
                        de.talnolor.common.R.string.haf_navigation_banner_notification_walk,
                        name
                    )
                }
            }
            3, 4, 5, 6, 7 -> string = resources.getString(
                de.talnolor.common.R.string.haf_navigation_banner_notification_drive,
                name
            )
            else -> string = resources.getString(
                de.talnolor.common.R.string.haf_navigation_banner_notification_walk,
                name
            )
        }
    }
    return string
}
