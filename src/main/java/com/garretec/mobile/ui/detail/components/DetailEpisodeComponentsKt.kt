/*
 * Renders the episode section of a series detail screen in Jetpack Compose: a header with a title
 * and season tabs, then a horizontal row of episode cards, or skeleton cards while episodes load.
 * DetailEpisodes picks which episode list to show from DetailUiState and routes callbacks down
 * without calling them itself. SeasonSection switches seasons and opens a dialog that splits the
 * current season into blocks of ten episodes; the chosen block goes back through
 * onEpisodeGroupSelected. EpisodeList owns the scroll state and runs two launched effects that
 * scroll to a pending episode, by index or by id, then call onPendingScrollHandled so the caller
 * can clear the request. Cards for episodes that isTmdbEpisode accepts open a local dialog with
 * the air date instead of calling onEpisodeClick.
 */
package com.garretec.mobile.ui.detail.components

import android.text.format.DateFormat
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import coil3.request.crossfade
import com.garretec.mobile.R
import com.garretec.mobile.ui.detail.models.DetailUiState
import com.garretec.mobile.ui.detail.models.EpisodeGroup
import com.garretec.mobile.ui.detail.models.SeasonInfo
import com.garretec.mobile.ui.theme.ColorsAccessor
import app.media.EpisodeInfo
import app.media.LoadStatus
import app.media.EpisodeDates.isTmdbEpisode
import app.media.EpisodeDates.parseAirDate
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * Draws nothing outside series mode. It also draws nothing when episodes are not loading and both
 * the episode list and the season list are empty.
 */
@Composable
public fun DetailEpisodes(
    uiState: DetailUiState,
    onEpisodeClick: (EpisodeInfo) -> Unit,
    onSeasonSelected: (Int) -> Unit,
    onEpisodeGroupSelected: (EpisodeGroup) -> Unit,
    pendingEpisodeIndex: Int?,
    pendingEpisodeSeason: String?,
    onPendingScrollHandled: () -> Unit,
    modifier: Modifier = Modifier
) {
    if (!uiState.isSeriesMode) return

    // Falls back to the flat uiState.episodes only when there are no seasons and no per-season
    // episodes. Otherwise currentSeasonEpisodes is used even when it is empty, so a season with no
    // episodes shows an empty row rather than the flat list.
    val episodes = if (uiState.seasons.isEmpty() && uiState.currentSeasonEpisodes.isEmpty()) {
        uiState.episodes
    } else {
        uiState.currentSeasonEpisodes
    }

    val loadingState = uiState.episodesLoadingState
    // A Loading state never returns early, so the skeleton can appear. An empty episode list still
    // renders when seasons exist, which keeps the header and tabs visible.
    if (loadingState != LoadStatus.Loading && episodes.isEmpty() && uiState.seasons.isEmpty()) {
        return
    }

    Column(
        modifier = modifier.fillMaxWidth()
    ) {
        SeasonSection(
            seasonCount = uiState.seasonCount,
            episodeCount = uiState.episodeCount,
            seasons = uiState.seasons,
            selectedIndex = uiState.currentSeasonIndex,
            episodes = episodes,
            onSeasonSelect = onSeasonSelected,
            onEpisodeClick = onEpisodeGroupSelected
        )

        Spacer(modifier = Modifier.height(DetailSpacing.Section.dp))

        // Every status other than Loading, including failure states, falls through to the episode
        // row, which may then be empty.
        when (loadingState) {
            LoadStatus.Loading -> {
                LoadingIndicator()
            }
            else -> {
                // pendingEpisodeSeason is passed as the list's title argument, and EpisodeList
                // compares it against episode ids. Both pending values share
                // onPendingScrollHandled as their clearing callback.
                EpisodeList(
                    items = episodes,
                    onSelect = onEpisodeClick,
                    selectedIndex = pendingEpisodeIndex,
                    title = pendingEpisodeSeason,
                    onBack = onPendingScrollHandled,
                )
            }
        }
    }
}

/**
 * Keeps the picker dialog's open flag in local state. When selectedIndex is outside seasons,
 * currentSeason is null. In that case the picker button can still show, but the dialog never
 * opens.
 */
