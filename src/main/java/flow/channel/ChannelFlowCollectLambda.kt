package flow.channel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.produce
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.internal.ChannelFlow

class ChannelFlowCollectLambda(
    val collector: FlowCollector<Any?>,
    val channelFlow: ChannelFlow<Any?>
) {
    suspend fun invoke(scope: CoroutineScope) {
        // run the merged flows in a producer and forward its channel to the collector
        val collectToFun = ChannelFlowCollectToLambda(channelFlow)
        // The producer uses the merge flow's own context and capacity. emitAll then forwards every
        // value from that channel to the collector.
        val channel = scope.produce<Any?>(channelFlow.context, channelFlow.capacity, collectToFun::invoke)
        collector.emitAll(channel)
    }
}
