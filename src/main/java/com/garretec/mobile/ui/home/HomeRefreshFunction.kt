/*
 * Performs the same steps as HomeRefreshAction using positional arguments. It launches a forced
 * loadHero on viewModelScope, then requests a forced Emby resume sync without awaiting the load.
 */
package com.garretec.mobile.ui.home

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import timber.log.Timber

class HomeRefreshFunction(
    val viewModel: HomeViewModel
) : () -> Unit {
    override fun invoke() {
        Timber.i("🏠 [HOME] Manual refresh triggered, reloading Hero data")
        viewModel.viewModelScope.launch {
            viewModel.loadHero(true)
        }
        viewModel.triggerEmbyResumeSync("manual_refresh", true)
    }
}
