/*
 * Renders the up-next card with a heading, an episode label and a row holding a play-now button
 * and a cancel button. The episode label is built from the season and episode code and the title.
 * The remaining-seconds state is owned here and handed to CountdownButtonLambda to display. A
 * keyed effect decrements that state and, when it reaches zero, calls the newest onPlayNow. The
 * card's own modifier only adds the width cap, background and padding on top of what the caller
 * passes.
 */
package com.garretec.mobile.ui.player.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garretec.mobile.ui.player.models.EpisodeItem
import kotlinx.coroutines.delay
import app.resources.StringResources

/**
 * Card "Up Next": đếm ngược 5 giây rồi tự gọi onPlayNow. Bộ đếm và coroutine đếm ngược
 * được tạo lại khi item.mediaId đổi.
 */
@Composable
internal fun upNextCard(
    item: EpisodeItem,
    onPlayNow: () -> Unit,
    onCancel: () -> Unit,
    modifier: Modifier
) {
    // Keyed on mediaId, so a new item starts again at 5, while recompositions with the same item
    // keep the current count.
    val remaining = remember(item.mediaId) { mutableIntStateOf(5) }
    // Lets the long-running effect call the newest onPlayNow without restarting the countdown when
    // the caller passes a new lambda.
    val latestOnPlayNow by rememberUpdatedState(onPlayNow)
    // Cancelled and relaunched when mediaId changes, and cancelled when the card leaves
    // composition, in which case onPlayNow is not reached.
    LaunchedEffect(item.mediaId) {
        // Starting at 5, five one-second waits bring the count to 0, so onPlayNow runs about 5
        // seconds after launch.
        while (remaining.intValue > 0) {
            delay(1000)
            remaining.intValue--
        }
        latestOnPlayNow()
    }
    // Joins the present parts with " · ". The code needs both season and episode numbers, a blank
    // title is dropped, and if neither part is present the label is an empty string.
    val episodeLabel = listOfNotNull(
        if (item.seasonNumber != null && item.episodeNumber != null)
            stringResource(StringResources.up_next_episode_code, item.seasonNumber, item.episodeNumber) else null,
        item.title.takeIf { it.isNotBlank() }
    ).joinToString(" · ")
    Column(
        modifier = modifier
            .widthIn(max = 300.dp)
            .background(
                Color.Black.copy(alpha = 0.78f),
                RoundedCornerShape(14.dp)
            )
            .padding(14.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Text(
            text = stringResource(StringResources.up_next_title),
            color = Color.White.copy(alpha = 0.7f),
            fontSize = 12.sp,
            fontWeight = FontWeight.SemiBold
        )
        Text(
            text = episodeLabel,
            color = Color.White,
            fontSize = 15.sp,
            fontWeight = FontWeight.SemiBold,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2
        )
        Row(
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Button(
                onClick = onPlayNow,
                modifier = Modifier.heightIn(min = 44.dp),
                colors = ButtonDefaults.buttonColors(containerColor = Color.White, contentColor = Color.Black)
            ) {
                // Receives the state object rather than its current value, so it can read each new
                // count as the effect decrements it.
                CountdownButtonLambda(remaining)
            }
            TextButton(onClick = onCancel, modifier = Modifier.heightIn(min = 44.dp)) {
                Text(text = stringResource(StringResources.up_next_cancel))
            }
        }
    }
}
