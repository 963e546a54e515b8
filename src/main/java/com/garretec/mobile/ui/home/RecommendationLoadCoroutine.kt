/*
 * Requests user recommendations with an argument of 10 and records the result in the view model's
 * UI state. The loading flag is set and the previous error cleared before the request. Afterwards,
 * either the list or an error message is stored.
 */
package com.garretec.mobile.ui.home

import kotlinx.coroutines.flow.update
import timber.log.Timber

suspend fun HomeViewModel.loadRecommendationsCoroutine() {
    // Unlike the hero load, this sets the loading flag on every call.
    _uiState.update {
        it.copy(isRecommendationsLoading = true, recommendationError = null)
    }
    try {
        val recommendations = getUserRecommendationsUseCase(10)
        _uiState.update {
            it.copy(
                isRecommendationsLoading = false,
                recommendations = recommendations,
                recommendationError = null
            )
        }
        Timber.d("🎯 [Home] Recommendations loaded: ${recommendations.size}")
    } catch (e: Exception) {
        Timber.e(e, "🎯 [Home] Failed to load recommendations")
        // Previously loaded recommendations are kept; only the flag and the error text change. A
        // null exception message appears as the text null.
        _uiState.update {
            it.copy(
                isRecommendationsLoading = false,
                recommendationError = "推荐加载失败: ${e.message}"
            )
        }
    }
}
