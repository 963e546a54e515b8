/*
 * Click action that passes the source's id to the scrape folder management navigation callback.
 */
package com.garretec.mobile.ui.files

class ScrapeFolderClickAction(
    private val onNavigateToScrapeFolderManagement: (String) -> Unit,
    private val source: com.garretec.tv.data.database.entity.MediaSourceEntity
) : () -> Unit {
    override fun invoke() {
        onNavigateToScrapeFolderManagement(source.id)
    }
}
