/*
 * Holds a fixed "从头播放" label for use in a row and a custom slider track drawn from two nested
 * boxes.
 */
package com.garretec.mobile.ui.detail

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SliderState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.graphics.Color

@Composable
fun RowScope.RestartFromBeginningLabel() {
    // Plain text with no color override, so it uses the surrounding text style.
    Text("从头播放")
}

/**
 * 滑块轨道：底层半透明，前景宽度按滑块值填充。
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SliderTrack(sliderState: SliderState) {
    // The track is 4dp tall with a 2dp corner radius, which gives it fully rounded ends.
    Box(
        Modifier.fillMaxWidth().height(4.dp)
            .background(Color.White.copy(alpha = 0.24f), RoundedCornerShape(2.dp))
    ) {
        // sliderState.value is used directly as the width fraction, so the fill lines up only for
        // values from 0 to 1. For example, 0.25 fills a quarter of the track.
        Box(
            Modifier.fillMaxWidth(sliderState.value).fillMaxHeight()
                .background(Color.White, RoundedCornerShape(2.dp))
        )
    }
}
