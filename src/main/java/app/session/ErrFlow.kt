/*
 * Turns failed response results into typed error events that collectors read through
 * readOnlyErrorFlow. Each call logs the result, then launches a coroutine in the object's own
 * scope. If the result carries an error number, the coroutine emits a TypedErr built from that
 * number, the message (empty when null) and the data's text.
 */
package app.session

import app.log.AppLogger
import com.gartano.cp.common.util.Logger
import com.gartano.cp.webservice.bean.ResponseResult
import com.gartano.cp.webservice.errs.TypedErr
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import kotlin.coroutines.EmptyCoroutineContext

object ErrFlow {

    private val scope = CoroutineScope(EmptyCoroutineContext)

    /**
     * There is no replay, so only collectors subscribed at emit time see an error. Up to 10000
     * events are buffered for slow collectors; beyond that, emit suspends the launched coroutine
     * instead of dropping events.
     */
    private val errorFlow =
        MutableSharedFlow<TypedErr<String>>(
            0, 10000, BufferOverflow.SUSPEND
        )

    val readOnlyErrorFlow: SharedFlow<TypedErr<String>> = errorFlow

    // Other names the callers use for this object and for onErrMessage.
    val instance get() = this
    fun <T> onErrMessage2(responseResult: ResponseResult<T>) = onErrMessage(responseResult)
    fun <T> emitError(responseResult: ResponseResult<T>) = onErrMessage(responseResult)
    fun <T> emit(responseResult: ResponseResult<T>) = onErrMessage(responseResult)
    fun <T> post(responseResult: ResponseResult<T>) = onErrMessage(responseResult)
    fun <T> send(responseResult: ResponseResult<T>) = onErrMessage(responseResult)
    fun <T> dispatch(responseResult: ResponseResult<T>) = onErrMessage(responseResult)
    fun <T> onNeedRelogin(responseResult: ResponseResult<T>) = onErrMessage(responseResult)
    fun <T> handleRelogin(responseResult: ResponseResult<T>) = onErrMessage(responseResult)

    fun <T> onErrMessage(responseResult: ResponseResult<T>) {
        Logger.log("ErrFlow", "onErrMessage() called with: responseResult = $responseResult")

        scope.launch {
            try {
                // A null errno emits nothing, so calls for successful results only log.
                responseResult.errno?.also { errNo ->
                    AppLogger.log("ErrFlow", "onErrMessage errNo:$errNo,errmsg:${responseResult.errmsg}")
                    errorFlow.emit(TypedErr(errNo, responseResult.errmsg ?: "",responseResult.data.toString()))
                }
            } catch (e: Exception) {
                Logger.log("ErrFlow", "onErrMessage() called result:${responseResult.toString()}", e)
            }

        }
    }
}
