package flow

import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.emitAll as emitAllOf

typealias Flow<T> = kotlinx.coroutines.flow.Flow<T>

typealias FlowCollector<T> = kotlinx.coroutines.flow.FlowCollector<T>

/**
 * Emits every value of [channel] to this collector until the channel is closed.
 */
suspend fun <T> FlowCollector<T>.emitAll(channel: ReceiveChannel<T>) = emitAllOf(channel)
