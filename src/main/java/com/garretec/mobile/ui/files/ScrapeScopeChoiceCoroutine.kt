/*
 * Decides how an AI scrape of one source begins. If the scoped scan runner has no scan scopes for
 * the source, it logs and passes the source id to onScopeChoiceRequired; otherwise it starts a
 * scan on the view model.
 */
package com.garretec.mobile.ui.files

import com.garretec.tv.data.database.entity.MediaSourceEntity
import kotlinx.coroutines.CoroutineScope
import timber.log.Timber

internal class ScrapeScopeChoiceCoroutine(
    val viewModel: FilesViewModel,
    val source: MediaSourceEntity,
    val onScopeChoiceRequired: (String) -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(
        scope: CoroutineScope
    ) {
        val hasScopes: Boolean = viewModel.scopedScanRunner.hasScanScopes(this.source.id)
        if (!hasScopes) {
            Timber.i(
                "[Scope] AI scrape requires initial range choice sourceId=%s type=%s",
                this.source.id,
                this.source.type
            )
            // The caller gets only the id and must pick a range before scanning can go on.
            this.onScopeChoiceRequired(this.source.id)
        } else {
            viewModel.startScan(this.source)
        }
    }
}
