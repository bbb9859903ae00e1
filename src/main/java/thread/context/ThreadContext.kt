package thread.context

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement

/**
 * Returned when the context holds no thread elements. It is compared by identity only.
 */
@JvmField
internal val noThreadElements = Symbol("NO_THREAD_ELEMENTS")

/**
 * Restores thread context that was changed in [updateThreadContext] using
 * the value that it returned.
 */
@Suppress("UNCHECKED_CAST")
internal fun restoreThreadContext(context: CoroutineContext, oldState: Any?) {
    if (oldState === noThreadElements) return // very fast path when nothing to do
    if (oldState is ThreadState) {
        // process all elements
        for (i in oldState.elements.indices.reversed()) {
            // Undoes the elements in reverse order of update, so the element changed last is
            // restored first.
            oldState.elements[i]!!.restoreThreadContext(context, oldState.values[i])
        }
    } else {
        // slow-path for just one threadContextElement, still need to search for it
        val element = context.fold(null, FindThreadElement) as ThreadContextElement<Any?>
        element.restoreThreadContext(context, oldState)
    }
}

/**
 * Updates thread context element and returns `oldState` if it needs to be restored.
 */
internal fun updateThreadContext(context: CoroutineContext, oldState: Any?): Any? {
    // A non-null argument is a previously computed count or single element, so the counting fold
    // is skipped.
    val countOrElement = oldState ?: context.fold(0, CountThreadElements)!! // compute if needed
    return when {
        countOrElement == 0 -> noThreadElements // very fast path when nothing to do
        countOrElement is Int -> { // slow path to full search & init ThreadState
            // The fold updates every element and stores each old value in ThreadState, filling the
            // arrays sized by count.
            context.fold(ThreadState(context, countOrElement), CollectThreadStates)
        }
        else -> (countOrElement as ThreadContextElement<Any?>).updateThreadContext(context)
    }
}
