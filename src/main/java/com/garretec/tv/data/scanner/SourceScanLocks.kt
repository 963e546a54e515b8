/*
 * Keeps one lazily created Mutex per source id so scans of the same source run one at a time, and
 * publishes the ids whose scan holds its lock. runScan waits for its turn, while runWhenIdle
 * throws instead of waiting.
 */
package com.garretec.tv.data.scanner

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.concurrent.ConcurrentHashMap

/** Prevents overlapping scans for the same source. */
class SourceScanLocks {
    private val locks = ConcurrentHashMap<String, Mutex>()
    private val _activeSourceIds = MutableStateFlow<Set<String>>(emptySet())
    val activeSourceIds: StateFlow<Set<String>> = _activeSourceIds.asStateFlow()

    fun isScanning(sourceId: String): Boolean = locks[sourceId]?.isLocked == true

    suspend fun <T> runScan(sourceId: String, block: suspend () -> T): T {
        // On a ConcurrentHashMap, getOrPut keeps the first Mutex stored for a key, so racing
        // callers share one lock.
        val mutex = locks.getOrPut(sourceId) { Mutex() }
        return mutex.withLock {
            // The id is added only after the lock is acquired, so callers still waiting are not
            // listed as active.
            _activeSourceIds.update { it + sourceId }
            try {
                block()
            } finally {
                _activeSourceIds.update { it - sourceId }
            }
        }
    }

    /** Runs [block] only when no scan of the source is in progress; fails otherwise. */
    suspend fun <T> runWhenIdle(sourceId: String, block: suspend () -> T): T {
        val mutex = locks.getOrPut(sourceId) { Mutex() }
        if (!mutex.tryLock()) {
            throw IllegalStateException("扫描进行中，完成后再修改范围")
        }
        try {
            return block()
        } finally {
            mutex.unlock()
        }
    }
}
