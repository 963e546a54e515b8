package com.garretec.mobile.ui.discover.trailers

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.garretec.mobile.domain.discover.TrailerFeedRepository
import com.garretec.mobile.domain.discover.TrailerFeedState
import state.ListItemsState

// Kind 0 asks for the page after the last loaded item; any other kind tells whether the position passed 60% of the count.
class LoadMoreAction(
    val kind: Int,
    val source: Any,
    val target: Any,
) : () -> Any {
    override fun invoke(): Any =
        when (kind) {
            // With an empty list, no request is made; Unit is returned either way.
            0 -> {
                (source as MutableState<TrailerFeedState>).value.items.lastOrNull()?.let {
                    (target as TrailerFeedRepository).loadMoreIfNeeded(it.id)
                }
                Unit
            }
            else -> {
                val states = target as MutableIntState
                // For a count of 20 the threshold is 12, so position 12.5 gives true. A count of 0
                // always gives false.
                states.intValue > 0 && (source as ListItemsState).position.floatValue > states.intValue * 0.6f
            }
        }
}
