package thread.context

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement

object CountThreadElements : Function2<Any?, CoroutineContext.Element, Any?> {
    override fun invoke(countOrElement: Any?, element: CoroutineContext.Element): Any? {
        if (element is ThreadContextElement<*>) {
            // either this is second ThreadContextElement (so array needs to allocated) or the first
            val count = countOrElement as? Int ?: 1
            // Starting from 0, the first element returns itself, the second gives 2 and the third
            // gives 3.
            return if (count == 0) element else count + 1
        }
        return countOrElement
    }
}
