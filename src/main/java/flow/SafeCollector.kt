/*
 * Keeps a flow collector and its collection context in private nullable fields, so both references
 * can be dropped while the holder itself stays alive.
 */
package flow

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.FlowCollector

/**
 * Holds a collector and the context it collects in, until [releaseIntercepted] drops both.
 */
class SafeCollector<T>(collector: FlowCollector<T>?, collectContext: CoroutineContext) {
    private var collector: FlowCollector<T>? = collector
    private var collectContext: CoroutineContext? = collectContext

    fun releaseIntercepted() {
        collector = null
        collectContext = null
    }
}
