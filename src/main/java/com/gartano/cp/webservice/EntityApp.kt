/*
 * Builds one shared HTTP client for seven API modules and wraps each API request so that errors,
 * server time and session errnos are handled in one place. createClient applies fixed timeouts,
 * the caller's builder changes, a logging interceptor and a disk cache, then passes the client and
 * a per-module base URL to every module. apiCall runs a request lambda, logs failing errnos, syncs
 * server time when the response carries one, and for session errnos posts an event or shows a
 * toast on the main thread before cancelling the calling scope. Exceptions other than cancellation
 * become ResponseResult values through ApiException.fromThrowable, and the alias members only
 * forward to logErrno, logNetError or fromThrowable.
 */
package com.gartano.cp.webservice

import android.util.Log
import api.client.ActivityApiModule
import api.client.ItemApiModule
import api.client.LivingApiModule
import api.client.OpenApiModule
import api.client.PaymentApiModule
import api.client.SudApiModule
import api.client.UploadApiModule
import app.log.AppLogger
import app.session.ErrFlow
import com.gartano.cp.common.util.AppContext
import com.gartano.cp.common.util.AppEnvironment
import com.gartano.cp.common.util.Logger2
import com.gartano.cp.common.util.ServerTimeSync
import com.gartano.cp.webservice.bean.ResponseResult
import com.gartano.cp.webservice.bean.UserInfo
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.apache.http.conn.ConnectTimeoutException
import org.json.JSONException
import retrofit2.HttpException
import app.analytics.StickyLiveDataRegistry
import app.analytics.ToastHelper
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit

object EntityApp {
    @JvmField
    val logger = Logger2(EntityApp::class.java.simpleName)

    // Other names the callers use for this object and its members.
    val instance get() = this
    val ins get() = this
    fun getLogger(): Logger2 = logger
    fun entityLogger2(): Logger2 = logger
    fun onApiError(errno: Int?, errmsg: String?) = logErrno(errno, errmsg)
    fun reportApiError(errno: Int?, errmsg: String?) = logErrno(errno, errmsg)
    fun handleError(errno: Int?, errmsg: String?) = logErrno(errno, errmsg)
    fun onApiException(e: Throwable) = logNetError(e)
    fun logNetError2(e: Throwable) = logNetError(e)
    fun handleException(e: Throwable) = logNetError(e)

    /** Errno 200021: the user was verified; posts the sticky event, as [apiCall] does. */
    fun <T> onLoginInvalid(result: ResponseResult<T>) {
        logger.log("Login", result.errno)
        StickyLiveDataRegistry.getStickyLiveData<String>("cp_event_user_verified").postSticky("cp_event_user_verified")
    }

    /** A relogin errno: shows the server's message, as [apiCall] does. */
    fun <T> onReloginRequired(result: ResponseResult<T>) {
        val errmsg = result.errmsg
        if (!errmsg.isNullOrEmpty()) {
            logger.log("showToast content:$errmsg")
            ToastHelper.showShortToast(AppContext.getContext(), errmsg)
        }
    }

    // HTTP log lines are discarded.
    private fun logMessage(message: String) {
    }

    private fun createLoggingInterceptor(): HttpLoggingInterceptor {
        val interceptor = HttpLoggingInterceptor { message ->
            logMessage(message)
        }
        interceptor.level = HttpLoggingInterceptor.Level.BODY
        return interceptor
    }

    /**
     * Builds a throwaway exception only to capture a stack trace, then keeps its first three
     * lines: the message line ("java.lang.RuntimeException: errno:10131,errmsg:..."), the logErrno
     * frame and the frame of whoever called it, such as apiCall or an alias like onApiError.
     */
    fun logErrno(errno: Int?, errmsg: String?) {
        val stackTraceString =
            Log.getStackTraceString(RuntimeException("errno:$errno,errmsg:$errmsg"))
                .split("\n").take(3).joinToString("\n")
        AppLogger.log("Errno", stackTraceString)
    }

    /**
     * Unlike logErrno, this logs the whole trace of the real exception.
     */
    fun logNetError(e: Throwable) {
        val stackTraceString = Log.getStackTraceString(e)
        AppLogger.log("NetErr", stackTraceString)
    }

    fun createClient(addInterceptor: OkHttpClient.Builder.() -> Unit): OkHttpClient {
        val httpClient = OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
        // The caller's block runs before the logging interceptor is added, so its interceptors
        // come first in OkHttp's application-interceptor order.
        addInterceptor(httpClient)

        // 100 * 1024 * 1024L is a 104,857,600-byte response cache in the app's HTTP cache
        // directory.
        val client = httpClient.addInterceptor(createLoggingInterceptor())
            .cache(Cache(AppEnvironment.getInstance().httpCacheDir(), 100 * 1024 * 1024L))
            .build()

        // All seven modules receive the same client instance, so they share its timeouts,
        // interceptors and cache.
        LivingApiModule.init(client, UserAgentProvider.livingUrl())
        SudApiModule.init(client, UserAgentProvider.sudUrl())
        UploadApiModule.init(client, UserAgentProvider.uploadUrl())
        PaymentApiModule.init(client, UserAgentProvider.paymentUrl())
        ItemApiModule.init(client, UserAgentProvider.itemUrl())
        OpenApiModule.init(client, UserAgentProvider.openUrl())
        ActivityApiModule.init(client, UserAgentProvider.activityUrl())
        return client
    }

