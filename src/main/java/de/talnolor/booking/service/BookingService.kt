/*
 * Calls a booking backend's REST endpoints through a Ktor HttpClient on the OkHttp engine and
 * returns each endpoint's outcome as a Result. Each endpoint method builds its URL from baseUrl
 * and goes through get, getPaged, post or its own client call. All of these attach defaultHeaders
 * and run inside withErrorHandling, which turns the listed exceptions into Failure values. The
 * access token, user agent, extra headers and logging callback are mutable and read when a request
 * is built, so a setter affects the next request. The default client passes every response to log,
 * which hands the request and the raw response to the logging callback.
 */
package de.talnolor.booking.service

import app.booking.serialization.BookingCallback
import app.display.Result
import app.display.Result.Failure
import app.display.Result.Success
import io.ktor.client.features.json.JsonFeature
import io.ktor.client.features.ResponseException
import io.ktor.client.features.observer.ResponseObserver
import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.call.receive
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.engine.HttpClientEngineFactory
import io.ktor.client.engine.okhttp.OkHttpConfig
import io.ktor.client.engine.okhttp.OkHttpEngine
import io.ktor.client.features.json.serializer.KotlinxSerializer
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.request
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.content.TextContent
import io.ktor.http.contentType
import io.ktor.util.InternalAPI
import io.ktor.util.toByteArray
import java.io.IOException
import java.util.HashMap
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.format.DateTimeFormatter

/**
 * A client passed in is used as it is, so it has the JSON feature and response logging only if
 * whoever built it installed them.
 */
