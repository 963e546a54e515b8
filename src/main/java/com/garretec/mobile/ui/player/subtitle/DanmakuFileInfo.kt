/*
 * Holds a Uri with a display name as an immutable value compared by data-class equality.
 */
package com.garretec.mobile.ui.player.subtitle

import android.net.Uri

data class DanmakuFileInfo(
    val uri: Uri,
    val name: String
)
