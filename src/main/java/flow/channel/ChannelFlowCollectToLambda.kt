/*
 * Serves as the producer body for a merged channel flow: it casts the flow to
 * ChannelLimitedFlowMerge and launches one child coroutine per source flow, each sending into the
 * producer's channel.
 */
package flow.channel

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.internal.ChannelFlow
import kotlinx.coroutines.flow.internal.SendingCollector
import kotlinx.coroutines.launch

class ChannelFlowCollectToLambda(
    val channelFlow: ChannelFlow<Any?>
) {
    suspend fun invoke(scope: ProducerScope<Any?>) {
        val mergeFlow = channelFlow as ChannelLimitedFlowMerge<Any?>
        val channel = SendingCollector(scope)
        mergeFlow.flows.forEach { flow ->
            scope.launch(block = ChannelLimitedFlowMergeLambda(flow, channel)::invoke)
        }
    }

}
