/*
 * Describes one source on the discover screen, with an id, a display name or string resource, and
 * a kind. The boolean properties below each test the kind against one DiscoverSourceKind value.
 */
package app.discover

import androidx.annotation.StringRes
import com.garretec.tv.data.database.entity.SourceType

data class DiscoverSource(
    val id: String,
    val displayName: String,
    @StringRes val displayNameRes: Int? = null,
    val type: SourceType?,
    val sourceIds: List<String> = listOf(id),
    val kind: DiscoverSourceKind = DiscoverSourceKind.LOCAL_AGGREGATED,
    val isParent: Boolean = false,
    val leafLabels: List<String> = emptyList(),
) {
    val isEmby: Boolean
        get() = kind == DiscoverSourceKind.EMBY

    val isRankings: Boolean
        get() = kind == DiscoverSourceKind.RANKINGS

    val isLocalAggregated: Boolean
        get() = kind == DiscoverSourceKind.LOCAL_AGGREGATED

    val isTrailers: Boolean
        get() = kind == DiscoverSourceKind.TRAILERS

    val isMdbList: Boolean
        get() = kind == DiscoverSourceKind.MDBLIST
}
