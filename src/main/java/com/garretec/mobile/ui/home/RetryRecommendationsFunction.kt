/*
 * Returns a retry callback that logs, then launches RecommendationLoadCoroutine in viewModelScope;
 * each call starts a new load.
 */
package com.garretec.mobile.ui.home

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import timber.log.Timber

fun RetryRecommendationsFunction(viewModel: HomeViewModel): () -> Unit = { Timber.i("🎯 [Home] Retrying recommendations"); viewModel.viewModelScope.launch { RecommendationLoadCoroutine(viewModel) } }
