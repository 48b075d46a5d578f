/*
 * Wraps a Flow as a Reactive Streams Publisher: subscribe hands the subscriber a FlowSubscription
 * built from the flow, that subscriber and the stored context, and collection then follows the
 * subscriber's requests.
 */
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)

package app.reactive

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.reactive.FlowSubscription
import org.reactivestreams.Publisher
import org.reactivestreams.Subscriber

// 每次订阅都创建新的 FlowSubscription
internal class FlowPublisherAdapter<T>(
    private val upstream: Flow<@UnsafeVariance T>,
    private val context: CoroutineContext,
) : Publisher<T> {
    override fun subscribe(subscriber: Subscriber<in T>) {
        subscriber.onSubscribe(FlowSubscription(upstream, subscriber, context))
    }
}
