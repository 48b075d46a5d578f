/*
 * Builds gRPC channels from a URL string and shuts them down with a short, bounded wait. A channel
 * uses TLS only when the URL scheme is https and plaintext otherwise. Every call on it passes
 * through GrpcHeaderInterceptor, and its executor is the coroutine Default dispatcher.
 */
package app.grpc

import app.log.AppLogger
import com.gartano.cp.common.util.AppEnvironment
import io.grpc.ManagedChannel
import io.grpc.ManagedChannelBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asExecutor
import java.net.URL
import java.util.concurrent.TimeUnit

object GrpcChannelFactory {

    fun createChannel(server_url: String): ManagedChannel {
        val url = URL(server_url)
        val port = if (url.port == -1) url.defaultPort else url.port
        AppLogger.debug("GrpcChannelUtils", "Connecting to " + url.host + ":" + port)
        val builder: ManagedChannelBuilder<*>
        builder = ManagedChannelBuilder.forAddress(url.host, port)
        if (url.protocol == "https") {
            builder.useTransportSecurity()
        } else {
            builder.usePlaintext()
        }
        builder.intercept(
            GrpcHeaderInterceptor(
                pGrpcVersion = "1",
                pAppId = "1001",
                pChannel = AppEnvironment.getInstance().channel(),
                pSubChannel = "",
                pADChannel = "",
                pVersionName = AppEnvironment.getInstance().version
            )
        )
        var executor = Dispatchers.Default.asExecutor()
        var channel = builder.executor(executor).build()
        return channel
    }

    fun awaitShutdown(channel: ManagedChannel?): Boolean {
        return if (channel != null) {
            try {
                // Returns false if termination takes longer than one second or the wait is
                // interrupted.
                channel.shutdown().awaitTermination(1, TimeUnit.SECONDS)
            } catch (e: InterruptedException) {
                e.printStackTrace()
                false
            }
        } else false
    }

}
