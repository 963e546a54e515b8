/*
 * Renders a list of media badges as either a wrapping row or a single line that drops whatever
 * does not fit. MediaBadgeRow reads the style from the settings store unless a style is passed in,
 * and builds one shared content lambda of MediaBadgeItem calls. Each item looks up an optional
 * logo drawable by badge id and then draws it in the Minimal, Brand or Gradient style.
 * BadgeContent, BadgeLabel and BadgeLogoImage do the inner drawing, and every size is multiplied
 * by the same scale factor.
 */
package com.garretec.mobile.ui.mediabadge

import android.util.Log
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.appearance.MediaBadgeSettingsStore
import com.garretec.mobile.domain.mediabadge.MediaBadge
import com.garretec.mobile.domain.mediabadge.MediaBadgeStyle
import org.koin.compose.koinInject

/**
 * Layout id given to the divider boxes that sit between badges, so they can be told apart from
 * badge children.
 */
private const val DIVIDER_ID = "media_badge_divider"

@Composable
private fun BadgeLabel(label: String, color: Color, scale: Float) {
    // Converting dp to sp divides out the user's font scale, so the label's pixel size follows
    // only density and scale; at scale 1.5 it is 16.5dp whatever the font setting is.
    val fontSize = with(LocalDensity.current) { (11f * scale).dp.toSp() }
    // Setting lineHeight equal to fontSize, with no wrapping and one line, keeps the text box
    // tight so it fits inside the fixed badge height.
    Text(
        text = label,
        modifier = Modifier.padding(horizontal = MediaBadgeDimens.horizontalPadding * scale),
        color = color,
        fontSize = fontSize,
        fontWeight = FontWeight.Bold,
        lineHeight = fontSize,
        softWrap = false,
        maxLines = 1
    )
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun MediaBadgeRow(
    badges: List<MediaBadge>,
    contentId: String,
    modifier: Modifier = Modifier,
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
    scale: Float = 1f,
    singleLine: Boolean = false,
    tint: Color = Color.White,
    style: MediaBadgeStyle? = null,
    settingsStore: MediaBadgeSettingsStore = koinInject()
) {
    // An empty list returns before the settings flow is collected, so nothing is composed and
    // nothing is logged.
    if (badges.isEmpty()) return

    // collectAsState() with no initial value needs a StateFlow, so the current setting is read at
    // once and a change to it recomposes the row.
    val settings by settingsStore.settings.collectAsState()
    // A style passed by the caller always wins over the stored setting.
    val effectiveStyle = style ?: settings.style

    // The ids are joined into one key so the log effect reruns only when the badge list or the
    // style changes, not on every recomposition; a new contentId on its own does not log again.
    val badgeKey = badges.joinToString(",") { it.id }
    LaunchedEffect(badgeKey, effectiveStyle) {
        Log.d("MediaBadgeRow", "contentId=$contentId style=$effectiveStyle badges=$badgeKey")
    }

    // A single content lambda feeds both layouts, so badges and dividers come out in the same
    // order whichever layout is chosen.
    val content: @Composable () -> Unit = {
        badges.forEachIndexed { index, badge ->
            MediaBadgeItem(
                badge = badge,
                style = effectiveStyle,
                scale = scale,
                tint = tint
            )
            // A divider follows the content rating unless it is the last badge
            if (badge.category == MediaBadge.Category.ContentRating && index + 1 < badges.size) {
                // The divider is 1dp wide and 12dp times scale tall, drawn in the tint at 35%
                // alpha.
                Box(
                    modifier = Modifier
                        .layoutId(DIVIDER_ID)
                        .size(1.dp, 12.dp * scale)
                        .background(tint.copy(alpha = 0.35f), RectangleShape)
                )
            }
        }
    }

    val spacing = MediaBadgeDimens.spacing * scale
    if (singleLine) {
        // The single-line strip drops the badges that overflow, while FlowRow wraps them onto
        // further lines.
        BadgeStrip(spacing, modifier, content)
    } else {
        // spacedBy with an alignment places the gap between items and also aligns each line;
        // lineSpacing sets the vertical gap between wrapped lines.
        FlowRow(
            modifier = modifier,
            horizontalArrangement = Arrangement.spacedBy(spacing, horizontalAlignment),
            verticalArrangement = Arrangement.spacedBy(MediaBadgeDimens.lineSpacing * scale),
            itemVerticalAlignment = Alignment.CenterVertically
        ) {
            content()
        }
    }
}

@Composable
fun MediaBadgeItem(
    badge: MediaBadge,
    style: MediaBadgeStyle,
    modifier: Modifier = Modifier,
    scale: Float,
    tint: Color = Color.White
) {
    val shape = RoundedCornerShape(MediaBadgeDimens.cornerRadius * scale)
    // Only an exact id match gets a logo; every other id, any rating included, falls back to a
    // text label.
    val logo = when (badge.id) {
        "audio__dolby-truehd" -> MediaBadgeType.DolbyTrueHD
        "audio__dts-hd-ma" -> MediaBadgeType.DtsHD
        "dynamic_range__dolby-vision" -> MediaBadgeType.DolbyVision
        "audio__dolby-digital" -> MediaBadgeType.DolbyDigital
        "audio__dolby-digital-plus" -> MediaBadgeType.DolbyDigitalPlus
        "dynamic_range__hdr10" -> MediaBadgeType.Hdr10
        "audio__dolby-atmos" -> MediaBadgeType.DolbyAtmos
        "audio__dts" -> MediaBadgeType.Dts
        else -> null
    }
    // clearAndSetSemantics replaces the children's semantics, so accessibility services read
    // badge.label once for the whole badge.
    val badgeModifier = modifier
        .height(MediaBadgeDimens.height * scale)
        .clearAndSetSemantics { contentDescription = badge.label }

    when (style) {
        // Minimal draws a logo bare at its bareHeight, and a text badge as a tinted
        // 1.2dp-times-scale outline with no fill.
        MediaBadgeStyle.Minimal -> {
            if (logo != null) {
                Box(modifier = badgeModifier, contentAlignment = Alignment.Center) {
                    BadgeLogoImage(logo, (logo.bareHeight * scale).dp, tint)
                }
            } else {
                Box(
                    modifier = badgeModifier.border(1.2.dp * scale, tint, shape),
                    contentAlignment = Alignment.Center
                ) {
                    BadgeLabel(badge.label, tint, scale)
                }
            }
        }
        MediaBadgeStyle.Brand -> {
            // Content ratings with a known system and code get their official (background, foreground) colors
            val ratingColors: Pair<Color, Color>? =
                if (badge.category == MediaBadge.Category.ContentRating) {
                    // A rating id must split into exactly two parts, for example "de_fsk__fsk-12"
                    // into ("de_fsk", "fsk-12"); any other shape gets no agency colors.
                    val parts = badge.id.split("__")
                    if (parts.size == 2) {
                        when (parts[0] to parts[1]) {
                            "uk_bbfc" to "u" -> MediaBadgeColors.opaqueColor(0x00A54FL) to Color.White
                            "uk_bbfc" to "pg" -> MediaBadgeColors.opaqueColor(0xFBAD18L) to Color.Black
                            "uk_bbfc" to "12", "uk_bbfc" to "12a" -> MediaBadgeColors.opaqueColor(0xF58220L) to Color.White
                            "uk_bbfc" to "15" -> MediaBadgeColors.opaqueColor(0xE6007EL) to Color.White
                            "uk_bbfc" to "18" -> MediaBadgeColors.opaqueColor(0xDC0A0AL) to Color.White
                            "de_fsk" to "fsk-0" -> Color.White to Color.Black
                            "de_fsk" to "fsk-6" -> MediaBadgeColors.opaqueColor(0xFFD400L) to Color.Black
                            "de_fsk" to "fsk-12" -> MediaBadgeColors.opaqueColor(0x00A651L) to Color.White
                            "de_fsk" to "fsk-16" -> MediaBadgeColors.opaqueColor(0x0072BCL) to Color.White
                            "de_fsk" to "fsk-18" -> MediaBadgeColors.opaqueColor(0xED1C24L) to Color.White
                            "au_acb" to "g" -> MediaBadgeColors.opaqueColor(0x00A651L) to Color.White
                            "au_acb" to "pg" -> MediaBadgeColors.opaqueColor(0xFFD400L) to Color.Black
                            "au_acb" to "m" -> MediaBadgeColors.opaqueColor(0x00AEEFL) to Color.White
                            "au_acb" to "ma15-plus" -> MediaBadgeColors.opaqueColor(0xED1C24L) to Color.White
                            else -> null
                        }
                    } else {
                        null
                    }
                } else {
                    null
                }
            // Non-rating badges and unmatched ratings use the plate background. Their foreground
            // is dtsOrange only for the two DTS logos and white otherwise.
            val background = ratingColors?.first ?: MediaBadgeColors.plate
            val foreground = ratingColors?.second ?: when (logo) {
                MediaBadgeType.Dts, MediaBadgeType.DtsHD -> MediaBadgeColors.dtsOrange
                else -> Color.White
            }
            // The edge color tells agency-colored ratings apart from plain plates.
            val borderColor =
                if (ratingColors != null) MediaBadgeColors.agencyEdge else MediaBadgeColors.plateEdge
            // Clipping first makes the rectangular background fill only the rounded shape; the
            // border is then drawn along the same shape on top.
            Box(
                modifier = badgeModifier
                    .clip(shape)
                    .background(background, RectangleShape)
                    .border(1.dp, borderColor, shape),
                contentAlignment = Alignment.Center
            ) {
                BadgeContent(badge, logo, foreground, scale)
            }
        }
        MediaBadgeStyle.Gradient -> {
            // Ratings are grouped only by the last id segment, so the same code under any rating
            // system, for example "15", gets the same gradient.
            val gradient = if (badge.category == MediaBadge.Category.ContentRating) {
                when (badge.id.split("__").lastOrNull() ?: "") {
                    "g", "u", "tv-g", "tv-y", "fsk-0" ->
                        listOf(MediaBadgeColors.opaqueColor(0x1E9E5AL), MediaBadgeColors.opaqueColor(0x4CC77FL))
                    "pg", "tv-pg", "tv-y7", "fsk-6" ->
                        listOf(MediaBadgeColors.opaqueColor(0x8BAA1FL), MediaBadgeColors.opaqueColor(0xC4CF3AL))
                    "15", "r", "m18", "nc16", "ma15-plus", "fsk-16" ->
                        listOf(MediaBadgeColors.opaqueColor(0xE9780FL), MediaBadgeColors.opaqueColor(0xF29B4BL))
                    "18", "r18", "r21", "r18-plus", "x18-plus", "nc-17", "tv-ma", "fsk-18" ->
                        listOf(MediaBadgeColors.opaqueColor(0xD8344AL), MediaBadgeColors.opaqueColor(0xEF6B6BL))
                    // 12, 12a, pg13, pg-13, tv-14, m, fsk-12 and any unknown code
                    else ->
                        listOf(MediaBadgeColors.opaqueColor(0xE5A311L), MediaBadgeColors.opaqueColor(0xF2C94CL))
                }
            } else {
                // Every category in the when maps to a fixed two-stop gradient, and the when has
                // to cover them all to be used as a value.
                when (badge.category) {
                    MediaBadge.Category.Resolution, MediaBadge.Category.Special ->
                        listOf(MediaBadgeColors.opaqueColor(0x2F6BFFL), MediaBadgeColors.opaqueColor(0x22B8F0L))
                    MediaBadge.Category.DynamicRange ->
                        listOf(MediaBadgeColors.opaqueColor(0x7B47FFL), MediaBadgeColors.opaqueColor(0xE04FC2L))
                    MediaBadge.Category.Audio, MediaBadge.Category.Channels ->
                        listOf(MediaBadgeColors.opaqueColor(0x0DA982L), MediaBadgeColors.opaqueColor(0x1FA6DDL))
                    MediaBadge.Category.VideoCodec ->
                        listOf(MediaBadgeColors.opaqueColor(0x46557AL), MediaBadgeColors.opaqueColor(0x7385ADL))
                    MediaBadge.Category.Source ->
                        listOf(MediaBadgeColors.opaqueColor(0x5F6676L), MediaBadgeColors.opaqueColor(0x979DABL))
                    MediaBadge.Category.Accessibility ->
                        listOf(MediaBadgeColors.opaqueColor(0xE9780FL), MediaBadgeColors.opaqueColor(0xE8476AL))
                    MediaBadge.Category.ContentRating ->
                        listOf(MediaBadgeColors.opaqueColor(0x5F6676L), MediaBadgeColors.opaqueColor(0x979DABL))
                }
            }
            // The shadow comes before the background so it is drawn underneath. It uses the same
            // rounded shape at 1dp times scale with 25% black.
            Box(
                modifier = badgeModifier
                    .shadow(
                        elevation = 1.dp * scale,
                        shape = shape,
                        ambientColor = Color.Black.copy(alpha = 0.25f),
                        spotColor = Color.Black.copy(alpha = 0.25f)
                    )
                    .background(Brush.horizontalGradient(gradient), shape),
                contentAlignment = Alignment.Center
            ) {
                // Gradient badges always draw their logo or label in white, and the tint parameter
                // is ignored.
                BadgeContent(badge, logo, Color.White, scale)
            }
        }
    }
}

@Composable
private fun BadgeContent(badge: MediaBadge, logo: MediaBadgeType?, tint: Color, scale: Float) {
    // Plated logos use platedHeight rather than bareHeight, and they get the same horizontal
    // padding that BadgeLabel applies to text.
    if (logo != null) {
        Box(modifier = Modifier.padding(horizontal = MediaBadgeDimens.horizontalPadding * scale)) {
            BadgeLogoImage(logo, (logo.platedHeight * scale).dp, tint)
        }
    } else {
        BadgeLabel(badge.label, tint, scale)
    }
}

// Lays the badges out on a single line and leaves out those that no longer fit the available width
@Composable
private fun BadgeStrip(spacing: Dp, modifier: Modifier, content: @Composable () -> Unit) {
    // The policy is remembered per spacing value. Spacing is converted to pixels inside the
    // measure block, so the density in effect at measure time is used.
    val measurePolicy = remember(spacing) {
        MeasurePolicy { measurables, constraints ->
            val spacingPx = spacing.roundToPx()
            // Children are measured with their minimums cleared, so a parent minimum width cannot
            // stretch a badge.
            val childConstraints = constraints.copy(minWidth = 0, minHeight = 0)
            val placed = mutableListOf<Placeable>()
            var width = 0
            for (measurable in measurables) {
                val placeable = measurable.measure(childConstraints)
                // The first child adds no spacing. With maxWidth 100, spacing 4 and widths 40, 30
                // and 30, the totals are 40, then 74, then 108, which breaks the loop.
                val nextWidth = if (placed.isEmpty()) placeable.width else width + spacingPx + placeable.width
                // The loop stops at the first child that does not fit, so every later child is
                // left out too, even a smaller one that would fit.
                if (nextWidth > constraints.maxWidth) break
                placed += placeable
                width = nextWidth
            }
            // When no child fits, the strip reports a size of 0 by 0.
            val height = placed.maxOfOrNull { it.height } ?: 0
            // The strip is as wide as the placed children, not maxWidth; in the example above it
            // is 74 wide, with children at x 0 and 44.
            layout(width, height) {
                var x = 0
                placed.forEach { placeable ->
                    placeable.placeRelative(x, (height - placeable.height) / 2)
                    x += placeable.width + spacingPx
                }
            }
        }
    }
    Layout(content = content, modifier = modifier, measurePolicy = measurePolicy)
}

@Composable
private fun BadgeLogoImage(logo: MediaBadgeType, height: Dp, tint: Color) {
    val painter = painterResource(logo.drawable)
    val size = painter.intrinsicSize
    // An unspecified intrinsic size is NaN and fails both checks, so it falls back to a square. A
    // 120 by 40 drawable gives a ratio of 3, so a height of 12dp makes it 36dp wide.
    val aspectRatio = if (size.height > 0f && size.width > 0f) size.width / size.height else 1f
    // The tint color filter recolors every opaque pixel of the drawable, so each logo is drawn in
    // a single color. contentDescription is null because the parent badge sets the label.
    Image(
        painter = painter,
        contentDescription = null,
        modifier = Modifier
            .height(height)
            .aspectRatio(aspectRatio),
        contentScale = ContentScale.Fit,
        colorFilter = ColorFilter.tint(tint)
    )
}
