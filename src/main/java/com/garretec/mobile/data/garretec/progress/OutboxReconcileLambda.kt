package com.garretec.mobile.data.garretec.progress

import com.garretec.tv.data.database.entity.CloudProgressEntity
import com.garretec.tv.data.database.entity.ProgressOutboxEntity
import com.garretec.tv.data.database.entity.ProgressSyncStateEntity
import kotlin.jvm.internal.Ref

// Reconciles a batch upload result with the local outbox and cloud cache.
internal suspend fun ProgressSyncManager.outboxReconcile(
    uid: Long, skewMs: Long, logs: MutableList<String>,
    body: ProgressBatchResponse, sent: Map<Long, ProgressOutboxEntity>,
    counts: MutableMap<String, Int>, anyApplied: Ref.BooleanRef,
) {
    // Falls back to a fresh state for this uid when none is stored, so the upsert below always has
    // a row to write.
    val state = progressSyncDao.getState(uid) ?: ProgressSyncStateEntity(uid)
    // Logs only when the skew moved by more than one minute; for example, a stored 10000 against a
    // new 75000 differs by 65000 and is logged.
    if (kotlin.math.abs(state.skewMs - skewMs) > 60_000L)
        logs += "skew ${state.skewMs}→${skewMs}ms"
    val nowS = System.currentTimeMillis()
    progressSyncDao.upsertState(state.copy(lastSyncAt = nowS, skewMs = skewMs))

    for (r in body.results ?: emptyList()) {
        // Results whose localSeq is not in the sent batch are skipped and left out of the counts.
        val o = sent[r.localSeq] ?: continue
        // Tallies every matched result under its raw status string.
        counts[r.status] = (counts[r.status] ?: 0) + 1
        when (r.status) {
            "accepted" -> {
                // Delete only if still the event we sent (a newer local write
                // for the same key survives).
                val deleted = progressSyncDao.ackOutbox(uid, o.contentKeyLocal, o.localSeq)
                // The server record is cached only if mergeRecord returns non-null, and it is
                // marked as already applied.
                r.record?.let { mergeRecord(uid, it)?.also { c -> progressSyncDao.upsertCloud(c.copy(appliedLocally = true)) } }
                // A zero from ackOutbox means no outbox row was removed.
                if (deleted == 0) logs += "${o.contentKeyLocal} accepted but newer local event pending"
            }
            "stale" -> {
                // Stale entries are acked too, and the remote record is then pushed locally.
                val deleted = progressSyncDao.ackOutbox(uid, o.contentKeyLocal, o.localSeq)
                r.record?.let { rec ->
                    val remote = mergeRecord(uid, rec)
                    if (remote != null) {
                        val e = pushCloud(uid, remote, skewMs)
                        // pushCloud's result text decides the flag: any mention of "applied" or
                        // "hidden" sets it for the caller.
                        if (e.contains("applied") || e.contains("hidden")) anyApplied.element = true
                        logs += "${o.contentKeyLocal} stale(acked=${deleted > 0}) " +
                            "remote=${rec.deviceName ?: "-"}@${rec.positionMs / 1000}s → $e"
                    }
                }
            }
            else -> {    // invalid / unknown status: the entry is dropped
                progressSyncDao.ackOutbox(uid, o.contentKeyLocal, o.localSeq)
                logs += "${o.contentKeyLocal} INVALID reason=${r.reason ?: "-"} dropped"
            }
        }
    }
}
