/*
 * Calls the app's repository functions over OkHttp/Retrofit against BackendStandIn to check
 * follows, moments and comments, recharge, balance and rewards, and uploads. It also checks error
 * paths: an expired session's errno 10131 reaching ErrFlow and a toast, a dropped connection, and
 * an OBS client facing a local server that always fails. Plain calls run inside runBlocking. A
 * call whose result needs main-thread work goes through callOnIo, which runs it on IO while the
 * main looper is idled until it ends.
 */
package com.gartano.cp.webservice

import com.cyvator.cp.startBackendClient
import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.session.ErrFlow
import app.upload.MediaSource
import app.upload.createObsClient
import app.upload.uploadOneOrNull
import com.gartano.cp.huawei.obs.ObsScene
import com.bralefen.uploadobs.obs_store.Config as ObsConfig
import com.gartano.cp.standin.BackendStandIn
import com.gartano.cp.webservice.api.PaymentApi
import com.gartano.cp.webservice.bean.ResponseResult
import com.gartano.cp.webservice.bean.dynamic.PublishDynamicParam
import com.gartano.cp.webservice.errs.TypedErr
import com.gartano.cp.webservice.repository.addFollowApiCall
import com.gartano.cp.webservice.repository.PaymentRepository
import com.gartano.cp.webservice.repository.commitMomentCommentApiCall
import com.gartano.cp.webservice.repository.cpGetBalanceApiCall
import com.gartano.cp.webservice.repository.rechargeAppApiCall
import com.gartano.cp.webservice.repository.getFollowListApiCall
import com.gartano.cp.webservice.repository.momentCommentListApiCall
import com.gartano.cp.webservice.repository.momentListApiCall
import com.gartano.cp.webservice.repository.publishDynamicApiCall
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.io.File
import com.obs.services.exception.ObsException
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import kotlin.concurrent.thread

