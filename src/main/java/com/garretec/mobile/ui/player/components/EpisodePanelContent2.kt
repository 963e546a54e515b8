/*
 * Renders the side panel listing a show's episodes, and what it draws depends on the
 * EpisodePanelState it receives. A Ready state gives a season-filtered episode list, Loading gives
 * a spinner, and Error gives a message with retry and close buttons. The composable keeps no state
 * of its own. Season choice, episode taps, retries and closing all go back to the caller through
 * the callbacks, and the caller is expected to pass in a new panelState in response.
 */
package com.garretec.mobile.ui.player.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garretec.mobile.ui.player.models.EpisodeItem
import com.garretec.mobile.ui.player.models.EpisodePanelState
import app.resources.StringResources

@Composable
internal fun EpisodePanelContent(
    panelState: EpisodePanelState,
    onSeasonChange: (Int) -> Unit,
    onEpisodeClick: (EpisodeItem) -> Unit,
    onRetry: () -> Unit,
    onClose: () -> Unit,
) {
    // The same fixed 240 dp wide, full-height, translucent dark backdrop is drawn for every state,
    // so the panel keeps its size while switching between loading, error and list content.
    Box(
        modifier =
            Modifier
                .fillMaxHeight(1f)
                .width(240.dp)
                .background(
                    color = Color.Black.copy(alpha = 0.85f),
                    shape = RectangleShape,
                ),
    ) {
        // Any state other than Ready, Loading or Error falls to the final branch and leaves the
        // backdrop empty.
        when (panelState) {
            is EpisodePanelState.Ready -> {
                val episodesForSeason =
                    panelState.episodes
                        .filter { !it.mediaId.startsWith("tmdb://") }
                        .let {
                            // A null currentSeason shows every remaining episode; otherwise only
                            // exact matches stay. For example, currentSeason 2 keeps episodes with
                            // seasonNumber 2 and drops seasons 1 and 3, and if nothing matches the
                            // list is simply empty.
                            if (panelState.currentSeason != null) {
                                it.filter { ep -> ep.seasonNumber == panelState.currentSeason }
                            } else {
                                it
                            }
                        }

                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Top,
                ) {
                    // The season bar appears only when there are at least two seasons to choose
                    // from; with one or none, the list starts at the top of the panel.
                    if (panelState.availableSeasons.size > 1) {
                        SeasonFilterBar(
                            seasons = panelState.availableSeasons,
                            currentSeason = panelState.currentSeason,
                            onSeasonSelected = onSeasonChange,
                        )
                    }

                    // Horizontal padding keeps items off the panel edges, and the 24 dp bottom
                    // content padding lets the last item scroll clear of the bottom edge.
                    LazyColumn(
                        modifier = Modifier.fillMaxSize().padding(horizontal = 16.dp),
                        contentPadding = PaddingValues(top = 8.dp, bottom = 24.dp),
                        verticalArrangement = Arrangement.spacedBy(12.dp),
                    ) {
                        // Each tap passes the tapped EpisodeItem itself to onEpisodeClick; nothing
                        // here changes panelState directly.
                        items(episodesForSeason) { episode ->
                            EpisodeListItem(
                                episode = episode,
                                onClick = { onEpisodeClick(episode) },
                            )
                        }
                    }
                }
            }

            is EpisodePanelState.Loading -> {
                // While Loading, the spinner and label are centred in the panel; no progress value
                // is given, so the indicator is indeterminate.
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    CircularProgressIndicator(
                        color = Color.White,
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                    Text(
                        text = stringResource(StringResources.loading),
                        color = Color.White.copy(alpha = 0.8f),
                        fontSize = 14.sp,
                    )
                }
            }

            is EpisodePanelState.Error -> {
                Column(
                    modifier =
                        Modifier
                            .fillMaxSize()
                            .padding(16.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // The icon has no content description, so accessibility services rely on the
                    // error text below it.
                    Icon(
                        imageVector = Icons.Default.Clear,
                        contentDescription = null,
                        tint = Color(0xFFFF6B6B),
                        modifier = Modifier.size(48.dp),
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                    Text(
                        text = stringResource(StringResources.episode_panel_load_error),
                        color = Color.White,
                        fontSize = 14.sp,
                        textAlign = TextAlign.Center,
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                    // The message carried by the Error state appears under the generic heading,
                    // cut to two lines with an ellipsis so a long message cannot push the buttons
                    // out of the panel.
                    Text(
                        text = panelState.message,
                        color = Color.White.copy(alpha = 0.6f),
                        fontSize = 12.sp,
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                    // Retry only calls onRetry, and the panel keeps showing the error until the
                    // caller supplies a different state.
                    Button(
                        onClick = { onRetry() },
                        colors =
                            ButtonDefaults.buttonColors(
                                containerColor = Color(0xFFBB86FC),
                            ),
                    ) {
                        Text(text = stringResource(StringResources.retry))
                    }
                    Spacer(modifier = Modifier.height(8.dp))
                    // Close offers a way out of the error state without retrying; it only calls
                    // onClose.
                    Button(
                        onClick = { onClose() },
                        colors =
                            ButtonDefaults.buttonColors(
                                containerColor = Color.DarkGray,
                            ),
                    ) {
                        Text(text = stringResource(StringResources.close))
                    }
                }
            }

            else -> Unit
        }
    }
}
