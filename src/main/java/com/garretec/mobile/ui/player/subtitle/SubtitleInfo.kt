/*
 * Describes one subtitle track: identity, location, display name, optional language, MIME type,
 * two source classifications and whether it is supported.
 */
package com.garretec.mobile.ui.player.subtitle

import android.net.Uri

data class SubtitleInfo(
    val id: String,
    val uri: Uri,
    val name: String,
    val language: String? = null,
    val mimeType: String,
    val type: SubtitleSource = SubtitleSource.EXTERNAL,
    val origin: SubtitleSource2 = SubtitleSource2.EXTERNAL_LOCAL,
    val isSupported: Boolean = true,
)
