/*
 * Collects a two-source merge directly and after flowOn(Dispatchers.Default), and expects the same
 * five values both times.
 */
package flow.channel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class ChannelLimitedFlowMergeTest {
    private val merge = ChannelLimitedFlowMerge(listOf(flowOf("a1", "a2", "a3"), flowOf("b1", "b2")))

    /**
     * The sources run concurrently, so their interleaving is not fixed. Filtering by prefix checks
     * each source's own order, and the size check rules out duplicates or extra values.
     */
    private fun assertAllValues(values: List<String>) {
        assertEquals(listOf("a1", "a2", "a3"), values.filter { it.startsWith("a") })
        assertEquals(listOf("b1", "b2"), values.filter { it.startsWith("b") })
        assertEquals(5, values.size)
    }

    @Test
    fun collectsEveryValueOfEverySource() = runBlocking {
        assertAllValues(merge.toList())
    }

    @Test
    fun mergeOnOtherContextCollectsEveryValue() = runBlocking {
        assertAllValues(merge.flowOn(Dispatchers.Default).toList())
    }
}
