/*
 * Collects one source flow into the shared SendingCollector, so each value it emits is sent to the
 * producer channel.
 */
package flow.channel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.internal.SendingCollector

class ChannelLimitedFlowMergeLambda(
    val flow: Flow<Any?>,
    val channel: SendingCollector<Any?>
) {
    suspend fun invoke(scope: CoroutineScope) {
        flow.collect(channel)
    }
}