/**
 * Real calls from the repository functions through OkHttp/Retrofit to the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NetworkCallsTest {

    @Before
    fun setUp() {
        // Each test starts the backend client before any call goes out.
        startBackendClient()
    }

    /** Runs a call off the main thread and keeps the main looper going until it ends. */
    private fun <T> callOnIo(block: suspend CoroutineScope.() -> T): T {
        // The inner coroutineScope gives the block its own scope, so a call that cancels its
        // caller's scope ends this job rather than the test thread.
        val job: Deferred<T> = CoroutineScope(Dispatchers.IO).async { coroutineScope { block() } }
        while (!job.isCompleted) {
            // Robolectric's main looper does not run by itself, so posts such as toasts and
            // callbacks only run when it is idled; the loop does that every 5 ms.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        // The job has already ended, so await returns at once with its result or rethrows its
        // failure.
        return runBlocking { job.await() }
    }

    /**
     * Searches depth-first and returns the first TextView's text, which is how the custom toast's
     * message is read.
     */
    private fun textOf(v: View): String? = when (v) {
        is TextView -> v.text.toString()
        is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { textOf(v.getChildAt(it)) }
        else -> null
    }

    @Test
    fun followThenFollowList() = runBlocking {
        // The follow list must hold exactly the one uid just followed, so each test expects a
        // fresh backend state.
        assertTrue(coroutineScope { addFollowApiCall("20001") }.isSuccess)
        val list = coroutineScope { getFollowListApiCall(BackendStandIn.DEFAULT_UID, 0, 20) }
        assertTrue(list.isSuccess)
        assertEquals(listOf("20001"), list.data!!.users.map { it.uid })
    }

    @Test
    fun commentThenCommentList() = runBlocking {
        coroutineScope { publishDynamicApiCall(PublishDynamicParam("first moment")) }
        val moments = coroutineScope { momentListApiCall(BackendStandIn.DEFAULT_UID, 0, 10) }
        // single() fails unless exactly one moment exists, the one just published.
        val id = moments.data!!.list.single().asJsonObject.get("id").asInt
        val num = commitMomentCommentApiCall(id, "nice")
        // The comment count comes back as the string "1" after the first comment.
        assertEquals("1", num.data!!.commentNum)
        val comments = coroutineScope { momentCommentListApiCall(id, 0, 20) }
        assertEquals(listOf("nice"), comments.data!!.list.map { it.text })
    }

    @Test
    fun errno10131TakesTheReloginPath() {
        // Makes the next call for this user answer errno 10131.
        BackendStandIn.expireSession(BackendStandIn.DEFAULT_UID)
        // Undispatched, so the collector is subscribed before the call goes out.
        val err = CoroutineScope(Dispatchers.IO).async(start = CoroutineStart.UNDISPATCHED) {
            // Takes only the first error from the flow and fails after 10 s if none comes.
            withTimeout(10_000) { ErrFlow.readOnlyErrorFlow.first() }
        }
        var result: ResponseResult<Unit>? = null
        // The call cancels its caller's scope after handing the error on.
        callOnIo { runCatching { coroutineScope { addFollowApiCall("20001").also { result = it } } } }
        assertEquals(10131, result?.errno)
        val typed: TypedErr<String> = runBlocking { err.await() }
        assertEquals(10131, typed.errNo)
        // Runs the main looper so the toast posted for the error is shown.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("登录已过期，请重新登录", textOf(ShadowToast.getLatestToast().view!!))
    }

    @Test
    fun droppedConnectionGivesTheNetworkMessage() = runBlocking {
        // With connections dropped, the call returns CODE_NET_ERROR and a message instead of
        // throwing.
        BackendStandIn.dropConnections = true
        val result = coroutineScope { addFollowApiCall("20001") }
        assertEquals(EntityApp.ApiException.CODE_NET_ERROR, result.errno)
        assertTrue(result.errmsg!!, result.errmsg!!.startsWith("网络异常("))
    }

    @Test
    fun rechargeStaysUnpaidAndRewardsCheckTheBalance() = runBlocking {
        val order = PaymentRepository.rechargeAppApiCall(PaymentApi.RechargeAppParam(1, 2, 6))
        assertTrue(order.data!!.payInfo.isNotEmpty())
        // The recharge order is created but never paid, so the coin balance stays 0.
        assertEquals(0L, coroutineScope { cpGetBalanceApiCall(1) }.data!!.balance)
        val gift = PaymentApi.RewardDoParam("d1", listOf("20001"), 1, "1", 10, "20001", "room", "r1")
        // With no balance the reward is refused; after a credit of 100 it succeeds and 10 is
        // taken, leaving 90.
        assertEquals(BackendStandIn.ERRNO_NO_BALANCE, PaymentRepository.rewardDo(gift).errno)
        BackendStandIn.credit(BackendStandIn.DEFAULT_UID, 1, 100)
        assertTrue(PaymentRepository.rewardDo(gift).isSuccess)
        assertEquals(90L, coroutineScope { cpGetBalanceApiCall(1) }.data!!.balance)
    }

    @Test
    fun uploadReturnsTheStoredFileUrl() = runBlocking {
        val file = File.createTempFile("app", ".log").apply { writeText("log line 1\n") }
        // Returns null on failure, and the !! turns that into a test failure; fetching the URL
        // must give back the exact file content.
        val url = uploadOneOrNull(ObsScene.LOG, MediaSource.Text, file, "req-1")!!
        assertTrue(url, url.startsWith(BackendStandIn.baseUrl))
        val body = OkHttpClient().newCall(Request.Builder().url(url).build()).execute().body!!.string()
        assertEquals("log line 1\n", body)
    }

    @Test
    fun uploadToAStoreThatKeepsFailingEndsWithinSeconds() {
        // a store that answers every request with a server error
        val store = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            // A length of -1 sends the 500 with no body.
            createContext("/") { it.sendResponseHeaders(500, -1); it.close() }
            start()
        }
        val file = File.createTempFile("app", ".log").apply { writeText("log line 1\n") }
        var failure: Throwable? = null
        // Runs on a daemon thread joined for at most 30 s, so an upload that keeps retrying cannot
        // hang the test run.
        val upload = thread(isDaemon = true) {
            // use closes the client after the attempt; any exception is kept in failure.
            failure = createObsClient(ObsConfig("ak", "sk", null, "http://127.0.0.1:${store.address.port}")).use { client ->
                runCatching { client.putObject(BackendStandIn.BUCKET, "log/app.log", file) }.exceptionOrNull()
            }
        }
        upload.join(30_000)
        store.stop(0)
        // The thread must have ended within the 30 s, and the failure must be an ObsException.
        assertFalse("still retrying", upload.isAlive)
        assertTrue("$failure", failure is ObsException)
    }
}
