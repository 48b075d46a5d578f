/*
 * Each call creates a new single-thread executor and wraps it as a coroutine dispatcher; the lazy
 * holder in async calls it only once.
 */
package async

import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher
import java.util.concurrent.Executors

internal object SingleThreadDispatcherFactory : () -> ExecutorCoroutineDispatcher {

    override fun invoke() : ExecutorCoroutineDispatcher = Executors
        .newSingleThreadExecutor()
        .asCoroutineDispatcher()
}
