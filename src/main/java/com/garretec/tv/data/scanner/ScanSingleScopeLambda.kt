/*
 * Scans one scope by wrapping it in a one-element list for scanSourceScopes; progress reporting
 * defaults to a no-op.
 */
package com.garretec.tv.data.scanner

import com.garretec.tv.data.database.entity.MediaSourceEntity
import com.garretec.tv.data.database.entity.ResourceLibraryScopeEntity

suspend fun MediaScanCoordinator.scanSingleScope(
    source: MediaSourceEntity,
    scope: ResourceLibraryScopeEntity,
    onProgress: suspend (Int) -> Unit = {},
) = scanSourceScopes(source, listOf(scope), onProgress)
