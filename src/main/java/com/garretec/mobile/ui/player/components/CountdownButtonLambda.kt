/*
 * Composable row content for a countdown button. It draws an 18 dp play icon with no content
 * description, then a semibold label 4 dp after it, built from a string resource with the
 * remaining seconds.
 */
package com.garretec.mobile.ui.player.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.garretec.mobile.R

@Composable
internal fun RowScope.CountdownButtonLambda(
    remainingSeconds: MutableIntState,
) {
    run {
        val icon = Icons.Filled.PlayArrow
        Icon(
            icon,
            contentDescription = null,
            modifier = Modifier.size(18.dp),
        )
        // Reading intValue during composition subscribes to the state, so each change to
        // remainingSeconds recomposes this label with the new count.
        Text(
            text = stringResource(R.string.up_next_play_now_countdown, remainingSeconds.intValue),
            modifier = Modifier.padding(start = 4.dp),
            fontWeight = FontWeight.SemiBold,
        )
    }
}
