package flow.channel

import flow.Flow
import kotlinx.coroutines.CoroutineScope

class ChannelLimitedFlowMergeLambda(
    val flow: Flow<Any?>,
    val channel: SendingCollector<Any?>
) {
    suspend fun invoke(scope: CoroutineScope) {
        // Suspends until this single source flow completes, sending each value into the shared
        // channel.
        flow.collect(channel)
    }
}
