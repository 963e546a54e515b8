/*
 * Tracks where a Pan123 listing sits: the source, the current parent folder id and the chain of
 * folders walked to reach it, under fixed Gson field names. Navigation extends the chain with
 * child, and forFile checks a file's own parent against it.
 */
package com.garretec.tv.data.cloud.pan123

import com.google.gson.annotations.SerializedName
import com.garretec.tv.data.cloud.CloudDriveFile
import timber.log.Timber

data class Pan123DirectoryContext(
    @SerializedName("sourceId") val sourceId: String,
    @SerializedName("parentFileId") val parentFileId: String,
    @SerializedName("ancestors") val ancestors: List<Pan123DirectoryNode> = emptyList(),
    @SerializedName("origin") val origin: String = "unknown",
    @SerializedName("version") val version: Int = 1
) {
    /**
     * Returns a copy, leaving the receiver unchanged, so each level descended adds exactly one
     * node to ancestors.
     */
    fun child(id: String, name: String): Pan123DirectoryContext = copy(
        parentFileId = id,
        ancestors = ancestors + Pan123DirectoryNode(id, name),
        origin = "listing"
    )

    fun forFile(file: CloudDriveFile): Pan123DirectoryContext {
        // A null or blank parent tells nothing new, so the context is kept as it is.
        val fileParent = file.parentId?.takeIf { it.isNotBlank() } ?: return this
        if (file.parentId == parentFileId) return this
        // The file reports a different parent than the one listed: the recorded ancestry no longer applies.
        Timber.w(
            "[Pan123][Context] parent conflict source=%s file=%s requested=%s returned=%s; ancestry discarded",
            sourceId,
            file.fileId,
            parentFileId,
            file.parentId
        )
        return copy(parentFileId = fileParent, ancestors = emptyList(), origin = "parent_conflict")
    }
}
