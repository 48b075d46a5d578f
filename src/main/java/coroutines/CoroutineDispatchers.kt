package coroutines

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers

object CoroutineDispatchers {
    /** The context a flow's publisher starts from: no dispatch, the subscriber's request thread runs it. */
    val base: CoroutineContext = Dispatchers.Unconfined
}
