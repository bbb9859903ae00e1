/*
 * Fold step that records every ThreadContextElement of a context into a ThreadState, updating each
 * element's thread context and storing its previous value at the same index so restore can undo
 * them.
 */
package thread.context

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement

object CollectThreadStates : Function2<ThreadState, CoroutineContext.Element, ThreadState> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(threadState: ThreadState, element: CoroutineContext.Element): ThreadState {
        if (element is ThreadContextElement<*>) {
            val oldValue = element.updateThreadContext(threadState.context)
            threadState.values[threadState.index] = oldValue
            threadState.elements[threadState.index] = element as ThreadContextElement<Any?>
            threadState.index++
        }
        return threadState // use as accumulator
    }
}
