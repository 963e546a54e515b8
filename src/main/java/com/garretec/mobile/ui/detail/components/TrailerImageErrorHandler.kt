/*
 * Error callback for a trailer thumbnail's image load. It marks the shared load state as an error
 * on every failure and, when notifyOnError is set, passes the trailer to onError.
 */
package com.garretec.mobile.ui.detail.components

import androidx.compose.runtime.MutableState

import coil3.compose.AsyncImagePainter

import com.garretec.tv.data.model.TrailerInfo

public class TrailerImageErrorHandler internal constructor(
  public val notifyOnError: Boolean,
  public val onError: (TrailerInfo, String) -> Unit,
  public val trailer: TrailerInfo,
  public val painterState: MutableState<LoadState>,
  public val errorReported: MutableState<Boolean>,
) : (AsyncImagePainter.State.Error) -> Unit {
  public override operator fun invoke(it: AsyncImagePainter.State.Error) {
    painterState.value = LoadState.Error
    // Report the failure only once per thumbnail
    if (notifyOnError && errorReported.value == false) {
      // This is set before onError runs, so any later error that shares this state skips the
      // report.
      errorReported.value = true
      onError.invoke(trailer, "error")
    }
  }
}
