package com.garretec.mobile.ui.detail.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.media.CastMember
import app.media.LoadStatus
import app.resources.StringResources

import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import coil3.request.crossfade

import com.garretec.mobile.R
import com.garretec.mobile.ui.detail.models.DetailUiState
import com.garretec.mobile.ui.detail.models.LoadState
import com.garretec.mobile.ui.theme.AppTheme
import ratings.RatingConfigs

/**
 * Renders a remote poster or profile image inside a fixed-size box.
 *
 * When [path] is null, blank, or fails to load, a person icon is shown instead.
 * Paths that are already absolute URLs are used as-is; relative paths are resolved against
 * the image base URL.
 *
 * @param path URL or relative image path, or null to show the placeholder icon.
 * @param contentDescription Accessibility label forwarded to the underlying image.
 * @param width Display width in dp.
 * @param height Display height in dp.
 * @param modifier [Modifier] applied to the outer [Box].
 */
@Composable
public fun ImageCard(
  path: String?,
  contentDescription: String?,
  width: Float,
  height: Float,
  modifier: Modifier = Modifier,
) {
  // Keyed on path, so a new path clears an earlier failure and the new image is tried again.
  var loadFailed by remember(path) { mutableStateOf(false) }

  val showImage = !path.isNullOrBlank() && !loadFailed

  val imageUrl = if (path != null) {
    when {
      path.startsWith("http://") || path.startsWith("https://") -> path
      else -> "https://images.example/t/p/w185$path"
    }
  } else {
    null
  }

  Box(
    modifier = modifier
      .width(width.dp)
      .height(height.dp)
      .clip(RoundedCornerShape(8.dp))
      .background(AppTheme.colors.surface),
    contentAlignment = Alignment.Center,
  ) {
    // showImage already rules out a blank path, and both branches above then give a non-blank URL,
    // so this check only narrows the nullable type.
    if (showImage && !imageUrl.isNullOrBlank()) {
      AsyncImage(
        model = ImageRequest.Builder(LocalContext.current)
          .data(imageUrl)
          .crossfade(true)
          .build(),
        contentDescription = contentDescription,
        contentScale = ContentScale.Crop,
        modifier = Modifier.fillMaxWidth().height(height.dp),
        onError = { loadFailed = true },
      )
    }
    // This is the complement of the image condition above, so exactly one of image or icon is
    // drawn.
    if (!showImage) {
      Icon(
        imageVector = Icons.Default.Person,
        contentDescription = null,
        modifier = Modifier.size((0.33f * height).dp),
        tint = AppTheme.colors.textTertiary,
      )
    }
  }
}

/**
 * Renders a single cast member as a vertical column: profile image with icon fallback,
 * followed by the member's name and character.
 *
 * @param member Cast member data.
 * @param width Column width in dp.
 * @param height Image height in dp.
 * @param onClick If non-null, a [Modifier.clickable] is applied to the column.
 * @param modifier [Modifier] applied to the column.
 */
@Composable
public fun CastMemberItem(
  member: CastMember,
  width: Float,
  height: Float,
  onClick: (() -> Unit)? = null,
  modifier: Modifier = Modifier,
) {
  // Font padding is dropped so the two single-line labels sit close under the image.
  val textStyle = MaterialTheme.typography.bodySmall.copy(
    platformStyle = PlatformTextStyle(includeFontPadding = false),
  )
  Column(
    modifier = modifier
      .width(width.dp)
      .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier),
    horizontalAlignment = Alignment.CenterHorizontally,
    verticalArrangement = Arrangement.Top,
  ) {
    ImageCard(
      path = member.profilePath,
      contentDescription = member.name,
      width = width,
      height = height,
    )
    Spacer(modifier = Modifier.height(6.dp))
    Text(
      text = member.name,
      modifier = Modifier.fillMaxWidth(),
      color = AppTheme.colors.textPrimary,
      fontSize = 13.sp,
      fontWeight = FontWeight.Medium,
      textAlign = TextAlign.Center,
      lineHeight = 16.sp,
      overflow = TextOverflow.Ellipsis,
      maxLines = 1,
      style = textStyle,
    )
    Text(
      text = member.character,
      modifier = Modifier.fillMaxWidth().offset(y = (-2).dp),
      color = AppTheme.colors.textSecondary,
      fontSize = 11.sp,
      textAlign = TextAlign.Center,
      lineHeight = 13.sp,
      overflow = TextOverflow.Ellipsis,
      maxLines = 1,
      style = textStyle,
    )
  }
}

