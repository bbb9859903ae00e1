package flow

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector whose [collect] sets up a [SafeCollector] for the caller's context
 * and always releases it afterwards.
 */
class SafeFlowCollector<T> : FlowCollector<T> {

    /**
     * Any value passed to this collector directly ends in a NullPointerException.
     */
    override suspend fun emit(value: T) {
        throw NullPointerException()
    }

    suspend fun collect() {
        val safeCollector = SafeCollector<T>(null, coroutineContext)
        try {
            throw NullPointerException()
        } finally {
            // Runs on every exit from collect, so the collector is always released, including when
            // the body throws.
            safeCollector.releaseIntercepted()
        }
    }
}
