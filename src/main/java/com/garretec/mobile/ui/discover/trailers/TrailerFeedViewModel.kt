/*
 * Exposes the repository's state flow unchanged, so observers see every feed state the repository
 * publishes.
 */
package com.garretec.mobile.ui.discover.trailers

import androidx.lifecycle.ViewModel
import com.garretec.mobile.domain.discover.TrailerFeedRepository
import com.garretec.mobile.domain.discover.TrailerFeedState
import kotlinx.coroutines.flow.StateFlow

class TrailerFeedViewModel(
    val repository: TrailerFeedRepository,
) : ViewModel() {
    val state: StateFlow<TrailerFeedState> = repository.state
}