@Composable
public fun SeasonSection(
    seasonCount: Int,
    episodeCount: Int,
    seasons: List<SeasonInfo>,
    selectedIndex: Int,
    episodes: List<EpisodeInfo>,
    onSeasonSelect: (Int) -> Unit,
    onEpisodeClick: (EpisodeGroup) -> Unit,
    modifier: Modifier = Modifier
) {
    var showEpisodeSheet by remember { mutableStateOf(false) }
    // getOrNull absorbs an out-of-range selectedIndex, such as -1, or an index past the end after
    // the season list shrinks.
    val currentSeason = seasons.getOrNull(selectedIndex)

    Column(
        modifier = modifier.fillMaxWidth()
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Picks the richest title the counts allow. Example: 0 seasons and 24 episodes fails
            // the first branch and uses the count-only string with 24. 3 seasons and 24 episodes
            // uses the season-and-episode string.
            val title = when {
                seasonCount > 0 && episodeCount > 0 -> stringResource(R.string.episode_list_title, seasonCount, episodeCount)
                episodeCount > 0 -> stringResource(R.string.episode_list_with_count, episodeCount)
                else -> stringResource(R.string.episode_list)
            }

            // weight(1f) gives the title the leftover width, so a long title ellipsizes instead of
            // pushing the picker button off the row.
            Text(
                text = title,
                modifier = Modifier.weight(1f),
                color = ColorsAccessor.colors.textPrimary,
                fontSize = 18.sp,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )

            // Long seasons get a picker that jumps to a block of episodes
            if (episodes.size > 10) {
                // The button's threshold counts the episodes currently shown. The dialog, however,
                // builds its blocks from the season's episodeCount, so the two numbers can differ.
                OutlinedButton(
                    onClick = { showEpisodeSheet = true },
                    modifier = Modifier.height(36.dp),
                    contentPadding = PaddingValues(horizontal = 8.dp, vertical = 0.dp),
                    colors = ButtonDefaults.outlinedButtonColors(
                        contentColor = ColorsAccessor.colors.accent
                    )
                ) {
                    Icon(
                        imageVector = Icons.Default.KeyboardArrowDown,
                        contentDescription = null,
                        modifier = Modifier.size(18.dp)
                    )
                }
            }
        }

        // Tabs appear only with two or more seasons; a single season gets just the title row.
        if (seasons.size > 1) {
            Spacer(modifier = Modifier.height(DetailSpacing.Subsection.dp))
            EpisodeGroupRow(
                items = seasons,
                selectedIndex = selectedIndex,
                onItemClick = onSeasonSelect,
                modifier = Modifier.padding(start = 16.dp)
            )
        }

        // Picking a block forwards the group first and then closes the dialog.
        if (showEpisodeSheet && currentSeason != null) {
            EpisodeGroupSheet(
                season = currentSeason,
                onDismiss = { showEpisodeSheet = false },
                onEpisodeClick = { group ->
                    onEpisodeClick(group)
                    showEpisodeSheet = false
                }
            )
        }
    }
}

/**
 * Lays out season tabs, not episode groups. Each tab reports its position in items, and that
 * position is what onItemClick receives, so it indexes the caller's seasons list directly.
 */
@Composable
public fun EpisodeGroupRow(
    items: List<SeasonInfo>,
    selectedIndex: Int,
    onItemClick: (Int) -> Unit,
    modifier: Modifier = Modifier
) {
    LazyRow(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        itemsIndexed(items) { index, season ->
            SeasonTab(
                season = season,
                isSelected = index == selectedIndex,
                onClick = { onItemClick(index) }
            )
        }
    }
}

/**
 * The label depends on collectedCount and tmdbEpisodeCount. textColor is a var because the dimming
 * rule below can override it after the label is chosen.
 */
