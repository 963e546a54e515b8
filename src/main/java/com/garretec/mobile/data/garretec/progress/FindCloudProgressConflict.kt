package com.garretec.mobile.data.garretec.progress

import kotlin.math.abs

/**
 * Returns a hint naming the remote device when the last-applied cloud snapshot targeted this same
 * local media row and the local history still carries its last-played time.
 */
internal class FindCloudProgressConflict(
    private val manager: ProgressSyncManager,
    private val mediaPath: String,
    private val sourceId: String,
) {
    suspend operator fun invoke(): RemoteProgressHint? {
        // No last-applied value means there is nothing to compare, so no hint.
        val userId = manager.currentUid() ?: return null
        val record = manager.progressSyncDao().cloudAppliedTo(userId, mediaPath) ?: return null
        // A snapshot with no recorded source id matches any source.
        if (record.appliedSourceId != null && record.appliedSourceId != sourceId) return null
        // A snapshot written by this same device (type and name) is not a conflict.
        if (
            record.deviceType == manager.localDeviceType() &&
            record.deviceName == manager.localDeviceName()
        ) return null
        val appliedLastPlayed = record.appliedLastPlayed ?: return null
        val history = manager.historyDao().getByMediaPathAndSource(mediaPath, sourceId)
        // The hint only holds while local lastPlayedDate is within 1 s of the applied one; 999 ms
        // apart passes, 1000 ms does not.
        if (history == null || abs(history.lastPlayedDate - appliedLastPlayed) >= 1_000L) return null
        return RemoteProgressHint(record.deviceName ?: return null, appliedLastPlayed)
    }
}
