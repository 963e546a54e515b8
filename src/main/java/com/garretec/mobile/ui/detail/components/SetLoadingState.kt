/*
 * Takes a Coil Loading painter state and sets the shared state back to Loading, so anything
 * reading it recomposes.
 */
package com.garretec.mobile.ui.detail.components

import androidx.compose.runtime.MutableState
import coil3.compose.AsyncImagePainter

class SetLoadingState(
    val state: MutableState<LoadState>
) : Function1<AsyncImagePainter.State.Loading, Unit> {
    override fun invoke(it: AsyncImagePainter.State.Loading) { state.value = LoadState.Loading }
}
