/*
 * Writes one timing log line describing the trailer framing, the hero size in dp and whether the
 * fade uses an overlay or a mask.
 */
package com.garretec.mobile.ui.detail.herotrailer

import com.garretec.mobile.domain.detail.herotrailer.HeroTrailerFraming
import com.garretec.tv.data.model.TrailerInfo

private fun TrailerFramingLogger(
    framing: HeroTrailerFraming,
    widthDp: Float,
    height: Float,
    useOverlay: Boolean,
    trailer: TrailerInfo,
    startedAt: Long
) {
    // The logged scale is the frame height divided by 270.
    logTiming(trailer, startedAt, "framing scale=${framing.frameHeight / 270} offsetYdp=${framing.offsetY} heroDp=${widthDp}x$height fadeMode=${if (useOverlay) "overlay" else "mask"}")
}
