/*
 * Binds each supported cloud drive to its SourceType and URI scheme, with reverse lookups that
 * return null for unknown values.
 */
package com.garretec.tv.data.cloud

import com.garretec.tv.data.database.entity.SourceType

enum class CloudDriveType(
    val sourceType: SourceType,
    /** URI scheme: "baidu", "guangya" or "pan123". */
    val scheme: String,
) {
    BAIDU(SourceType.BAIDUPAN, "baidu"),
    GUANGYA(SourceType.GUANGYAPAN, "guangya"),
    PAN123(SourceType.PAN123, "pan123"),
    ;

    companion object {
        fun fromSourceType(sourceType: SourceType): CloudDriveType? {
            return entries.firstOrNull { it.sourceType == sourceType }
        }

        /**
         * Takes a nullable scheme so Uri.scheme can be passed straight in; null matches no entry,
         * and matching is case-sensitive.
         */
        fun fromScheme(scheme: String?): CloudDriveType? {
            return entries.firstOrNull { it.scheme == scheme }
        }
    }
}
