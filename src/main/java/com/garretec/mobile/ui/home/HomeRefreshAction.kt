/*
 * A manual refresh callback that logs, then launches loadHero(forceRefresh = true) in
 * viewModelScope. It requests a forced Emby resume sync without waiting for that load to finish.
 */
package com.garretec.mobile.ui.home

import androidx.lifecycle.viewModelScope
import timber.log.Timber
import kotlinx.coroutines.launch

class HomeRefreshAction(
    val viewModel: HomeViewModel
) : () -> Unit {
    override fun invoke() {
        Timber.i("🏠 [HOME] Manual refresh triggered, reloading Hero data")
        viewModel.viewModelScope.launch {
            viewModel.loadHero(forceRefresh = true)
        }
        // Sync anche col refresh manuale (forza = true).
        viewModel.triggerEmbyResumeSync(reason = "manual_refresh", force = true)
    }
}
