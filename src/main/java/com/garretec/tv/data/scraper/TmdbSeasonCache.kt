/*
 * Keeps TMDB season details in memory, keyed by show id and season number, so that single episodes
 * can be found without another fetch. getSeason checks an entry's age on each read and drops it
 * once it is older than 30 minutes; getEpisode goes through getSeason. putSeason serializes
 * writers with a lock. When the map already holds 50 or more entries, it first removes expired
 * entries and then the oldest one before it inserts.
 */
package com.garretec.tv.data.scraper

import com.garretec.tv.data.api.TmdbEpisodeBrief
import com.garretec.tv.data.api.TmdbSeasonDetail
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * TMDB Season/Episode 数据缓存（内存级，按写入时间淘汰）。
 *
 * 内置上限：最多 50 条，过期自动淘汰（STALE TTL = 30 分钟）。
 */
object TmdbSeasonCache {

    data class SeasonCacheEntry(
        val seasonDetail: TmdbSeasonDetail,
        val fetchedAt: Long = System.currentTimeMillis()
    )

    private const val MAX_CACHE_SIZE = 50
    /**
     * 30 minutes in milliseconds: 30 × 60 × 1000 = 1,800,000.
     */
    private const val CACHE_TTL_MS = 30L * 60L * 1000L

    // Key: "$showId:$seasonNumber"
    private val cache = ConcurrentHashMap<String, SeasonCacheEntry>()
    private val lock = ReentrantLock()

    /** 清除过期条目 */
    fun evictExpired() {
        val now = System.currentTimeMillis()
        // An entry that is exactly 1,800,000 ms old still counts as fresh; only older entries are
        // removed.
        val expired = cache.entries.filter { now - it.value.fetchedAt > CACHE_TTL_MS }
            .map { it.key }
        expired.forEach { cache.remove(it) }
    }

    /** 以 Season-level key 查询，获取完整剧集列表 */
    fun getSeason(showId: Int, seasonNumber: Int): TmdbSeasonDetail? {
        val key = "$showId:$seasonNumber"
        val entry = cache[key] ?: return null
        // A stale hit is removed at this point, so reads can also shrink the cache.
        if (System.currentTimeMillis() - entry.fetchedAt > CACHE_TTL_MS) {
            cache.remove(key)
            return null
        }
        return entry.seasonDetail
    }

    /** 从缓存中按集号取出某一集 */
    fun getEpisode(showId: Int, seasonNumber: Int, episodeNumber: Int): TmdbEpisodeBrief? {
        val detail = getSeason(showId, seasonNumber) ?: return null
        return detail.episodes.firstOrNull { it.episode_number == episodeNumber }
    }

    /** 缓存一整季数据 */
    fun putSeason(showId: Int, seasonNumber: Int, detail: TmdbSeasonDetail) {
        val key = "$showId:$seasonNumber"
        lock.withLock {
            // 超过上限时先清除过期条目，仍超限则淘汰最旧的
            if (cache.size >= MAX_CACHE_SIZE) {
                evictExpired()
                if (cache.size >= MAX_CACHE_SIZE) {
                    evictOldest()
                }
            }
            cache[key] = SeasonCacheEntry(detail)
        }
    }

    /** 淘汰最旧的一条缓存 */
    fun evictOldest() {
        // When several entries share the same fetchedAt, the first one found is removed; an empty
        // map returns without removing anything.
        val oldest = cache.entries.minByOrNull { it.value.fetchedAt } ?: return
        cache.remove(oldest.key)
    }
}