@Composable
public fun SeasonTab(
    season: SeasonInfo,
    isSelected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    val background = if (isSelected) {
        ColorsAccessor.colors.accent
    } else {
        ColorsAccessor.colors.textTertiary.copy(alpha = 0.3f)
    }
    var textColor = if (isSelected) ColorsAccessor.colors.onAccent else ColorsAccessor.colors.textSecondary

    Box(
        modifier = modifier
            .clip(RoundedCornerShape(12.dp))
            .background(background, RectangleShape)
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp),
        contentAlignment = Alignment.Center
    ) {
        val collected = season.collectedCount
        val tmdbEpisodeCount = season.tmdbEpisodeCount

        // The branches are checked in order, so season 0 with a null collected count takes the
        // first branch, not the specials one. Example: season 2 with 5 collected and a TMDB total
        // of 10 uses the ratio string with 2, 5 and 10. The same season with no TMDB total uses
        // the count string with 2 and 5.
        val label = when {
            collected == null -> {
                stringResource(R.string.season_tab_format, season.seasonNumber, season.episodeCount)
            }
            season.seasonNumber == 0 -> {
                stringResource(R.string.season_tab_specials_count, collected)
            }
            tmdbEpisodeCount != null -> {
                stringResource(R.string.season_tab_collected_ratio, season.seasonNumber, collected, tmdbEpisodeCount)
            }
            else -> {
                stringResource(R.string.season_tab_collected_count, season.seasonNumber, collected)
            }
        }

        // Seasons with nothing collected are dimmed unless selected
        if (!isSelected && collected != null && collected == 0) {
            textColor = ColorsAccessor.colors.textTertiary
        }

        Text(
            text = label,
            color = textColor,
            fontSize = 11.sp,
            fontWeight = if (isSelected) FontWeight.SemiBold else FontWeight.Normal
        )
    }
}

/**
 * Stacks a still image, then either a watched badge or a progress ring, then a season/episode
 * label, inside a 90dp box. playProgress is treated as a percentage.
 */
@Composable
public fun EpisodeThumbnail(
    stillPath: String?,
    seasonNumber: Int,
    episodeNumber: Int,
    playProgress: Int?,
    runtime: Int?,
    isWatched: Boolean,
    modifier: Modifier = Modifier
) {
    // Watched takes priority, so a watched episode never shows the ring. Example: playProgress 45
    // becomes 0.45 and sweeps 162 degrees. Zero or null hides the ring, and 150 clamps to a full
    // circle.
    val showProgress = !isWatched && (playProgress ?: 0) > 0
    val progress = if (showProgress && playProgress != null) {
        (playProgress / 100f).coerceIn(0f, 1f)
    } else {
        null
    }

    Box(
        modifier = modifier
            .height(90.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(ColorsAccessor.colors.surface, RectangleShape)
    ) {
        // A null or blank still path skips the image and leaves the surface-colored background
        // showing.
        if (!stillPath.isNullOrBlank()) {
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current)
                    .data(stillPath)
                    .crossfade(true)
                    .build(),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
        }

        if (isWatched) {
            Box(
                modifier = Modifier
                    .padding(6.dp)
                    .size(20.dp)
                    .background(
                        color = ColorsAccessor.colors.accent,
                        shape = CircleShape
                    )
                    .align(Alignment.BottomEnd),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    imageVector = Icons.Default.Check,
                    contentDescription = stringResource(R.string.lbl_watched),
                    modifier = Modifier.size(12.dp),
                    tint = ColorsAccessor.colors.onAccent
                )
            }
        } else if (showProgress) {
            Box(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(6.dp)
                    .size(24.dp)
                    .drawBehind {
                        // The arc starts at -90 degrees, which is 12 o'clock, and sweeps clockwise
                        // over a translucent black disc of the same box size.
                        val strokeWidth = 3.dp.toPx()
                        drawCircle(color = Color.Black.copy(alpha = 0.4f))
                        drawArc(
                            color = Color.White,
                            startAngle = -90f,
                            sweepAngle = 360f * (progress ?: 0f),
                            useCenter = false,
                            style = Stroke(width = strokeWidth)
                        )
                    }
            )
        }

        // Composed last so the season/episode label sits on top of the image in the top-start
        // corner.
        Box(
            modifier = Modifier
                .padding(6.dp)
                .background(Color.Black.copy(alpha = 0.4f), RoundedCornerShape(4.dp))
                .padding(horizontal = 4.dp)
                .align(Alignment.TopStart)
        ) {
            Text(
                text = stringResource(R.string.episode_season_number, seasonNumber, episodeNumber),
                color = ColorsAccessor.colors.accent,
                fontSize = 11.sp,
                fontWeight = FontWeight.SemiBold
            )
        }
    }
}

