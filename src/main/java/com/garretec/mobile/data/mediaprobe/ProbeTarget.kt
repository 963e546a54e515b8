package com.garretec.mobile.data.mediaprobe

import androidx.media3.common.MediaItem
import androidx.media3.datasource.DataSource

/**
 * Everything needed to probe one file: the [MediaItem] itself, a matching Media3
 * [DataSource.Factory] for the same access path, and a [release] hook to free any per-call
 * resources. The default [release] does nothing.
 */
data class ProbeTarget(
    val kind: SourceKind,
    val mediaItem: MediaItem,
    val dataSourceFactory: DataSource.Factory,
    val release: () -> Unit = {}
)
