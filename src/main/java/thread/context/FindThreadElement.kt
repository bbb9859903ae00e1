/*
 * Fold step returning the first ThreadContextElement met in a context; once one is found, every
 * later element is ignored.
 */
package thread.context

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement

object FindThreadElement : Function2<ThreadContextElement<*>?, CoroutineContext.Element,
        ThreadContextElement<*>?> {
    override fun invoke(found: ThreadContextElement<*>?, element: CoroutineContext.Element): ThreadContextElement<*>? =
        found ?: (element as? ThreadContextElement<*>)
}
