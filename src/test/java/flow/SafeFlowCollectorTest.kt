/*
 * Checks that a SafeFlowCollector built without arguments throws NullPointerException from both
 * collect and emit, each run under runBlocking.
 */
package flow

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertThrows
import org.junit.Test

class SafeFlowCollectorTest {
    @Test
    fun collectAndEmitEndInNullPointerException() {
        val collector = SafeFlowCollector<Int>()
        assertThrows(NullPointerException::class.java) { runBlocking { collector.collect() } }
        assertThrows(NullPointerException::class.java) { runBlocking { collector.emit(1) } }
    }
}
