package flow.channel

import flow.FlowCollector
import flow.emitAll
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.produce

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
