/*
 * Joins a version's log key, video badge, HDR badge, notice and progress percent with pipes into
 * one string.
 */
package com.garretec.mobile.ui.detail

import com.garretec.mobile.domain.detail.version.MediaVersion
import com.garretec.mobile.domain.detail.version.versionLogKey

class VersionKeyFormatter : (MediaVersion) -> String {
    override fun invoke(version: MediaVersion): String {
        // Null fields, including a missing progress, appear as the text null.
        return versionLogKey(version.versionKey) +
            "|" + version.videoBadge +
            "|" + version.hdrBadge +
            "|" + version.notice +
            "|" + version.progress?.percent
    }
}
