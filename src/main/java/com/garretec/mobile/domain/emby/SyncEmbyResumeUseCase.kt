/*
 * Keeps the local continue-watching history for one Emby source in step with the server and pushes
 * watched or removed state back to it. invoke reads the source's stored credentials and builds a
 * client. It fetches the server's resume list and groups this source's local rows by item id. Each
 * row is then handled one of two ways. Rows that are on the server list are merged by
 * upsertResumeItems. Rows that are not on it are checked against per-item user data by
 * reconcileLocal. The two public write methods share writeUserData, which repeats the same
 * credential lookup for a single media path.
 */
package com.garretec.mobile.domain.emby

import com.garretec.mobile.data.emby.EmbyApiClient
import com.garretec.mobile.data.emby.EmbyCredentials
import com.garretec.mobile.data.emby.EmbyItem
import com.garretec.mobile.data.emby.EmbyMediaIdParser
import com.garretec.mobile.domain.playback.PlaybackHistoryRepository
import com.garretec.tv.data.database.entity.PlaybackHistory
import com.garretec.tv.data.repository.MediaSourceRepository
import com.garretec.tv.data.repository.NetworkCredentialsRepository
import java.time.OffsetDateTime
import java.util.concurrent.CancellationException
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import timber.log.Timber

/**
 * 从 Emby 服务器拉取某个源的 Resume 项，合并到本地 PlaybackHistory。
 *
 *  - 服务器有续播点 → 写入本地（本地记录更新于服务器时保留本机）
 *  - 本地多出的条目分批查询 UserData：服务端已看完 → 本地移除续播；
 *    服务端续播点与本地偏差超过阈值 → 以服务器为准覆盖本地；
 *    服务端无续播点且本机不是刚播放 → 本地同步移除。
 *
 * 只处理 sourceType 为 EMBY 且属于该 sourceId 的条目。
 */
