/*
 * Draws poster cards for a person's credits and arranges them in a titled section. CreditsSection
 * creates one CastCard per TmdbPersonCast and places the cards in a wrapping FlowRow or a
 * horizontally scrolling LazyRow, depending on multiRow. Each card's click hands its own credit
 * back through onCreditClick. CastCard sets its size from spec, loads the poster with Coil over a
 * tinted placeholder, overlays a colour-coded rating badge, and stacks title, character and year
 * below. No state is kept, so everything is recomputed from the credit on recomposition.
 */
package com.garretec.mobile.ui.person.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.SubcomposeAsyncImage
import coil3.request.ImageRequest
import coil3.request.crossfade
import com.garretec.mobile.ui.theme.AppTheme
import com.garretec.tv.data.api.TmdbPersonCast

/* ==================== Cast Card ==================== */

@Composable
fun CastCard(
    cast: TmdbPersonCast,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    spec: Dp?
) {
    // Turning off font padding removes Android's extra space above and below glyphs, so the
    // stacked lines with small lineHeight and negative offsets sit close together.
    val textStyle = MaterialTheme.typography.bodySmall.copy(
        platformStyle = PlatformTextStyle(includeFontPadding = false)
    )

    // An explicit width wins; otherwise a default width is applied unless disabled
    val cardModifier = modifier.then(
        if (spec != null) {
            // When spec is given it sets the width, whatever enabled is.
            Modifier.width(spec)
        } else if (enabled) {
            Modifier.width(110.dp)
        } else {
            // With spec null and enabled false, no width is added, so the caller's modifier or the
            // parent decides the width.
            Modifier
        }
    )

    Column(
        modifier = cardModifier.clickable(onClick = onClick),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The poster height is 1.5 times the width: a spec of 100.dp gives 150.dp. Without spec
        // the height is 165.dp, the same 2:3 ratio as the 110.dp default width. The tinted
        // background shows while the image loads or when there is none.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(spec?.let { it * 1.5f } ?: 165.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(AppTheme.colors.textTertiary.copy(alpha = 0.2f))
        ) {
            // A null poster_path gives a null URL, so no image is requested and only the tinted
            // box stays.
            val posterUrl = cast.poster_path?.let { "https://img.cdn.example/t/p/w342$it" }
            if (!posterUrl.isNullOrBlank()) {
                // Crop fills the whole box and trims the overflow, and crossfade fades the poster
                // in once it loads.
                SubcomposeAsyncImage(
                    model = ImageRequest.Builder(LocalContext.current)
                        .data(posterUrl)
                        .crossfade(true)
                        .build(),
                    contentDescription = cast.displayTitle,
                    modifier = Modifier
                        .fillMaxWidth()
                        .fillMaxHeight(),
                    contentScale = ContentScale.Crop
                )
            }

            // A null rating counts as 0.0, so missing or zero ratings show no badge.
            if ((cast.vote_average ?: 0.0) > 0.0) {
                // Example thresholds: 8.1 is green, 6.5 is amber, and 5.0 is grey.
                val ratingColor = when {
                    (cast.vote_average ?: 0.0) >= 7.5 -> Color(0xFF4CAF50)
                    (cast.vote_average ?: 0.0) >= 6.0 -> Color(0xFFFFC107)
                    else -> Color(0xFF757575)
                }
                // The badge is pinned to the poster's top-right corner. The first padding is the
                // margin from the edge, and the padding after background is space inside the
                // coloured chip.
                Box(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(4.dp)
                        .clip(RoundedCornerShape(4.dp))
                        .background(ratingColor)
                        .padding(horizontal = 4.dp, vertical = 2.dp)
                ) {
                    // The rating is formatted to one decimal, so 7.46 becomes "7.5". The default
                    // locale decides the decimal separator.
                    Text(
                        text = "%.1f".format(cast.vote_average),
                        color = AppTheme.colors.onAccent,
                        fontSize = 10.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
        }

        Spacer(modifier = Modifier.height(6.dp))

        // The title is limited to one line and ends in an ellipsis, so every card keeps the same
        // text height under the poster.
        Text(
            text = cast.displayTitle,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 4.dp),
            color = AppTheme.colors.textPrimary,
            fontSize = 15.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center,
            lineHeight = 18.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = textStyle
        )

        // The character name is shown only when it is non-null and not blank. The -2dp offset
        // pulls it up toward the title.
        cast.character?.takeIf { it.isNotBlank() }?.let { character ->
            Text(
                text = character,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 4.dp)
                    .offset(y = (-2).dp),
                color = AppTheme.colors.textSecondary,
                fontSize = 12.sp,
                textAlign = TextAlign.Center,
                lineHeight = 14.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = textStyle
            )
        }

        // The year is shown whenever it is non-null. Unlike the lines above, it has no horizontal
        // padding.
        cast.displayYear?.let { year ->
            Text(
                text = year,
                modifier = Modifier
                    .fillMaxWidth()
                    .offset(y = (-2).dp),
                color = AppTheme.colors.textTertiary,
                fontSize = 11.sp,
                textAlign = TextAlign.Center,
                style = textStyle
            )
        }
    }
}

/* ==================== Credits Section ==================== */

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun CreditsSection(
    title: String,
    credits: List<TmdbPersonCast>,
    onCreditClick: (TmdbPersonCast) -> Unit,
    multiRow: Boolean,
    modifier: Modifier = Modifier
) {
    BoxWithConstraints(modifier = modifier.fillMaxWidth()) {
        Column(modifier = Modifier.fillMaxWidth()) {
            Text(
                text = title,
                color = AppTheme.colors.textPrimary,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold
            )
            Spacer(modifier = Modifier.height(12.dp))
            // multiRow chooses between wrapping every card onto several rows and a single row that
            // scrolls sideways.
            if (multiRow) {
                // FlowRow composes all cards at once and wraps them, with 12dp gaps both across
                // and down.
                FlowRow(
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // With spec null and enabled left at true, each card gets the 110.dp default
                    // width.
                    credits.forEach { credit ->
                        CastCard(
                            cast = credit,
                            onClick = { onCreditClick(credit) },
                            spec = null
                        )
                    }
                }
            } else {
                // LazyRow composes only the cards on screen. An empty list leaves just the title
                // and spacer.
                LazyRow(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    // Each click lambda captures its own credit, so a tap reports the card that
                    // was pressed.
                    items(credits) { credit ->
                        CastCard(
                            cast = credit,
                            onClick = { onCreditClick(credit) },
                            spec = null
                        )
                    }
                }
            }
        }
    }
}
