package com.garretec.tv.util

import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Launches [workerCount] workers that pull items by a shared index
 * and store each transformed item at the same position in [results].
 */
object ParallelMapLauncher {
    /**
     * Returns as soon as the workers are launched, not when they finish, so completion must be
     * awaited through the scope. getAndIncrement hands each index to exactly one worker. Positions
     * below the index's starting value are never processed.
     */
    suspend fun launchWorkers(
        scope: CoroutineScope,
        workerCount: Int,
        dispatcher: CoroutineContext,
        index: AtomicInteger,
        items: List<Any?>,
        results: Array<Any?>,
        block: suspend (Int, Any?) -> Any?,
    ) {
        repeat(workerCount) {
            scope.launch(dispatcher) {
                while (true) {
                    val i = index.getAndIncrement()
                    if (i >= items.size) break
                    results[i] = block(i, items[i])
                }
            }
        }
    }
}