/** Static placeholder matching the cast item layout: an image frame and two text bars. */
@Composable
public fun ShimmerPlaceholder(width: Float, height: Float, modifier: Modifier = Modifier) {
  Column(
    modifier = modifier.width(width.dp),
    horizontalAlignment = Alignment.CenterHorizontally,
    verticalArrangement = Arrangement.Top,
  ) {
    Box(
      modifier = Modifier
        .width(width.dp)
        .height(height.dp)
        .clip(RoundedCornerShape(8.dp))
        .background(AppTheme.colors.textTertiary.copy(alpha = 0.2f)),
    )
    Spacer(modifier = Modifier.height(8.dp))
    Box(
      modifier = Modifier
        .fillMaxWidth(0.8f)
        .height(14.dp)
        .background(AppTheme.colors.textTertiary.copy(alpha = 0.2f), MaterialTheme.shapes.small),
    )
    Spacer(modifier = Modifier.height(4.dp))
    Box(
      modifier = Modifier
        .fillMaxWidth(0.6f)
        .height(11.dp)
        .background(AppTheme.colors.textTertiary.copy(alpha = 0.15f), MaterialTheme.shapes.small),
    )
  }
}

/**
 * Horizontal cast row sized from the available width; [onItemClick] receives the member
 * and its index.
 */
@Composable
public fun CastList(
  items: List<CastMember>,
  onItemClick: ((CastMember, Int) -> Unit)?,
  modifier: Modifier = Modifier,
) {
  BoxWithConstraints(modifier = modifier.fillMaxWidth()) {
    // Items are a quarter of the row width with a 2:3 image. A 360 dp row gives 90 dp items with
    // 135 dp tall images.
    val itemWidth = maxWidth.value / 4f
    LazyRow {
      itemsIndexed(items) { index, member ->
        CastMemberItem(
          member = member,
          width = itemWidth,
          height = itemWidth * 1.5f,
          onClick = onItemClick?.let { click -> { click(member, index) } },
        )
      }
    }
  }
}

/**
 * Renders the cast section of the detail screen.
 *
 * Displays the [StringResources.lbl_cast_crew] heading followed by the cast row. While
 * [DetailUiState.castLoadingState] is [LoadStatus.Loading] placeholders are shown instead
 * of the real cast.
 *
 * The entire section is hidden when [DetailUiState.castLoadingState] is not loading and
 * [DetailUiState.cast] is empty.
 *
 * @param uiState Top-level detail UI state -- cast and castLoadingState are extracted.
 * @param onItemClick Invoked when a cast member is tapped, with the member and its index.
 * @param modifier [Modifier] applied to the outer [Column].
 */
@Composable
public fun CastSection(
  uiState: DetailUiState,
  onItemClick: ((CastMember, Int) -> Unit)?,
  modifier: Modifier = Modifier,
) {
  val cast = uiState.cast
  val castLoadingState = uiState.castLoadingState
  // The section is hidden only when not loading and empty. While loading, placeholders show even
  // for an empty list.
  if (castLoadingState != LoadStatus.Loading && cast.isEmpty()) return

  Column(
    modifier = modifier.fillMaxWidth(),
    horizontalAlignment = Alignment.Start,
  ) {
    SectionTitle(text = stringResource(StringResources.lbl_cast_crew))

    Spacer(modifier = Modifier.height(DetailSpacing.Section.dp))
    // Any status other than Loading, including a failed load, shows whatever cast the state holds.
    when (castLoadingState) {
      LoadStatus.Loading -> CastLoading()
      else -> CastList(items = cast, onItemClick = onItemClick)
    }
  }
}

/**
 * Displays a row of placeholders styled to match the cast item layout.
 *
 * @param modifier [Modifier] applied to the container.
 */
@Composable
public fun CastLoading(modifier: Modifier = Modifier) {
  BoxWithConstraints(modifier = modifier.fillMaxWidth()) {
    val itemWidth = maxWidth.value / 4f
    Row {
      // Same quarter-width sizing as CastList, so the placeholders line up with the real items
      // that replace them.
      repeat(3) {
        ShimmerPlaceholder(
          width = itemWidth,
          height = itemWidth * 1.5f,
        )
      }
    }
  }
}

