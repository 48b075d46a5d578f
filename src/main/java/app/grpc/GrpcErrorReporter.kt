/*
 * Pulls an error code out of gRPC status exceptions and passes unauthenticated errors to a weakly
 * held listener. The code comes from the "error_code" trailer when present, otherwise from the
 * gRPC status code, and the message is the status description.
 */
package app.grpc

import android.text.TextUtils
import com.gartano.cp.common.util.StringParser
import io.grpc.Metadata
import io.grpc.Status
import io.grpc.StatusException
import io.grpc.StatusRuntimeException
import java.lang.ref.WeakReference

object GrpcErrorReporter {

    private val ERROR_CODE_KEY: Metadata.Key<String> =
        Metadata.Key.of("error_code", Metadata.ASCII_STRING_MARSHALLER)
    /**
     * Held weakly so this singleton does not keep the listener reachable.
     */
    private var listenerRef: WeakReference<ErrorListener>? = null

    /**
     * 上报错误
     *
     * @param throwable 异常
     */
    fun reportError(throwable: Throwable?) {
        if (throwable == null) return

        // Any other throwable keeps -1, which never equals the UNAUTHENTICATED code, so it is
        // never reported.
        var errorCode = -1
        var message: String? = ""
        if (throwable is StatusRuntimeException) {
            val exception = throwable
            val status = exception.status
            val trailers = exception.trailers
            val errorCodeStr =
                trailers?.get<String>(ERROR_CODE_KEY)
            // A non-empty trailer is parsed with -1 as default and used instead of the status
            // code; only an absent or empty trailer falls back to the status code, e.g. 16 for
            // UNAUTHENTICATED.
            errorCode = if (!TextUtils.isEmpty(errorCodeStr)) {
                StringParser.parseInt(errorCodeStr, -1)
            } else {
                status.code.value()
            }
            message = status.description
        } else if (throwable is StatusException) {
            val exception = throwable
            val status = exception.status
            val trailers = exception.trailers
            val errorCodeStr =
                trailers?.get<String>(ERROR_CODE_KEY)
            errorCode = if (!TextUtils.isEmpty(errorCodeStr)) {
                StringParser.parseInt(errorCodeStr, -1)
            } else {
                status.code.value()
            }
            message = status.description
        }

        // Only errors whose code equals Status.UNAUTHENTICATED's code reach the listener, and a listener that
        // has been collected is skipped.
        if (errorCode == Status.UNAUTHENTICATED.code.value()) {
            if (listenerRef != null) {
                val listener = listenerRef!!.get()
                listener?.onError(errorCode, message)
            }
        }
    }


}
