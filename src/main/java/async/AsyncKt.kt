package async

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.launch

// Created on first use; all blocks run one after another on the same thread.
private val dispatcher = lazy(SingleThreadDispatcherFactory)

fun singleThreadDispatcher(): ExecutorCoroutineDispatcher = dispatcher.value

/**
 * Returns at once; the block runs later on the shared single thread.
 */
fun printAsync(block: () -> Unit) {
    CoroutineScope(singleThreadDispatcher()).launch {
        block()
    }
}
