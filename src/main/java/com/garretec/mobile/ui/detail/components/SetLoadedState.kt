/*
 * Takes a Coil Success painter state and sets the shared state to Loaded, so anything reading it
 * recomposes.
 */
package com.garretec.mobile.ui.detail.components

import androidx.compose.runtime.MutableState
import coil3.compose.AsyncImagePainter

class SetLoadedState(
    val state: MutableState<LoadState>
) : Function1<AsyncImagePainter.State.Success, Unit> {
    override fun invoke(it: AsyncImagePainter.State.Success) { state.value = LoadState.Loaded }
}
