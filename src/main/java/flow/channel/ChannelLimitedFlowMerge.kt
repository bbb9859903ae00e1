/*
 * Merges several flows on top of kotlinx.coroutines' internal ChannelFlow, reusing its fusion and
 * buffering. create rebuilds the merge with the settings an operator such as flowOn or buffer asks
 * for. collectTo feeds the producer channel. collect runs its helper inside coroutineScope, so it
 * returns only after every child coroutine has ended.
 */
package flow.channel

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.ChannelFlow

/**
 * Merges [flows]: collecting it collects every source at once and hands each value on to the
 * collector; it completes when all sources have completed.
 */
@Suppress("UNCHECKED_CAST")
class ChannelLimitedFlowMerge<T>(
    val flows: Iterable<Flow<T>>,
    context: CoroutineContext = EmptyCoroutineContext,
    capacity: Int = Channel.BUFFERED,
    onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND
) : ChannelFlow<T>(context, capacity, onBufferOverflow) {

    /**
     * The same sources are kept; only context, capacity and overflow policy change.
     */
    override fun create(context: CoroutineContext, capacity: Int, onBufferOverflow: BufferOverflow): ChannelFlow<T> =
        ChannelLimitedFlowMerge(flows, context, capacity, onBufferOverflow)

    override suspend fun collectTo(scope: ProducerScope<T>) =
        ChannelFlowCollectToLambda(this as ChannelFlow<Any?>).invoke(scope as ProducerScope<Any?>)

    override suspend fun collect(collector: FlowCollector<T>) = coroutineScope {
        ChannelFlowCollectLambda(collector as FlowCollector<Any?>, this@ChannelLimitedFlowMerge as ChannelFlow<Any?>)
            .invoke(this)
    }
}