class BookingService @JvmOverloads constructor(
    private val baseUrl: String,
    client: HttpClient? = null
) {

    companion object {
        private const val TAG = "BookingService"

        /**
         * The function is inline with a crossinline lambda because clientConfig is called inside
         * the nested HttpClient configuration block.
         */
        inline fun createClient(crossinline clientConfig: HttpClientConfig<OkHttpConfig>.() -> Unit): HttpClient =
            // the engine is built directly from its configuration
            HttpClient(object : HttpClientEngineFactory<OkHttpConfig> {
                @OptIn(InternalAPI::class)
                override fun create(block: OkHttpConfig.() -> Unit): HttpClientEngine =
                    OkHttpEngine(OkHttpConfig().apply(block))
            }) {
                // Installing the JSON feature before clientConfig runs means the caller's
                // configuration is applied afterwards. With kotlinx serialization, DTO bodies are
                // encoded and typed responses such as RESP are decoded.
                install(JsonFeature) {
                    serializer = KotlinxSerializer()
                }
                clientConfig()
            }
    }

    /**
     * While this is null, no Authorization header is sent.
     */
    private var accessToken: String? = null
    private var loggingCallback: BookingCallback? = null

    internal val client: HttpClient = client ?: createClient {
        install(ResponseObserver) {
            onResponse { response -> log(response) }
        }
    }

    private var userAgent: String = "Hacon XBook"

    /**
     * These are sent with every request. Adding a key that is already present replaces its earlier
     * value.
     */
    private val headers = HashMap<String, String>()

    fun addHeader(key: String, value: String) {
        headers[key] = value
    }

    /**
     * The message comes from the first entry in error.errors, using its message, else its
     * description, else its code. For example, an entry with a null message and description "X"
     * gives "X". It is "unknown error" when error is null, the list is null or empty, or all three
     * fields are null.
     */
    class BookingException(val error: ErrorDto? = null) : Exception() {

        override val message: String?
            get() {
                var message: String? = null
                error?.errors?.getOrNull(0)?.let {
                    message = it.message ?: it.description ?: it.code
                }

                return message ?: "unknown error"
            }

    }

    /**
     * The body is set only when it is non-null, which lets get pass null and send no body. The
     * reified RESP lets Ktor decode the response into that type before it is wrapped in Success.
     */
    private suspend inline fun <REQ, reified RESP> request(
        urlString: String,
        method: HttpMethod,
        body: REQ
    ): Result<RESP> = withErrorHandling {
        Success(client.request<RESP> {
            url(urlString)
            this.method = method
            defaultHeaders()
            if (body != null) {
                this.body = body
            }
        })
    }

    private suspend inline fun <reified RESP> get(urlString: String): Result<RESP> =
        request<Any?, RESP>(urlString, HttpMethod.Get, null)

    /**
     * Adds page, pageSize and orderBy as query parameters. For example, page 2 with pageSize 20
     * sends page=2 and pageSize=20, and orderBy always comes from OrderBy.DESC.
     */
    private suspend inline fun <reified RESP> getPaged(urlString: String, page: Int, pageSize: Int): Result<RESP> =
        withErrorHandling {
            Success(client.get<RESP>(urlString) {
                defaultHeaders()
                parameter("page", page)
                parameter("pageSize", pageSize)
                parameter("orderBy", OrderBy.DESC)
            })
        }

    fun getAccessToken(): String? {
        return accessToken
    }

    fun setAccessToken(accessToken: String?) {
        this.accessToken = accessToken
    }

    private suspend inline fun <REQ, reified RESP> post(urlString: String, body: REQ): Result<RESP> =
        request(urlString, HttpMethod.Post, body)

    fun getLoggingCallback(): BookingCallback? {
        return loggingCallback
    }

    fun setLoggingCallback(loggingCallback: BookingCallback?) {
        this.loggingCallback = loggingCallback
    }

    fun getUserAgent(): String {
        return userAgent
    }

    fun setUserAgent(userAgent: String) {
        this.userAgent = userAgent
    }

    /**
     * Each flag that is true sends the current time as an ISO offset timestamp in its field, and
     * each flag that is false sends null. When both flags are true, both fields hold the same
     * string. Any status other than 200 gives a BookingException with no error, whose message is
     * "unknown error".
     */
    internal suspend fun acceptTermsAndConditions(foundSimilarPrice: Boolean, acceptServiceProvider: Boolean, remoteAddress: String): Result<Unit> =
        withErrorHandling {
            val now = OffsetDateTime.now()
            val formatter = DateTimeFormatter.ISO_OFFSET_DATE_TIME
            val timestamp = if (formatter == null) now.toString() else formatter.format(now)
            val response = client.post<HttpResponse>("$baseUrl/v1/customer/mobility-provider-approval") {
                defaultHeaders()
                body = AddMobilityProviderApprovalRequestDto(
                    foundSimilarPrice = if (foundSimilarPrice) timestamp else null,
                    acceptServiceProvider = if (acceptServiceProvider) timestamp else null,
                    mobilityProviderApproval = MobilityProviderApprovalEntryDto(remoteAddress)
                )
            }
            if (response.status == HttpStatusCode.OK) Success(Unit) else Failure(BookingException())
        }

    /**
     * Headers are added in this order: content type, user agent, the custom headers, then the
     * bearer token if one is set.
     */
    internal fun HttpRequestBuilder.defaultHeaders() {
        contentType(ContentType.Application.Json)
        header(HttpHeaders.UserAgent, userAgent)
        for ((key, value) in this@BookingService.headers) {
            header(key, value)
        }
        // The token is copied into a local value because a smart cast to non-null is not possible
        // on a mutable property.
        val token = accessToken
        if (token != null) {
            header(HttpHeaders.Authorization, "Bearer $token")
        }
    }

    internal suspend fun placeOrder(orderRequest: OrderRequest): Result<OrderNumberDto> =
        post("$baseUrl/v1/order", orderRequest)

    /**
     * Only 204 No Content counts as success. Any other status that does not throw gives a
     * BookingException with no error.
     */
    internal suspend fun confirmOrder(orderNumber: String): Result<Unit> =
        withErrorHandling {
            val response = client.post<HttpResponse>("$baseUrl/v1/order/$orderNumber/confirm") {
                defaultHeaders()
            }
            if (response.status == HttpStatusCode.NoContent) Success(Unit) else Failure(BookingException())
        }

    internal suspend fun getOrderStatus(orderNumber: String): Result<OrderStatusResponseDto> =
        get("$baseUrl/v1/order/$orderNumber/status")

    internal suspend fun getBookingList(page: Int, pageSize: Int): Result<OrdersListResponseDto> =
        getPaged("$baseUrl/v1/order", page, pageSize)

    internal suspend fun getOrder(orderNumber: String): Result<OrderResponseDto> =
        get("$baseUrl/v1/order/$orderNumber")

    internal suspend fun getOffer(offerRequest: OfferRequestDto): Result<OfferResponseDto> =
        post("$baseUrl/v1/offer", offerRequest)

    internal suspend fun getOfferParameters(serviceProvider: String): Result<ParametersResponseDto> =
        get("$baseUrl/v1/offer/provider/$serviceProvider/parameter")

    internal suspend fun getInvoice(invoiceNumber: String, serviceProvider: String): Result<InvoicePdfResponseDto> =
        get("$baseUrl/v1/invoice/$invoiceNumber/provider/$serviceProvider/url")

    internal suspend fun getPaymentList(page: Int, pageSize: Int): Result<InvoiceGroupPaymentOverviewResponse> =
        getPaged("$baseUrl/v1/invoice/payment-overview", page, pageSize)

    internal suspend fun createBookeeContext(bookeeContextRequest: BookeeContextRequestDto): Result<BookeeContextResponseDto> =
        post("$baseUrl/v1/context/bookee", bookeeContextRequest)

    internal suspend fun flashVehicle(requestId: String, containerId: String): Result<Unit> =
        post("$baseUrl/v1/bookee/vehicle-flash", FlashVehicleRequestDto(requestId, containerId))

    internal suspend fun getUsage(orderNumber: String): Result<UsageDto> =
        get("$baseUrl/v1/usage/$orderNumber")

    /**
     * The request body is a BookingIdsRequestDto built from false and the given booking numbers.
     */
    internal suspend fun getUsagesOfBookings(bookingNumbers: List<String>): Result<UsageListDto> =
        withErrorHandling {
            post("$baseUrl/v1/usage/bookingIds", BookingIdsRequestDto(false, bookingNumbers))
        }

    internal suspend fun executeOperation(orderNumber: String, operation: OperationDto): Result<OperationIdResponseDto> =
        post("$baseUrl/v1/usage/$orderNumber/operation", operation)

    internal suspend fun getOperation(orderNumber: String, operationId: String): Result<UsageOperationDto> =
        get("$baseUrl/v1/usage/$orderNumber/operation/$operationId")

    internal suspend fun getOperations(orderNubmer: String): Result<OperationsDto> =
        get("$baseUrl/v1/usage/$orderNubmer/operation")

    internal suspend fun checkIdentityCards(): Result<IdentityCardCheckListResponseDto> =
        get("$baseUrl/v1/customer/identity-card-checks")

    internal suspend fun checkIdentityCard(uid: String, identityCardCheckRequest: IdentityCardCheckRequestDto): Result<IdentityCardCheckResultDto> =
        post("$baseUrl/v1/customer/identity-card-checks/$uid", identityCardCheckRequest)

    /**
     * On success this returns a JSON member fragment, for example "tier": followed by the encoded
     * parameters. On failure it returns null.
     */
    suspend fun getOfferParmsAsString(serviceProvider: String): String? {
        val result = getOfferParameters(serviceProvider)
        return if (result is Success) {
            "\"" + serviceProvider + "\":" + Json.encodeToString(result.data)
        } else {
            null
        }
    }

    /**
     * The work is launched on GlobalScope, so it is not tied to any caller's lifecycle and this
     * function returns immediately. Any null fragment appears as null in the joined text.
     */
    fun logOfferParameters() {
        GlobalScope.launch {
            listOf(
                getOfferParmsAsString("taxi_deutschland"),
                getOfferParmsAsString("tier"),
                getOfferParmsAsString("nextbike")
            ).joinToString(",", "{", "}")
        }
    }

    /**
     * A ResponseException is turned into a BookingException carrying the error body decoded as
     * ErrorDto. If decoding that body throws one of the handled exceptions, the recursive call
     * returns that exception as the Failure instead. Exceptions not listed here propagate to the
     * caller. A NoSuchMethodError is converted into a NoSuchMethodException with the same message.
     */
    suspend fun <T> withErrorHandling(block: suspend () -> Result<T>): Result<T> {
        return try {
            block()
        } catch (e: ResponseException) {
            // the error response of the server is read in a separate attempt
            withErrorHandling { Failure(BookingException(e.response.receive<ErrorDto>())) }
        } catch (e: io.ktor.network.sockets.ConnectTimeoutException) {
            Failure(e)
        } catch (e: io.ktor.network.sockets.SocketTimeoutException) {
            Failure(e)
        } catch (e: kotlinx.serialization.SerializationException) {
            Failure(e)
        } catch (e: io.ktor.client.features.HttpRequestTimeoutException) {
            Failure(e)
        } catch (e: IOException) {
            Failure(e)
        } catch (e: NoSuchMethodError) {
            Failure(NoSuchMethodException(e.message))
        }
    }

    /**
     * The request id joins the current milliseconds and the thread id with an underscore, for
     * example 123_7. The same id is given to both callback calls so the request and its response
     * can be matched.
     */
    suspend fun log(response: HttpResponse) {
        val ts = System.currentTimeMillis()
        val requestId = ts.toString() + "_" + Thread.currentThread().id

        val headers = HashMap<String, List<String>>()
        val url = response.call.request.url.toString()
        // The request body is captured only when the content is TextContent. Otherwise it is null.
        val requestBody = (response.call.request.content as? TextContent)?.text
        response.call.request.headers.entries().forEach {
            headers[it.key] = it.value
        }

        loggingCallback?.onEvent(ts, requestId, url, requestBody, response.call.request.method.value, headers)

        // The whole response body is read into a byte array before the raw response is handed to
        // the callback.
        val body = response.content.toByteArray()
        val respHeaders = HashMap<String, List<String>>()
        response.headers.entries().forEach {
            respHeaders[it.key] = it.value
        }

        loggingCallback?.onRawResponse(requestId, body, respHeaders)
    }
}
