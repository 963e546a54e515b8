/*
 * Adapts a continue-watching click into a plain function value: each call launches a coroutine on
 * the given scope that runs the view model's primary action for the clicked item.
 */
package com.garretec.mobile.ui.home

import com.garretec.mobile.domain.playback.ContinueWatchingItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ContinueWatchingClickHandler(
    val scope: CoroutineScope,
    val viewModel: HomeViewModel,
    val onItemPicked: (ContinueWatchingItem) -> Unit,
) : (ContinueWatchingItem) -> Unit {

    /**
     * ContinueWatching 点击处理
     */
    override fun invoke(item: ContinueWatchingItem) {
        scope.launch {
            // The same item goes to the view model, and onItemPicked receives it through the
            // callback lambda.
            viewModel.onContinueWatchingPrimary(item) { onItemPicked(item) }
        }
    }

}
