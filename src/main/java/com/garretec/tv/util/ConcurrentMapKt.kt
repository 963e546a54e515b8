package com.garretec.tv.util

import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * Applies [transform] to each element of the list on [dispatcher] with at most [concurrency]
 * coroutines in flight. Results keep the order of the source list.
 */
suspend fun <T, R> List<T>.mapConcurrently(
    concurrency: Int,
    dispatcher: CoroutineDispatcher,
    transform: suspend CoroutineScope.(T) -> R
): List<R> {
    if (isEmpty()) return emptyList()
    // Clamped to 1..size, so a concurrency of 0 still runs one worker and 8 over a 3-item list
    // starts only 3.
    val workers = concurrency.coerceAtLeast(1).coerceAtMost(size)
    val results = arrayOfNulls<Any?>(size)
    val list = this@mapConcurrently
    val index = AtomicInteger(0)
    coroutineScope {
        repeat(workers) {
            launch(dispatcher) {
                // Each worker claims the next unprocessed index until the list is exhausted.
                while (true) {
                    // getAndIncrement gives each index to exactly one worker, so every slot is
                    // written once and results keep the source order.
                    val i = index.getAndIncrement()
                    if (i >= list.size) break
                    results[i] = transform(list[i])
                }
            }
        }
    }
    // The cast holds because coroutineScope returns only after every worker finishes, so each slot
    // holds an R.
    @Suppress("UNCHECKED_CAST")
    return results.toList() as List<R>
}
