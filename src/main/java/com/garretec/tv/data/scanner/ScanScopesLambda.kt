/*
 * Scans the given scopes of a source by delegating to scanSourceScopes; progress reporting
 * defaults to a no-op.
 */
package com.garretec.tv.data.scanner

import com.garretec.tv.data.database.entity.MediaSourceEntity
import com.garretec.tv.data.database.entity.ResourceLibraryScopeEntity

suspend fun MediaScanCoordinator.scanScopes(
    source: MediaSourceEntity,
    scopes: List<ResourceLibraryScopeEntity>,
    onProgress: suspend (Int) -> Unit = {},
) = scanSourceScopes(source, scopes, onProgress)
