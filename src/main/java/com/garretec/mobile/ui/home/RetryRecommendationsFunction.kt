package com.garretec.mobile.ui.home

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import logging.AppLogger

/**
 * Each call launches another RecommendationLoadCoroutine in viewModelScope. Earlier loads are not
 * cancelled first.
 */
fun RetryRecommendationsFunction(viewModel: HomeViewModel): () -> Unit = { AppLogger.i("🎯 [Home] Retrying recommendations"); viewModel.viewModelScope.launch { RecommendationLoadCoroutine(viewModel) } }
