/*
 * Adds a fixed set of client headers to every outgoing gRPC call. The constructor values are
 * captured once. At call start, each call gets a fresh request id plus sdk version, app id,
 * channel, version and platform, while sub-channel and ad-channel are sent only when non-empty.
 * The response listener is wrapped in HeadersListener, which forwards header callbacks unchanged.
 */
package app.grpc

import app.log.AppLogger
import io.grpc.CallOptions
import io.grpc.Channel
import io.grpc.ClientCall
import io.grpc.ClientInterceptor
import io.grpc.ForwardingClientCall
import io.grpc.ForwardingClientCallListener
import io.grpc.MethodDescriptor
import io.grpc.Metadata
import java.util.UUID

class GrpcHeaderInterceptor(
    val pGrpcVersion: String,
    val pAppId: String,
    val pChannel: String,
    val pSubChannel: String,
    val pADChannel: String,
    val pVersionName: String,
) : ClientInterceptor {

    val REQUEST_ID_KEY =
        Metadata.Key.of("request-id", Metadata.ASCII_STRING_MARSHALLER)
    val APP_ID_KEY = Metadata.Key.of("app-id", Metadata.ASCII_STRING_MARSHALLER)
    val PLATFORM_KEY = Metadata.Key.of("platform", Metadata.ASCII_STRING_MARSHALLER)
    val VERSION_KEY = Metadata.Key.of("version", Metadata.ASCII_STRING_MARSHALLER)
    /**
     * PKG_KEY carries the pChannel value under the header name "channel".
     */
    val PKG_KEY = Metadata.Key.of("channel", Metadata.ASCII_STRING_MARSHALLER)
    val SUB_CHANNEL_KEY = Metadata.Key.of("sub-channel", Metadata.ASCII_STRING_MARSHALLER)
    val ADCHANNEL_KEY = Metadata.Key.of("ad-channel", Metadata.ASCII_STRING_MARSHALLER)

    /**
     * grpc client sdk version
     */
    val SDK_VERSION_KEY = Metadata.Key.of("sdk-version", Metadata.ASCII_STRING_MARSHALLER)

    override fun <ReqT, RespT> interceptCall(
        methodDescriptor: MethodDescriptor<ReqT, RespT>?,
        callOptions: CallOptions?,
        next: Channel,
    ): ClientCall<ReqT, RespT> {
        val build = next.newCall(methodDescriptor, callOptions)

        return object :
            ForwardingClientCall.SimpleForwardingClientCall<ReqT, RespT>(build) {
            override fun start(responseListener: Listener<RespT>?, headers: Metadata) {

                headers.put(SDK_VERSION_KEY, pGrpcVersion)
                // A new random UUID per started call, so each call carries a distinct request id.
                headers.put(REQUEST_ID_KEY, UUID.randomUUID().toString())
                headers.put(APP_ID_KEY, pAppId)
                headers.put(PKG_KEY, pChannel)
                // Empty sub-channel and ad-channel values are left out instead of sent as empty
                // headers; GrpcChannelFactory passes empty strings for both, so its channels send
                // neither.
                if (pSubChannel.isNotEmpty() == true) {
                    headers.put(SUB_CHANNEL_KEY, pSubChannel)
                }
                if (pADChannel.isNotEmpty() == true) {
                    headers.put(ADCHANNEL_KEY, pADChannel)
                }
                headers.put(VERSION_KEY, pVersionName)
                headers.put(PLATFORM_KEY, "android")

                // Logs the full header set, request id included, on every call.
                AppLogger.info("UserAuthClientInterceptor", "headers:${headers}")
                // The headers must be filled before super.start, because the delegate call sends
                // them when it starts.
                super.start(HeadersListener(responseListener), headers)
            }
        }
    }

    class HeadersListener<RespT>(listener: ClientCall.Listener<RespT>?) :
        ForwardingClientCallListener.SimpleForwardingClientCallListener<RespT>(listener) {
        override fun onHeaders(headers: Metadata) {
            super.onHeaders(headers)
        }
    }

    companion object Factory
}
