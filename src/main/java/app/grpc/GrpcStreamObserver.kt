/*
 * Adapts a gRPC StreamObserver so that results and errors reach subclasses through
 * GiftChatConverter.runOnMainThread. Each error first goes to GrpcErrorReporter and is then
 * wrapped in a GrpcError, along with the trailer error code and the status description. On
 * completion, the channel is shut down with a bounded wait, but only when the subclass enables
 * isCompletionEnabled.
 */
package app.grpc

import com.engine.grpc.GrpcError
import com.gartano.cp.common.util.GiftChatConverter
import com.gartano.cp.common.util.StringParser
import io.grpc.ManagedChannel
import io.grpc.Metadata
import io.grpc.StatusException
import io.grpc.StatusRuntimeException
import io.grpc.stub.StreamObserver

abstract class GrpcStreamObserver<T>(private val channel: ManagedChannel?) :
    StreamObserver<T> {

    private val ERROR_CODE_KEY =
        Metadata.Key.of("error_code", Metadata.ASCII_STRING_MARSHALLER)

    override fun onNext(t: T) {
        hookOnNext(t)
        // hookOnNext runs synchronously on the calling thread before the result is handed to
        // runOnMainThread.
        GiftChatConverter.runOnMainThread { onNextResult(t) }
    }

    fun hookOnNext(t: T) {}

    override fun onError(throwable: Throwable) {
        GrpcErrorReporter.reportError(throwable)
        var ret: String? = ""
        var errorCode = -1
        if (throwable is StatusRuntimeException) {
            val exception = throwable
            val status = exception.status
            val trailers = exception.trailers
            val errorCodeStr = trailers?.get<String>(ERROR_CODE_KEY)
            // Unlike GrpcErrorReporter, there is no fallback to the status code: a missing trailer
            // is parsed with -1 as the default.
            errorCode = StringParser.parseInt(errorCodeStr, -1)
            ret = status.description
        } else if (throwable is StatusException) {
            val exception = throwable
            val status = exception.status
            val trailers = exception.trailers
            val errorCodeStr = trailers?.get<String>(ERROR_CODE_KEY)
            errorCode = StringParser.parseInt(errorCodeStr, -1)
            ret = status.description
        }
        val error = GrpcError(ret, throwable)
        // Copied into vals so the lambda captures fixed values, not the mutable locals.
        val code = errorCode
        val description = ret
        // extra is always null on this path.
        GiftChatConverter.runOnMainThread { onGrpcError(error, code, description, null) }
    }

    override fun onCompleted() {
        // awaitShutdown waits up to one second and does nothing for a null channel.
        if (isCompletionEnabled) {
            GrpcChannelFactory.awaitShutdown(channel)
        }
    }

    protected abstract val isCompletionEnabled: Boolean

    abstract fun onNextResult(t: T)

    /**
     * grpc异常
     *
     * @param error     错误数据
     * @param errorCode 错误码
     * @param message   错误信息
     * @param extra     extra数据
     */
    abstract fun onGrpcError(
        error: GrpcError,
        errorCode: Int,
        message: String?,
        extra: T?
    )

}