/**
 * Builds a 160dp-wide clickable card. Episodes accepted by isTmdbEpisode get an air-date pill at
 * the bottom start and a dimmed title. The watched badge and progress ring sit at the bottom end,
 * so they do not overlap the pill.
 */
@Composable
public fun EpisodeRow(
    episode: EpisodeInfo,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    val isTmdbOnly = isTmdbEpisode(episode)

    Column(
        modifier = modifier
            .width(160.dp)
            .clickable(onClick = onClick)
    ) {
        Box(modifier = Modifier.fillMaxWidth()) {
            EpisodeThumbnail(
                stillPath = episode.stillPath,
                seasonNumber = episode.seasonNumber,
                episodeNumber = episode.episodeNumber,
                playProgress = episode.playProgress,
                runtime = episode.runtime,
                isWatched = episode.isWatched,
                modifier = Modifier.fillMaxWidth()
            )

            if (isTmdbOnly) {
                Box(
                    modifier = Modifier
                        .align(Alignment.BottomStart)
                        .padding(6.dp)
                        .background(Color.Black.copy(alpha = 0.35f), RoundedCornerShape(10.dp))
                        .padding(horizontal = 6.dp)
                ) {
                    Text(
                        text = formatAirDate(episode),
                        color = Color.White.copy(alpha = 0.9f),
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Medium,
                        maxLines = 1
                    )
                }
            }
        }

        Spacer(modifier = Modifier.height(8.dp))

        Text(
            text = episode.title,
            color = if (isTmdbOnly) ColorsAccessor.colors.textTertiary else ColorsAccessor.colors.textPrimary,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }
}

/**
 * Composable because it uses remember and stringResource, so it can only be called during
 * composition. When parseAirDate returns null, it falls back to the not-collected string.
 */
@Composable
public fun formatAirDate(episode: EpisodeInfo): String {
    val airDate = parseAirDate(episode)
    return if (airDate != null) {
        val formatter = remember {
            // getBestDateTimePattern turns the month-and-day skeleton into the locale's own order,
            // for example month before day in one locale and day before month in another. The
            // formatter is remembered with no keys, so it is built once per call site and keeps
            // the locale it was built with.
            DateTimeFormatter.ofPattern(DateFormat.getBestDateTimePattern(Locale.getDefault(), "MMMd"))
        }
        stringResource(R.string.episode_airs_on, airDate.format(formatter))
    } else {
        stringResource(R.string.episode_not_collected)
    }
}

@Composable
public fun EpisodeList(
    items: List<EpisodeInfo>,
    onSelect: (EpisodeInfo) -> Unit,
    selectedIndex: Int?,
    title: String?,
    onBack: () -> Unit,
    modifier: Modifier = Modifier
) {
    // One LazyListState is shared by the row and both scroll effects, so they all move the same
    // list.
    val listState = rememberLazyListState()

    // Keyed on the list size so an index that is out of range while episodes are still arriving is
    // retried as the list grows. onBack runs only after a successful scroll. Example: index 12
    // with 8 items does nothing; once the list reaches 20 items, it scrolls and then clears.
    LaunchedEffect(selectedIndex, items.size) {
        if (selectedIndex != null && selectedIndex in items.indices) {
            listState.animateScrollToItem(selectedIndex)
            onBack()
        }
    }

    // Matches the pending value, an episode id, against each episode's id and scrolls to it.
    // onBack runs even when nothing matches, so an unknown value is dropped rather than retried.
    LaunchedEffect(title, items) {
        if (title != null && items.isNotEmpty()) {
            val index = items.indexOfFirst { it.id == title }
            if (index >= 0) {
                listState.animateScrollToItem(index)
            }
            onBack()
        }
    }

    // Holds the episode whose info dialog is open; null means no dialog. It uses remember, so the
    // value survives recomposition but not a configuration change.
    var selected by remember { mutableStateOf<EpisodeInfo?>(null) }

    LazyRow(
        modifier = modifier.fillMaxWidth(),
        state = listState,
        contentPadding = PaddingValues(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        items(items) { episode ->
            EpisodeRow(
                episode = episode,
                onClick = {
                    // Episodes known only from TMDB cannot be played, so show their details instead
                    if (isTmdbEpisode(episode)) {
                        selected = episode
                    } else {
                        onSelect(episode)
                    }
                }
            )
        }
    }

    // The dialog is composed after the row, and dismissing it clears selected, which removes the
    // dialog on the next composition.
    selected?.let { episode ->
        EpisodeDetailSheet(
            episode = episode,
            onDismiss = { selected = null }
        )
    }
}

/**
 * Shows the episode title and its formatted air date. Both the OK button and a dismiss request
 * call onDismiss.
 */
@Composable
public fun EpisodeDetailSheet(
    episode: EpisodeInfo,
    onDismiss: () -> Unit
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onDismiss) {
                Text(stringResource(android.R.string.ok))
            }
        },
        title = {
            Text(text = episode.title)
        },
        text = {
            Text(text = formatAirDate(episode))
        }
    )
}