/**
 * Section heading (semi-bold, 18 sp) with horizontal padding, shown above a content section.
 *
 * @param text Section title string.
 * @param modifier [Modifier] applied to the [Text] composable.
 */
@Composable
public fun SectionTitle(text: String, modifier: Modifier = Modifier) {
  Text(
    text = text,
    modifier = modifier.padding(horizontal = 16.dp),
    color = AppTheme.colors.textPrimary,
    fontSize = 18.sp,
    fontWeight = FontWeight.SemiBold,
  )
}

/**
 * The metadata item under the header: the year, rating, runtime and genres, the merged ratings
 * and the action row.
 */
@Composable
fun DetailContent(
  modifier: Modifier = Modifier,
  state: DetailUiState,
  onSeriesPlay: () -> Unit,
  onToggleFavorite: () -> Unit,
  onVersionPlayReference: () -> Unit,
) {
  Column(modifier = modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
    MetadataSection(state)
    RatingsRow(state)
    Spacer(modifier = Modifier.height(8.dp))
    ActionRow(Modifier, state, onSeriesPlay, onToggleFavorite, onVersionPlayReference)
  }
}

/** One line of the title's facts: year, content rating, runtime and genres, those it has. */
@Composable
fun MetadataSection(uiState: DetailUiState, modifier: Modifier = Modifier) {
  val facts = listOfNotNull(uiState.yearText, uiState.contentRating, uiState.runtimeText, uiState.genresText)
    .filter { it.isNotBlank() }
  if (facts.isEmpty()) return
  FlowRow(
    modifier = modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp),
    horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
  ) {
    facts.forEach { MetadataText(it) }
  }
}

@Composable
fun MetadataText(text: String) {
  Text(text = text, color = AppTheme.colors.textSecondary, fontSize = 14.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
}

/**
 * The ratings merged from TMDB, OMDb (IMDb, Rotten Tomatoes, Metacritic), Trakt and Simkl: one
 * badge per loaded rating, in that order; nothing while none has loaded.
 */
@Composable
fun RatingsRow(uiState: DetailUiState, modifier: Modifier = Modifier) {
  if (!uiState.hasAnyRating) return
  val text = AppTheme.colors.textPrimary
  val badges = listOf(
    uiState.tmdbRating to RatingConfigs.RatingConfig("TMDB", R.drawable.ic_tmdb, text),
    uiState.imdbRating to RatingConfigs.RatingConfig("IMDb", R.drawable.ic_imdb, text),
    uiState.rtTomatometer to RatingConfigs.toRatingConfig(uiState.rtTomatometer),
    uiState.metacriticScore to RatingConfigs.RatingConfig("Metacritic", R.drawable.ic_metacritic, text),
    uiState.traktRating to RatingConfigs.RatingConfig("Trakt", R.drawable.ic_trakt, text),
    uiState.simklRating to RatingConfigs.RatingConfig("Simkl", R.drawable.ic_simkl, text),
  ).filter { it.first is LoadState.Loaded }
  Row(
    modifier = modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp),
    horizontalArrangement = Arrangement.Center,
    verticalAlignment = Alignment.CenterVertically,
  ) {
    badges.forEachIndexed { index, (rating, config) ->
      if (index > 0) RatingGap()
      RatingBadge(rating, config)
    }
  }
}

/** A rating's icon (described by its source) and its value, e.g. "8.8" or "87%". */
@Composable
internal fun RatingBadge(loadState: LoadState, config: RatingConfigs.RatingConfig, modifier: Modifier = Modifier) {
  val value = (loadState as? LoadState.Loaded)?.value ?: return
  Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
    Image(
      painter = painterResource(config.iconResId),
      contentDescription = config.label,
      modifier = Modifier.size(16.dp),
    )
    Spacer(modifier = Modifier.width(4.dp))
    Text(
      text = RatingConfigs.formatValue(config.suffix, value),
      color = config.textColor,
      fontSize = 13.sp,
      fontWeight = FontWeight.SemiBold,
    )
  }
}

@Composable
fun RatingGap(modifier: Modifier = Modifier) {
  Spacer(modifier = modifier.width(12.dp))
}
