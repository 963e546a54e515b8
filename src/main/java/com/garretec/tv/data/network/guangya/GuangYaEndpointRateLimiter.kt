/*
 * Spaces out calls per endpoint. Each endpoint has its own mutex and last-call timestamp, so
 * callers of one endpoint queue behind each other while calls to other endpoints proceed.
 */
package com.garretec.tv.data.network.guangya

import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.concurrent.ConcurrentHashMap

/**
 * GuangYa API 端点级限速器
 *
 * 每个 [GuangYaEndpoint] 独立维护「上次调用时间」与互斥锁，避免不相干端点互相阻塞。
 * 调用前传入端点，距离上次同端点调用不足 [GuangYaEndpoint.minIntervalMs] 则延时。
 */
class GuangYaEndpointRateLimiter {
    private val mutexes = GuangYaEndpoint.entries.associateWith { Mutex() }
    /**
     * A concurrent map is used because different endpoints write under different locks.
     */
    private val lastCallAt = ConcurrentHashMap<GuangYaEndpoint, Long>()

    /** 调用前对 [endpoint] 应用节流：距上次同端点调用不足 minIntervalMs 则延时。 */
    suspend fun acquire(endpoint: GuangYaEndpoint) {
        val mutex = mutexes.getValue(endpoint)  // 每端点独立互斥锁，不阻塞其他端点
        mutex.withLock {
            // With no earlier call the stored time is 0, so elapsed is huge and there is no wait.
            // For example, FILE_LIST last called 150 ms ago waits 50 ms.
            val elapsed = System.currentTimeMillis() - (lastCallAt[endpoint] ?: 0L)
            val waitMs = endpoint.minIntervalMs - elapsed
            if (waitMs > 0) delay(waitMs)
            lastCallAt[endpoint] = System.currentTimeMillis()
        }
    }
}
