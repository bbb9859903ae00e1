/*
 * Checks updateThreadContext and restoreThreadContext with zero, one and several ThreadLocal
 * elements. The state each returns depends on that count: the noThreadElements marker, the single
 * old value itself, or a ThreadState.
 */
package thread.context

import kotlinx.coroutines.Job
import kotlinx.coroutines.asContextElement
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class ThreadContextTest {
    /**
     * withInitial gives each ThreadLocal a known old value, which the tests compare against after
     * restoring.
     */
    private val first = ThreadLocal.withInitial { "first old" }
    private val second = ThreadLocal.withInitial { "second old" }

    @Test
    fun noElementsGiveNoThreadElements() {
        val context = Job()
        val state = updateThreadContext(context, null)
        assertSame(noThreadElements, state)
        restoreThreadContext(context, state)
    }

    @Test
    fun oneElementIsUpdatedAndRestored() {
        val context = Job() + first.asContextElement("first new")
        val state = updateThreadContext(context, null)
        assertEquals("first new", first.get())
        assertEquals("first old", state)
        restoreThreadContext(context, state)
        assertEquals("first old", first.get())
    }

    @Test
    fun severalElementsAreUpdatedAndRestored() {
        // The Job between the two ThreadLocal elements is not a thread element, yet both
        // ThreadLocals are still set and restored around it.
        val context = first.asContextElement("first new") + Job() + second.asContextElement("second new")
        val state = updateThreadContext(context, null)
        assertTrue(state is ThreadState)
        assertEquals(listOf("first new", "second new"), listOf(first.get(), second.get()))
        restoreThreadContext(context, state)
        assertEquals(listOf("first old", "second old"), listOf(first.get(), second.get()))
    }
}