@Composable
public fun EpisodeGroupSheet(
    season: SeasonInfo,
    onDismiss: () -> Unit,
    onEpisodeClick: (EpisodeGroup) -> Unit,
    modifier: Modifier = Modifier
) {
    // Split the season into blocks of ten episodes
    val groups = remember(season.episodeCount) {
        // Recomputed only when episodeCount changes, so the same season keeps the same group
        // objects across recompositions.
        val totalEpisodes = season.episodeCount
        buildList {
            var start = 1
            while (start <= totalEpisodes) {
                // Example: 23 episodes gives 1-10, 11-20 and 21-23. 21 episodes makes a last
                // single-episode block labelled "21". 0 or a negative count skips the loop, so the
                // dialog shows only the title and cancel.
                val end = minOf(start + 9, totalEpisodes)
                add(EpisodeGroup(start, end, if (start == end) start.toString() else "$start-$end"))
                start = end + 1
            }
        }
    }

    // The confirm slot is empty because tapping a block is the confirming action; cancel and an
    // outside tap both dismiss.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {},
        dismissButton = {
            TextButton(onClick = onDismiss) {
                Text(stringResource(android.R.string.cancel))
            }
        },
        title = {
            Text(text = stringResource(R.string.season_tab_format, season.seasonNumber, season.episodeCount))
        },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                groups.forEach { group ->
                    EpisodeGroupButton(
                        group = group,
                        onClick = { onEpisodeClick(group) }
                    )
                }
            }
        }
    )
}

/**
 * Renders one block as a full-width 40dp button showing the group's label. The group is forwarded
 * only through the caller's onClick.
 */
@Composable
public fun EpisodeGroupButton(
    group: EpisodeGroup,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    Button(
        onClick = onClick,
        modifier = modifier
            .fillMaxWidth()
            .height(40.dp),
        shape = RoundedCornerShape(8.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = ColorsAccessor.colors.textTertiary.copy(alpha = 0.3f),
            contentColor = ColorsAccessor.colors.textPrimary
        )
    ) {
        Text(text = group.label)
    }
}

/**
 * Shows four fixed placeholder cards with the same padding and spacing as EpisodeList, so the
 * layout does not shift when real cards replace them.
 */
@Composable
public fun LoadingIndicator(modifier: Modifier = Modifier) {
    LazyRow(
        modifier = modifier.fillMaxWidth(),
        contentPadding = PaddingValues(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        items(4) {
            EpisodeSkeleton()
        }
    }
}

/**
 * Mirrors EpisodeRow's 160dp width and 90dp thumbnail height. The two bars below stand in for text
 * lines, at a fixed 50dp and 80% of the card width.
 */
@Composable
public fun EpisodeSkeleton(modifier: Modifier = Modifier) {
    Column(
        modifier = modifier.width(160.dp)
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(90.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(ColorsAccessor.colors.textTertiary.copy(alpha = 0.2f), RectangleShape)
        )

        Spacer(modifier = Modifier.height(8.dp))

        Box(
            modifier = Modifier
                .width(50.dp)
                .height(12.dp)
                .background(ColorsAccessor.colors.textTertiary.copy(alpha = 0.2f), MaterialTheme.shapes.small)
        )

        Spacer(modifier = Modifier.height(4.dp))

        Box(
            modifier = Modifier
                .fillMaxWidth(0.8f)
                .height(14.dp)
                .background(ColorsAccessor.colors.textTertiary.copy(alpha = 0.2f), MaterialTheme.shapes.small)
        )
    }
}
