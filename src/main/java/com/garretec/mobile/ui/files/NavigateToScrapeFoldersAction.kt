/*
 * Wraps a navigation callback as a no-argument function that passes the captured source's id when
 * invoked.
 */
package com.garretec.mobile.ui.files

import com.garretec.tv.data.database.entity.MediaSourceEntity

/** 带上来源 ID 跳转到添加刮削目录。 */
private class NavigateToScrapeFoldersAction(
    private val onNavigateToAddScrapeFolders: (String) -> Unit,
    private val source: MediaSourceEntity,
) : () -> Unit {
    override fun invoke() {
        onNavigateToAddScrapeFolders(source.id)
    }
}
