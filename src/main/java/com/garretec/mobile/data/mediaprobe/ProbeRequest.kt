package com.garretec.mobile.data.mediaprobe

import com.garretec.mobile.domain.mediabadge.MediaLogHash

/**
 * One probe request. [sourceType] is the raw `sourceType` string (LOCAL/SMB/PAN123, parsed
 * case-insensitively). [fileSize]/[modifiedAtMillis] are the file identity snapshot and may be
 * missing.
 */
data class ProbeRequest(
    val sourceType: String,
    val sourceId: String,
    val path: String,
    val fileSize: Long? = null,
    val modifiedAtMillis: Long? = null
) {
    /**
     * Stable identity key `sourceId|path|fileSize|modifiedAtMillis`, with `?` for missing values.
     */
    fun cacheKey(): String = buildString {
        append(sourceId)
        append('|')
        append(path)
        append('|')
        // A missing size or mtime is written as `?`, so requests without them share one key for
        // the same source and path.
        append(fileSize ?: "?")
        append('|')
        append(modifiedAtMillis ?: "?")
    }

    /** True when a positive file size and a modification time are both known. */
    fun hasValidFingerprint(): Boolean = (fileSize ?: 0L) > 0L && modifiedAtMillis != null

    /** Parses [sourceType] case-insensitively; anything not a known [SourceKind] name returns null. */
    fun resolveKind(): SourceKind? = when (sourceType.uppercase()) {
        "LOCAL" -> SourceKind.LOCAL
        "SMB" -> SourceKind.SMB
        "PAN123" -> SourceKind.PAN123
        else -> null
    }

    /**
     * Compact one-line summary for probe logs: kind, size, mtime in seconds, and a
     * [MediaLogHash.fnv1a] hash of [path] instead of the raw path.
     */
    fun describe(): String {
        // Unknown types fall back to the raw sourceType string, so the log still shows what was
        // sent.
        val kindName = resolveKind()?.name ?: sourceType
        val sizeText = fileSize ?: "nil"
        // Integer division truncates toward zero, so 1_699_999 ms logs as 1699.
        val mtimeSecondsText = modifiedAtMillis?.let { it / 1000 }?.toString() ?: "nil"
        val pathHash = MediaLogHash.fnv1a(path)
        return "kind=$kindName size=$sizeText mtime=$mtimeSecondsText pathHash=$pathHash"
    }
}