    /** [apiCall] for callers outside a scope, keeping the call's result type. */
    @Suppress("UNCHECKED_CAST")
    suspend fun <T> apiCall(call: suspend CoroutineScope.() -> ResponseResult<T>): ResponseResult<T> =
        coroutineScope { this.apiCall(call as suspend CoroutineScope.() -> ResponseResult<Any?>) as ResponseResult<T> }

    /**
     * Called directly on a scope, a session errno cancels that receiving scope itself.
     */
    suspend fun CoroutineScope.apiCall(
        call: suspend CoroutineScope.() -> ResponseResult<Any?>
    ): ResponseResult<Any?> {
        val response = try {
            val result = call()
            if (!(result.isSuccess)) {
                logErrno(result.errno, result.errmsg)
            }
            // A missing time counts as 0, and only positive values reach ServerTimeSync.
            val longValue = result.time ?: 0L
            if (longValue > 0) {
                ServerTimeSync.sync(longValue)
            }
            when (result.errno) {
                ApiException.CODE_USER_VERIFIED -> {
                    // The event is posted on the main thread, and cancel() runs only after that
                    // withContext returns.
                    withContext(Dispatchers.Main) {
                        logger.log("Login", result.errno)
                        StickyLiveDataRegistry.getStickyLiveData("cp_event_user_verified")
                            .postSticky("cp_event_user_verified")
                    }
                    Log.d("Job", coroutineContext[Job].toString())
                    // cancel() does not throw here; the result is still returned below, and the
                    // scope's Job fails at its next suspension point or when coroutineScope
                    // completes.
                    cancel()
                }

                ApiException.CODE_NEED_RELOGIN, ApiException.CODE_MULTI_DEVICE,
                ApiException.CODE_BANNED -> {
                    // The two relogin codes always take this path; banned does only when data is
                    // not a UserInfo or its rid is null or empty, so a banned result whose
                    // UserInfo has rid "7" is returned untouched with no toast or cancel.
                    if (result.errno != ApiException.CODE_BANNED ||
                        (result.data as? UserInfo)?.rid.isNullOrEmpty()
                    ) {
                        AppLogger.log("EntityApp", "need relogin " + result.errno + ", " + result.errmsg)
                        ErrFlow.onErrMessage2(result)
                        withContext(Dispatchers.Main) {
                            if (!(result.errmsg.isNullOrEmpty())) {
                                logger.log("showToast content:" + result.errmsg)
                                ToastHelper.showShortToast(AppContext.getContext(), result.errmsg!!)
                            }
                        }
                        logger.log("Job", coroutineContext[Job].toString())
                        cancel()
                    }
                }

            }
            result
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            logNetError(e)
            // Returns early, so thrown failures skip the summary log line below and are reported
            // only through logNetError.
            return ApiException.fromThrowable(e).toResponse()
        }
        logger.log("--apiCall--errno:" + response.errno + ",msg:" + response.errmsg)
        return response
    }

    open class ApiException(val code: Int, override val message: String?,
                            override val cause: Throwable? = null
    ) : RuntimeException(message, cause) {

        /**
         * The response keeps only the code and message, with no data.
         */
        fun <T> toResponse(): ResponseResult<T> =
            ResponseResult(code, message)

        companion object {
            // Other names the callers use for fromThrowable.
            fun from(e: Throwable): ApiException = fromThrowable(e)
            fun convert(e: Throwable): ApiException = fromThrowable(e)
            fun of(e: Throwable): ApiException = fromThrowable(e)
            fun Throwable.toApiException(): ApiException = fromThrowable(this)

            // These four codes are produced locally by fromThrowable; the four below are compared
            // against server errnos in apiCall.
            const val CODE_NET_ERROR: Int = 4000
            const val CODE_TIMEOUT: Int = 4080
            const val CODE_JSON_PARSE_ERROR: Int = 4010
            const val CODE_SERVER_ERROR: Int = 5000

            const val CODE_NEED_RELOGIN: Int = 10131
            const val CODE_BANNED = 10132
            const val CODE_MULTI_DEVICE: Int = 10137
            const val CODE_USER_VERIFIED: Int = 200021

            // Order matters: UnknownHostException and both timeout types are IOException
            // subclasses, so they must be tested before the IOException branch, or they would all
            // map to CODE_NET_ERROR with the generic message. JSONException is not an IOException
            // and anything unmatched becomes CODE_SERVER_ERROR.
            fun fromThrowable(e: Throwable): ApiException =
                when (e) {
                    is HttpException ->
                        ApiException(CODE_NET_ERROR, "网络异常(${e.code()},${e.message()})")

                    is UnknownHostException ->
                        ApiException(CODE_NET_ERROR, "网络连接失败，请检查后再试")

                    is ConnectTimeoutException, is SocketTimeoutException ->
                        ApiException(CODE_TIMEOUT, "请求超时，请稍后再试")

                    is IOException ->
                        ApiException(CODE_NET_ERROR, "网络异常(${e.message})")

                    is JSONException ->
                        ApiException(CODE_JSON_PARSE_ERROR, "数据解析错误，请稍后再试")

                    else ->
                        ApiException(CODE_SERVER_ERROR, " 系统错误(${e.message})")
                }
        }
    }
}
