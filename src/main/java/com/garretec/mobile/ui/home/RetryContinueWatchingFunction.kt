/*
 * Returns a retry callback that logs, then launches ContinueWatchingLoader in viewModelScope; each
 * call starts a new load.
 */
package com.garretec.mobile.ui.home

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import timber.log.Timber

fun RetryContinueWatchingFunction(viewModel: HomeViewModel): () -> Unit = { Timber.i("🏠 [HOME] Retry continue watching triggered"); viewModel.viewModelScope.launch { ContinueWatchingLoader(viewModel) } }
