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
