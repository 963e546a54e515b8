package com.garretec.mobile.ui.discover.components.ranking

import com.garretec.mobile.ui.discover.models.RankingItem
import com.garretec.mobile.ui.settings.SubtitleSettingsDisposable
import timber.log.Timber

// kind 0: key of a ranking item (its id).
// other kinds: DisposableEffect body that logs opening subtitle settings.
internal class ItemKeyOrSettingsEffect(
    private val kind: Int,
) : (Any?) -> Any {
    override fun invoke(item: Any?): Any {
        // Kind 0 needs a RankingItem. Any other kind ignores item, logs, and returns a new
        // SubtitleSettingsDisposable.
        if (kind == 0) {
            return (item as RankingItem).id
        }
        Timber.i("[SubtitleUI] open source=settings")
        return SubtitleSettingsDisposable()
    }
}
