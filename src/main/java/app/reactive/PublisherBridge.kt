/*
 * Converts a Flow into a Reactive Streams Publisher by wrapping it in FlowPublisherAdapter. The
 * context combines CoroutineDispatchers.base with the caller's context. PublisherProvider
 * implementations are loaded through ServiceLoader when the object initializes.
 */
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)

package app.reactive

import coroutines.CoroutineDispatchers
import java.util.ServiceLoader
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.reactive.ContextInjector as PublisherProvider
import org.reactivestreams.Publisher

object PublisherBridge {

    // 通过 ServiceLoader 加载的 PublisherProvider 实现
    private val providers: Array<PublisherProvider> =
        ServiceLoader.load(PublisherProvider::class.java, PublisherProvider::class.java.classLoader)
            .iterator().asSequence().toList().toTypedArray()

    fun <T> toPublisher(inflowSource: Flow<T>, cancel: CoroutineContext): Publisher<T> {
        // With plus, any element in cancel replaces the element of base that has the same key.
        return FlowPublisherAdapter(inflowSource, CoroutineDispatchers.base + cancel)
    }
}
