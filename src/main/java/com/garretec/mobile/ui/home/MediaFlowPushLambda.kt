/*
 * Logs the size of each media list the flow emits, then hands the whole list to the view model's
 * pushMediaState.
 */
package com.garretec.mobile.ui.home

import timber.log.Timber

internal class MediaFlowPushLambda(private val viewModel: HomeViewModel) : suspend (List<Any>) -> Unit {
    override suspend fun invoke(list: List<Any>) {
        Timber.i("\uD83C\uDFE0 [HOME] Flow pushed ${list.size} items")
        viewModel.pushMediaState(list)
    }
}
