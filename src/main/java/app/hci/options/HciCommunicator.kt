/*
 * Turns an HCIRequest into a signed URL that carries the JSON payload, downloads the response and
 * parses it into an HCIResult. It can also answer from HciRecorder playback or record each
 * response. Blocking callers use executeRequest or send, which try playback first, then the
 * network path of buildRequestUrl, parseResult and recordResult. Suspending callers use request,
 * which wraps the same steps in a Result. The Gson instance, the header table, mode and
 * nameProvider are shared by every call on one instance.
 */
package app.hci.options

import android.content.Context
import app.display.IdGenerator
import app.display.Result
import app.display.StringDecoder
import app.talnolor.util.AboDatabase
import app.navigation.NetworkException
import app.net.NetworkSession
import app.net.PushManager
import app.net.UrlBuilder
import de.talnolor.app.MainConfig
import de.talnolor.hci.model.HCIRequest
import de.talnolor.hci.model.HCIResult
import de.talnolor.hci.model.HCIServiceResultFrame
import de.talnolor.net.hci.HciRecorder
import de.talnolor.utils.AppUtils
import java.io.ByteArrayInputStream
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import java.util.Collection
import java.util.Hashtable
import java.util.regex.Pattern
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.runBlocking

open class HciCommunicator @JvmOverloads constructor(
    context: Context,
    val urlFactory: UrlBuilder = PushManager.getHciEndpoints()
) {
    val appContext: Context = context.applicationContext
    /**
     * Gson configured in init; every serialisation, parse, record and playback goes through it, so
     * its adapters and exclusion strategy apply everywhere.
     */
    val parser: com.google.gson.Gson
    /**
     * Passed unchanged to every downloadByteArray call; holds only the JSON content type set in
     * init.
     */
    val headers = Hashtable<String, String>()
    /**
     * Per-instance recorder mode: 3 plays back, 2 records. Any other value defers to the global
     * HciRecorder.mode.
     */
    var mode = 0
    /**
     * Chooses recording file names for this instance; when null, the global mode and
     * HciRecorder.namers.peek() are used.
     */
    var nameProvider: HciRecorder.FileNamer? = null

    init {
        val builder = com.google.gson.GsonBuilder()
        builder.registerTypeHierarchyAdapter(HCIServiceResultFrame::class.java, ResultFrameDeserializer())
        builder.registerTypeHierarchyAdapter(Collection::class.java, CollectionSerializer())
        builder.disableHtmlEscaping()
        val version = AppUtils.getScreenDensity()
        // The screen density value becomes Gson's version, which filters fields annotated with
        // Gson's version annotations.
        builder.setVersion(version)
        // The tag exclusion strategy is installed only when the HCI_EXT property exists; otherwise
        // every field is serialised.
        if (MainConfig.instance.store.properties.containsKey("HCI_EXT")) {
            val extension = PushManager.getHciExtension()
            builder.setExclusionStrategies(TagExclusionStrategy(extension))
        }
        parser = builder.create()
        headers["Content-Type"] = "application/json;charset=UTF-8"
    }

    // Strips the JSON payload appended to the request URL
    fun cutBeforeBrace(url: String): String {
        val index = url.indexOf("{")
        return if (index >= 0) url.substring(0, index) else url
    }

    /**
     * Blocks the calling thread through runBlocking. A playback result wins, and no session is
     * needed then.
     */
    fun executeRequest(session: NetworkSession?, request: HCIRequest): HCIResult? {
        var res: HCIResult? = runBlocking { dispatchToRecorder(request) }
        if (res == null) {
            // A session is required only when playback produced nothing.
            if (session == null) throw IllegalArgumentException("missing NetworkSession")
            try {
                val url = buildRequestUrl(request)
                val parsed = parseResult(session.downloadByteArray(url, headers))
                runBlocking { recordResult(url, request, parsed) }
                res = parsed
            } catch (e: NetworkException) {
                throw e
            } catch (ignored: Exception) {
            }
        }
        return res
    }

    fun buildRequestUrl(request: HCIRequest): String {
        val payload = parser.toJson(request)
        // This is the urlFactory instance itself, not a copy, so the parameters below are added to
        // it.
        val builder = urlFactory
        if (PushManager.getHciValidationType() == 2) {
            // Validation type 2: checksum = hash(payload + decoded checksum value).
            builder.addParam("checksum", IdGenerator.hash(payload + StringDecoder.decodeString(PushManager.getHciChecksum())))
        } else if (PushManager.getHciValidationType() == 3) {
            // Validation type 3: mic hashes the payload alone, and mac hashes mic plus the decoded
            // checksum value. Any other type adds no signature.
            val mic = IdGenerator.hash(payload)
            builder.addParam("mic", mic)
            builder.addParam("mac", IdGenerator.hash(mic + StringDecoder.decodeString(PushManager.getHciChecksum())))
        }

        request.id?.let { builder.addParam("requestId", it) }
        builder.addParam("hciVersion", request.ver.toString())
        val client = request.client
        builder.addParam("hciClientType", client.type.toString())
        builder.addParam("hciClientVersion", client.v.toString())

        val auth = request.auth
        builder.addParam("aid", auth.aid.toString())

        // Only sent when all service requests use the same method
        var hciMethod: String? = null
        // For methods [X, X, X] hciMethod stays X. For [X, Y] the loop breaks at index 1 and
        // leaves null. An empty list also leaves null.
        if (request.svcReqL.size > 0) {
            hciMethod = request.svcReqL[0]!!.meth.toString()
            for (i in 1 until request.svcReqL.size) {
                if (hciMethod != request.svcReqL[i]!!.meth.toString()) {
                    hciMethod = null
                    break
                }
            }
        }
        if (hciMethod != null) {
            builder.addParam("hciMethod", hciMethod)
        }

        // The raw JSON is appended directly after the resolved URL. cutBeforeBrace relies on this
        // and cuts at the first "{".
        return UrlBuilder.resolveUrlTemplate(appContext, builder.buildUrl()) + payload
    }

    fun parseResult(data: ByteArray): HCIResult {
        return InputStreamReader(ByteArrayInputStream(data), StandardCharsets.UTF_8).use { reader ->
            try {
                val result: HCIResult = parser.fromJson(reader, HCIResult::class.java)
                // Client info from each parsed result is stored in AboDatabase before the result
                // is returned.
                AboDatabase.updateServerClientInfo(appContext, AboDatabase.toClientInfoResult(result))
                return@use result
            } catch (e: com.google.gson.JsonParseException) {
                // Non-JSON responses (e.g. HTML error pages) report their title
                var errorMsg: String? = null
                try {
                    val responseText = String(data, StandardCharsets.UTF_8)
                    // The lazy DOTALL match takes the first title even across lines, e.g.
                    // "<TITLE>\nBad Gateway</title>" yields "\nBad Gateway".
                    val m = TITLE_PATTERN.matcher(responseText)
                    if (m.find()) {
                        errorMsg = m.group(1)
                    }
                } catch (ignored: Throwable) {
                }
                // Falls back to Gson's message when no title was found or decoding failed.
                val message = if (errorMsg != null) errorMsg else e.message
                throw NetworkException(2908,
                    message,
                    UrlBuilder.resolveUrlTemplate(appContext, urlFactory.buildUrl()))
            }
        }
    }

    // Mode 3 plays back recorded results
    suspend fun dispatchToRecorder(request: HCIRequest): HCIResult? {
        val provider = nameProvider
        // The per-instance recorder takes precedence over the global one. Playback suspends
        // through HciRecorder with the continuation.
        if (provider != null && mode == 3) {
            return suspendCoroutineUninterceptedOrReturn { HciRecorder.INSTANCE.playback(appContext, request, parser, provider, it) }
        }
        if (HciRecorder.mode == 3) {
            return suspendCoroutineUninterceptedOrReturn { HciRecorder.INSTANCE.playback(appContext, request, parser, HciRecorder.namers.peek(), it) }
        }
        return null
    }

    // Mode 2 records results
    suspend fun recordResult(url: String, request: HCIRequest, result: HCIResult?) {
        if (mode == 2 && nameProvider != null) {
            // nameProvider is a mutable property, so it is read again with !! after the null
            // check.
            suspendCoroutineUninterceptedOrReturn<Unit> { HciRecorder.INSTANCE.record(appContext, cutBeforeBrace(url), request, result, parser, nameProvider!!, it) }
        } else if (HciRecorder.mode == 2) {
            suspendCoroutineUninterceptedOrReturn<Unit> { HciRecorder.INSTANCE.record(appContext, cutBeforeBrace(url), request, result, parser, HciRecorder.namers.peek(), it) }
        }
    }

    suspend fun request(session: NetworkSession, request: HCIRequest): Result<HCIResult> {
        // A playback result, including a failed one, returns at once without a network call.
        tryPlaybackRequest(request)?.also {
            return it
        }
        // Every throwable from URL building, download, parse or record becomes Result.Failure, so
        // this path does not throw from inside the block.
        return PushManager.runSuspendable(session) { networkSession ->
            try {
                val url = buildRequestUrl(request)
                val result = parseResult(networkSession.downloadByteArray(url, headers))
                recordResult(url, request, result)
                Result.Success(result)
            } catch (e: Throwable) {
                Result.Failure(e)
            }
        }
    }

    suspend fun tryPlaybackRequest(request: HCIRequest): Result<HCIResult>? {
        return try {
            // The elvis return gives null when no playback applies, so the caller goes to the
            // network. A playback exception becomes Failure.
            Result.Success(dispatchToRecorder(request) ?: return null)
        } catch (e: Throwable) {
            Result.Failure(e)
        }
    }

    /**
     * Like executeRequest, but for callers that read the result right away: a request that
     * brings no result fails.
     */
    fun send(session: NetworkSession?, request: HCIRequest): HCIResult {
        // The null that executeRequest returns when no result came back, e.g. after a swallowed
        // non-network exception, becomes NetworkException 2908 here.
        return executeRequest(session, request)
            ?: throw NetworkException(2908, "no result", UrlBuilder.resolveUrlTemplate(appContext, urlFactory.buildUrl()))
    }

    /** The request validation of HCI_VALIDATION; its position counted from 1 is the validation type. */
    enum class HciValidationType {
        /**
         * NONE is position 1 and adds no parameters. CHECKSUM (2) and MICMAC (3) match the
         * branches in buildRequestUrl.
         */
        NONE, CHECKSUM, MICMAC
    }

    companion object {
        /**
         * Shared compiled pattern used by parseResult to pull an HTML title out of non-JSON
         * responses.
         */
        @JvmField
        val TITLE_PATTERN: Pattern = Pattern.compile("<title[^>]*>(.*?)</title>", Pattern.DOTALL or Pattern.CASE_INSENSITIVE or Pattern.MULTILINE)
    }
}
