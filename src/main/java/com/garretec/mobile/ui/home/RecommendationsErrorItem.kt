/*
 * Shows the recommendations error message through RetryMessage. The retry action is a
 * viewModel::refreshRecommendations reference remembered per view model, so it stays stable across
 * recompositions.
 */
package com.garretec.mobile.ui.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

class RecommendationsErrorItem(
    val viewModel: HomeViewModel,
    val message: String
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        RetryMessage(
            message = message,
            onRetry = remember(viewModel) { viewModel::refreshRecommendations },
            null
        )
    }
}
