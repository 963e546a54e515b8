/*
 * Renders one trailer inside a BoxWithConstraints, sizing the web player to the widest 16:9 frame
 * that fits the box. The trailer item, playback state, flags and callbacks go to TrailerWebPlayer
 * unchanged, with index passed as listIndex and the item's id as index.
 */
package com.garretec.mobile.ui.player

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garretec.tv.data.model.TrailerInfo

class TrailerBoxContent(
    val trailerState: TrailerPlayerItem,
    val playerState: TrailerPlayback,
    val autoPlay: Boolean,
    val requestCode: Int,
    val title: String,
    val index: Int,
    val onPlayClick: (Int, TrailerInfo) -> Unit,
    val onSelect: (Int) -> Unit
) : @Composable BoxWithConstraintsScope.() -> Unit {

    @Composable
    override fun invoke(boxScope: BoxWithConstraintsScope) {
        val srcWidth = boxScope.maxWidth
        val srcHeight = boxScope.maxHeight

        // This is the width a 16:9 frame needs at full available height, with a negative height
        // clamped to zero first.
        val heightBased = (srcHeight.coerceAtLeast(0.dp) * (16f / 9f))
        // Taking the smaller keeps the frame inside the box: 400dp by 180dp gives 320dp from
        // height, so width is 320dp, while 300dp by 180dp stays 300dp.
        val targetWidth = minOf(srcWidth, heightBased).coerceAtLeast(0.dp)

        TrailerWebPlayer(
            trailer = trailerState.trailer,
            index = trailerState.id,
            playerState = playerState,
            autoPlay = autoPlay,
            requestCode = requestCode,
            title = title,
            listIndex = index,
            modifier = Modifier.width(targetWidth),
            onPlayClick = onPlayClick,
            onSelect = onSelect
        )
    }
}
