package flow

import kotlinx.coroutines.ExperimentalForInheritanceCoroutinesApi
import kotlinx.coroutines.flow.MutableSharedFlow

typealias MutableFlow<T> = MutableSharedFlow<T>

/**
 * A [MutableFlow] that replays its latest value, so a value emitted before anyone collects still
 * reaches the first collector.
 */
@OptIn(ExperimentalForInheritanceCoroutinesApi::class)
class MutableFlowImpl<T> : MutableFlow<T> by MutableSharedFlow(replay = 1)
