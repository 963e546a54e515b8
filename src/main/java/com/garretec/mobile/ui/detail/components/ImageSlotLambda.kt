/*
 * Provides an image slot that draws no content of its own. When p3.D returns false for the flags
 * in p4, the slot skips its group, and otherwise it simply returns.
 */
package com.garretec.mobile.ui.detail.components

import androidx.compose.runtime.Composer
import coil3.compose.AsyncImagePainter
import coil3.compose.SubcomposeAsyncImageScope
import kotlin.jvm.functions.Function4

class ImageSlotLambda :
    Function4<SubcomposeAsyncImageScope, AsyncImagePainter.State.b_2, Composer, Int, Unit> {
  override fun invoke(
    p1: SubcomposeAsyncImageScope,
    p2: AsyncImagePainter.State.b_2,
    p3: Composer,
    p4: Int,
  ): Unit {
    if (!p3.D(p4 and 1, p4 and 0x81 != 128)) {
      p3.skipToGroupEnd()
    }
  }
}
