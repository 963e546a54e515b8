package com.garretec.tv.data.network.smb

/** What one SMB scan found: new, updated, unchanged, missing and failed entries, and how long it took. */
data class ScanResult(
    val newCount: Int,
    val updatedCount: Int,
    val skippedCount: Int,
    val missingCount: Int,
    val errorCount: Int,
    val durationMs: Long,
)