class SyncEmbyResumeUseCase(
    private val mediaSourceRepository: MediaSourceRepository,
    private val networkCredentialsRepository: NetworkCredentialsRepository,
    private val embyApiClientFactory: (baseUrl: String, accessToken: String, sourceId: String) -> EmbyApiClient,
    private val playbackHistoryRepository: PlaybackHistoryRepository,
) {
    /**
     * Returns how many items were written plus how many were reconciled. It returns 0 without
     * touching local data when the source is missing, the credentials are incomplete, or the
     * resume fetch fails.
     */
    suspend operator fun invoke(sourceId: String): Int = withContext(Dispatchers.IO) {
        val source = mediaSourceRepository.getSourceById(sourceId)
        if (source == null) {
            Timber.w("[EmbyResume] source not found: sourceId=%s", sourceId)
            return@withContext 0
        }
        // The user id comes from the source's JSON credentials and the token from the password
        // store. Malformed JSON is caught by runCatching and becomes null, and a blank id or token
        // also counts as missing.
        val credentialsJson = source.credentials?.takeIf { it.isNotBlank() }
        val userId = credentialsJson?.let {
            runCatching { json.decodeFromString(EmbyCredentials.serializer(), it).userId }.getOrNull()
        }?.takeIf { it.isNotBlank() }
        val accessToken = networkCredentialsRepository.getPassword(sourceId).takeIf { it.isNotBlank() }
        if (userId == null || accessToken == null) {
            Timber.w(
                "[EmbyResume] credentials incomplete, skip: sourceId=%s hasUserId=%s hasToken=%s",
                sourceId, userId != null, accessToken != null,
            )
            return@withContext 0
        }
        // The trimmed URL is only used to build image links, so a stored trailing slash does not
        // produce a double slash before "Items".
        val baseUrl = source.baseUrl.trimEnd('/')
        val client = embyApiClientFactory(source.baseUrl, accessToken, sourceId)

        // Null means the fetch failed, which is different from an empty list. An empty list still
        // runs reconciliation, and every local row of this source then counts as local-only.
        val items = client.getResumeItems(userId, RESUME_LIMIT)
        if (items == null) {
            // 拉取失败：本轮既不同步也不核对
            Timber.w("[EmbyResume] Resume 拉取失败，本轮不同步也不核对: sourceId=%s", sourceId)
            return@withContext 0
        }

        // 拉本地 Continue Watching，过滤本 sourceId 的 Emby 条目
        val allLocal = playbackHistoryRepository.getContinueWatching(LOCAL_SCAN_LIMIT)
        val localEmby = allLocal.filter { it.sourceType == SOURCE_TYPE }
        // Several local rows can share one item id, so each key holds a list. LinkedHashMap keeps
        // the repository's order, and later batches follow that order.
        val localByItem = LinkedHashMap<String, MutableList<PlaybackHistory>>()
        for (h in localEmby) {
            // Rows whose path does not parse as an Emby id are skipped. So are rows that belong to
            // another source.
            val id = EmbyMediaIdParser.parse(h.mediaPath) ?: continue
            if (id.sourceId != sourceId) continue
            localByItem.getOrPut(id.itemId) { mutableListOf() } += h
        }

        // 阶段一：服务器续播项上推本地
        val upserted = upsertResumeItems(items, localByItem, sourceId, baseUrl)

        // 阶段二：本地多出的条目 → 拉服务器 UserData 分批核对（reconcileLocal）
        val itemIds = items.mapNotNull { it.id }.toHashSet()
        // These are the local items that are absent from the server's resume list. They are the
        // only ones sent to reconcileLocal.
        val localOnly = localByItem.filterKeys { it !in itemIds }
        val reconciled = reconcileLocal(localOnly, client, userId)

        Timber.i(
            "[EmbyResume] 同步完成 sourceId=%s serverResume=%d localRows=%d upserted=%d reconciled=%d",
            sourceId, items.size, localByItem.size, upserted, reconciled,
        )
        upserted + reconciled
    }

    /** 把服务器 Resume 项写入本地，返回写入条数。 */
    private suspend fun upsertResumeItems(
        items: List<EmbyItem>,
        localRowsByItemId: Map<String, List<PlaybackHistory>>,
        sourceId: String,
        baseUrl: String,
    ): Int {
        val now = System.currentTimeMillis()
        var upserted = 0
        // The loop index is used only as a fallback timestamp. It keeps server order: with no
        // server date, item 0 gets now and item 2 gets now minus 2000 ms.
        for ((index, item) in items.withIndex()) {
            val itemId = item.id ?: continue
            if (itemId.isBlank()) continue
            // Each item is wrapped separately, so one failed save is logged and the loop moves on.
            // The count goes up only after a successful save.
            try {
                // Items are skipped when they have no user data, are marked played, or have a zero
                // position or unknown runtime. None of these yields a usable resume point.
                val ud = item.userData ?: continue
                if (ud.played == true) continue
                val positionTicks = ud.playbackPositionTicks?.takeIf { it > 0L } ?: continue
                val durationTicks = item.runTimeTicks?.takeIf { it > 0L } ?: continue
                val lastPlayed = parseEmbyDateMs(ud.lastPlayedDate) ?: (now - index * 1000L)

                // When an item has several local rows, the one played most recently is the
                // reference for comparison and overwrite.
                val existing = localRowsByItemId[itemId]?.maxByOrNull { it.lastPlayedDate }
                if (existing != null) {
                    // 已有同 item 的本地记录时，以下情况不覆写：
                    //  ① 位置差小于 POSITION_TOLERANCE_TICKS（视为同一续播点）
                    //  ② 本地记录更新于服务器 LastPlayedDate（容差 CLOCK_SKEW_MS）→ 保留本机
                    if (abs(existing.positionTicks - positionTicks) < POSITION_TOLERANCE_TICKS) continue
                    // Example: a local lastPlayedDate 100,000 ms later than the server's exceeds
                    // the 60,000 ms skew, so the local row wins. A gap of 40,000 ms would let the
                    // server overwrite it.
                    if (existing.lastPlayedDate > lastPlayed + CLOCK_SKEW_MS) {
                        Timber.i(
                            "[EmbyResume] 本机记录更新，保留本机 path=%s localMs=%d serverMs=%d",
                            existing.mediaPath,
                            existing.positionTicks / TICKS_PER_MS,
                            positionTicks / TICKS_PER_MS,
                        )
                        continue
                    }
                    // copy keeps the row's path and metadata. Only position, duration and play
                    // time are replaced with the server's values.
                    playbackHistoryRepository.saveProgress(
                        existing.copy(
                            positionTicks = positionTicks,
                            durationTicks = durationTicks,
                            lastPlayedDate = lastPlayed,
                        ),
                    )
                    Timber.i(
                        "[EmbyResume] 以服务端进度覆盖本机 path=%s localMs=%d serverMs=%d",
                        existing.mediaPath,
                        existing.positionTicks / TICKS_PER_MS,
                        positionTicks / TICKS_PER_MS,
                    )
                } else {
                    // 本地没有该条目 → 作为新条目写入
                    val history = buildHistory(item, itemId, sourceId, baseUrl, positionTicks, durationTicks, lastPlayed)
                    playbackHistoryRepository.saveProgress(history)
                    Timber.i(
                        "[EmbyResume] 新增服务端续播条目 path=%s title=%s type=%s positionMs=%d",
                        history.mediaPath, history.mediaTitle, history.mediaType,
                        positionTicks / TICKS_PER_MS,
                    )
                }
                upserted++
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Timber.w(e, "[EmbyResume] 写入失败 itemId=%s", itemId)
            }
        }
        return upserted
    }

    /** 把一个 EmbyItem 组装成 PlaybackHistory（upsert 路径用） */
    private fun buildHistory(
        item: EmbyItem,
        itemId: String,
        sourceId: String,
        baseUrl: String,
        positionTicks: Long,
        durationTicks: Long,
        playedAt: Long,
    ): PlaybackHistory {
        // The type match ignores case. Anything that is not an episode is stored as a movie.
        val isEpisode = item.type.equals("Episode", true)
        val primaryItemId = itemId
        // An episode's backdrop falls back from the parent backdrop item to the series. When both
        // are null, backdropUrl becomes null.
        val backdropItemId = if (isEpisode) item.parentBackdropItemId ?: item.seriesId else itemId
        val posterPath = buildHistoryImage(baseUrl, sourceId, primaryItemId, "Primary")
        // The provider key match ignores case. A non-numeric value becomes a null tmdbId.
        val tmdbId = item.providerIds?.entries?.firstOrNull { it.key.equals("Tmdb", true) }?.value?.toIntOrNull()
        return PlaybackHistory(
            mediaPath = EmbyMediaIdParser.build(sourceId, itemId),
            positionTicks = positionTicks,
            durationTicks = durationTicks,
            lastPlayedDate = playedAt,
            sourceType = SOURCE_TYPE,
            mediaTitle = item.name,
            thumbnailUrl = if (isEpisode && item.seriesId != null) {
                // Episodes show the series poster as their thumbnail. The episode's own Primary
                // image goes to episodeStillUrl instead.
                buildHistoryImage(baseUrl, sourceId, item.seriesId, "Primary")
            } else posterPath,
            backdropUrl = backdropItemId?.let { buildHistoryImage(baseUrl, sourceId, it, "Backdrop") },
            episodeStillUrl = if (isEpisode) posterPath else null,
            seriesName = if (isEpisode) item.seriesName else null,
            seasonNumber = if (isEpisode) item.parentIndexNumber else null,
            episodeNumber = if (isEpisode) item.indexNumber else null,
            tmdbId = tmdbId,
            mediaType = if (isEpisode) "episode" else "movie",
            episodeName = if (isEpisode) item.name else null,
        )
    }

    private fun buildHistoryImage(baseUrl: String, sourceId: String, itemId: String, imageType: String): String {
        // Builds the image path from the item id and image type, with the source id appended as a
        // query parameter.
        return "$baseUrl/Items/$itemId/Images/$imageType?sourceId=$sourceId"
    }

    /**
     * reconcileLocal：对服务器不在 Resume 列表的本地 Emby 条目，分批拉 UserData，
     * 据此决定「移除 / 进度覆盖 / 清除 / 保留」四种动作，返回处理的条目数。
     *
     *  ① Played=true（已看完）                                       → 删除本地续播
     *  ② 服务器 ticks>0 且与本地差 ≥ POSITION_TOLERANCE_TICKS        → 以服务器为准覆盖（本地记录更新于服务器时保留本机）
     *  ③ 服务器 UserData 存在但 ticks=0 且 Played=false              → 另一端移除续播，本端清除（本机刚播放时暂不移除）
     *  ④ UserData 缺失                                               → 无法判断，保留本机并记日志
     * UserData 查询失败（返回 null）时，该批本轮不做动作。
     */
    private suspend fun reconcileLocal(
        staleRowsByItemId: Map<String, List<PlaybackHistory>>,
        client: EmbyApiClient,
        userId: String,
    ): Int {
        // Returns early so that no log line is written and no request is sent when every local row
        // is on the server list.
        if (staleRowsByItemId.isEmpty()) return 0
        var handled = 0
        Timber.i("[EmbyResume] 核对本机多出的条目 count=%d", staleRowsByItemId.size)
        // 按批查询 UserData；查询失败则整批本轮不核对
        for (batch in staleRowsByItemId.keys.chunked(USER_DATA_BATCH)) {
            val uds = client.getItemsUserData(batch, userId) ?: run {
                Timber.w("[EmbyResume] UserData 查询失败，本批不核对 count=%d", batch.size)
                continue
            }
            // Ids the server does not return get no action this round. Returned ids that are not
            // in the map are ignored.
            for (item in uds) {
                val itemId = item.id ?: continue
                val rows = staleRowsByItemId[itemId] ?: continue
                try {
                    val ud = item.userData
                    // Missing user data reads as not played with zero ticks. Only a null ud then
                    // reaches the final else branch.
                    val played = ud?.played == true
                    val serverTicks = ud?.playbackPositionTicks ?: 0L
                    when {
                        // ① 已看完 → 本机移除
                        played -> {
                            // Every row of the item is deleted. handled counts items, not rows.
                            rows.forEach { playbackHistoryRepository.deleteProgress(it.mediaPath) }
                            handled++
                            Timber.i("[EmbyResume] 服务端已看完，移出继续观看 itemId=%s rows=%d", itemId, rows.size)
                        }
                        // ② 服务器有进度 → 以服务器为准覆盖
                        serverTicks > 0L -> {
                            // This continue leaves the when and moves on to the next item of the
                            // batch, without counting this one.
                            val row = rows.maxByOrNull { it.lastPlayedDate } ?: continue
                            if (abs(row.positionTicks - serverTicks) < POSITION_TOLERANCE_TICKS) continue
                            // 本地记录更新于服务器 → 保留本机
                            val srvDate = parseEmbyDateMs(ud?.lastPlayedDate)
                            if (srvDate != null && row.lastPlayedDate > srvDate + CLOCK_SKEW_MS) {
                                Timber.i(
                                    "[EmbyResume] 本机记录更新，保留本机 path=%s localMs=%d serverMs=%d",
                                    row.mediaPath, row.positionTicks / TICKS_PER_MS, serverTicks / TICKS_PER_MS,
                                )
                                continue
                            }
                            // Only the position is replaced here. The row's duration and
                            // lastPlayedDate stay as they were.
                            playbackHistoryRepository.saveProgress(row.copy(positionTicks = serverTicks))
                            handled++
                            Timber.i(
                                "[EmbyResume] 以服务端进度覆盖本机 path=%s localMs=%d serverMs=%d",
                                row.mediaPath, row.positionTicks / TICKS_PER_MS, serverTicks / TICKS_PER_MS,
                            )
                        }
                        // ③ UserData 存在但无进度且未看完 → 另一端移除续播，清除本机
                        ud != null -> {
                            val now = System.currentTimeMillis()
                            val recent = rows.maxOfOrNull { it.lastPlayedDate } ?: 0L
                            // Example: a row played 90,000 ms ago is under the 120,000 ms grace
                            // period, so it is kept and not counted.
                            if (now - recent < REMOTE_CLEAR_GRACE_MS) {
                                Timber.i("[EmbyResume] 服务端无进度但本机刚播放，暂不移除 itemId=%s", itemId)
                                continue
                            }
                            rows.forEach { playbackHistoryRepository.deleteProgress(it.mediaPath) }
                            handled++
                            val localMaxTicks = rows.maxByOrNull { it.lastPlayedDate }?.positionTicks ?: 0L
                            Timber.i(
                                "[EmbyResume] 服务端续播点已被清除（另一端移出），本机同步移除 itemId=%s rows=%d localMs=%d",
                                itemId, rows.size, localMaxTicks / TICKS_PER_MS,
                            )
                        }
                        // ④ UserData 缺失 → 无法判断，保留本机
                        else -> Timber.w("[EmbyResume] UserData 缺失，无法判断，保留本机 itemId=%s", itemId)
                    }
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    Timber.w(e, "[EmbyResume] 核对写入失败 itemId=%s", itemId)
                }
            }
        }
        return handled
    }

    /**
     * 把本机已看完的条目标记到服务器。
     * @return 写入是否成功。
     */
    suspend fun markPlayedOnServer(mediaPath: String): Boolean =
        writeUserData("markPlayed", mediaPath) { client, userId, itemId ->
            markPlayedOnServer(client, userId, itemId)
        }

    /**
     * 把条目的续播点从服务器移除。
     * @return 写入是否成功。
     */
    suspend fun removeFromServerResume(mediaPath: String): Boolean =
        writeUserData("removeResume", mediaPath) { client, userId, itemId ->
            removeFromServerResume(client, userId, itemId)
        }

    /** 写回 UserData 的共用流程：解析 mediaPath、取 userId/token，再调用 call。 */
    private suspend fun writeUserData(
        action: String,
        mediaPath: String,
        call: suspend (client: EmbyApiClient, userId: String, itemId: String) -> Boolean?,
    ): Boolean = withContext(Dispatchers.IO) {
        // A path that does not parse returns false before any credential lookup or network call.
        val id = EmbyMediaIdParser.parse(mediaPath) ?: return@withContext false
        val sourceId = id.sourceId
        val itemId = id.itemId
        val source = mediaSourceRepository.getSourceById(sourceId) ?: return@withContext false
        // The user id and token are derived in the same way as in invoke. A missing or blank value
        // ends with false.
        val userId = source.credentials?.takeIf { it.isNotBlank() }?.let { creds ->
            runCatching { json.decodeFromString(EmbyCredentials.serializer(), creds).userId }.getOrNull()
        }?.takeIf { it.isNotBlank() }
        val token = networkCredentialsRepository.getPassword(sourceId).takeIf { it.isNotBlank() }
        if (userId == null || token == null) {
            Timber.w("[EmbyResume] %s 凭据不全，跳过: item=%s", action, itemId)
            return@withContext false
        }
        val client = embyApiClientFactory(source.baseUrl, token, sourceId)
        // A null result from the call counts as failure, so only an explicit true is reported as
        // success.
        val ok = call(client, userId, itemId) == true
        Timber.i("[EmbyResume] %s 上报服务器: item=%s ok=%s", action, itemId, ok)
        ok
    }

    companion object {
        /**
         * This value is used both to filter local rows and to tag new rows, so both sides must
         * agree on it.
         */
        private const val SOURCE_TYPE = "EMBY"
        /**
         * The maximum number of resume items requested from the server in one sync.
         */
        private const val RESUME_LIMIT = 50
        private const val LOCAL_SCAN_LIMIT = 200
        /**
         * With TICKS_PER_MS at 10,000, 50,000,000 ticks is 5,000 ms.
         */
        private const val POSITION_TOLERANCE_TICKS = 50_000_000L // 5s
        // 本地与服务器 LastPlayedDate 比较时的时钟容差：60s
        private const val CLOCK_SKEW_MS = 60_000L
        // 本地刚播放宽限期：2 分钟内播过的条目即使服务端无进度也暂不移除
        private const val REMOTE_CLEAR_GRACE_MS = 120_000L
        /**
         * A tick is 100 nanoseconds, so 10,000 ticks make one millisecond. Dividing by this
         * constant turns ticks into the millisecond values in the logs.
         */
        private const val TICKS_PER_MS = 10_000L
        // 分批查询 UserData 的批大小
        private const val USER_DATA_BATCH = 40
        /**
         * Extra fields in the stored credentials JSON do not fail the decode. Only userId is read.
         */
        private val json = Json {
            ignoreUnknownKeys = true
        }
        /** Emby 的 ISO-8601 时间字符串 → epoch ms；为空或解析失败返回 null。 */
        internal fun parseEmbyDateMs(value: String?): Long? {
            val s = value?.takeIf { it.isNotBlank() } ?: return null
            // OffsetDateTime.parse needs an explicit offset, so a string without one fails and
            // gives null, the same as an empty string.
            return runCatching { OffsetDateTime.parse(s).toInstant().toEpochMilli() }.getOrNull()
        }
    }
}
