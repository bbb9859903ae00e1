/*
 * With several thread context elements updateThreadContext returns one of these as its state, and
 * restoreThreadContext puts back values[i] for elements[i].
 */
package thread.context

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement

/**
 * The old values of several thread context elements, each beside its element, filled up to
 * [index], the next free slot.
 */
class ThreadState(val context: CoroutineContext, n: Int) {
    val values = arrayOfNulls<Any>(n)
    val elements = arrayOfNulls<ThreadContextElement<Any?>>(n)
    var index = 0
}
