package com.garretec.mobile.ui.player.subtitle

import android.net.Uri

/** A file found beside the video on a network share: where it is read from and its name. */
data class SubtitleFileInfo(
    val uri: Uri,
    val name: String,
)
