/*
 * States of one default discovery content load: loading, a list of results, an empty result, or a
 * failure whose message may be null.
 */
package com.garretec.mobile.ui.discover

import app.discover.DiscoveryUiModel

/** One step of a default-content load as GetDiscoveryDefaultContentUseCase emits it. */
sealed class DiscoveryUiState {
    /**
     * Loading and Empty carry no data, so each is a single shared object.
     */
    object Loading : DiscoveryUiState()

    data class Success(val data: List<DiscoveryUiModel>) : DiscoveryUiState()

    object Empty : DiscoveryUiState()

    data class Error(val message: String?) : DiscoveryUiState()
}
