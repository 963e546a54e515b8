/*
 * Shows the media badge settings screen: a preview that runs a fixed sample file through
 * MediaBadgeResolver, and a strip that draws every badge in MediaBadgeSwatch.swatch. Settings come
 * from the store's settings flow. The selected style drives both the preview and the strip, while
 * the rating region drives only the preview's sample certification. The store is injected through
 * Koin by default, and the same instance is handed to MediaBadgeRow. styleTitleRes separately maps
 * each style to its title string.
 */
package com.garretec.mobile.ui.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.appearance.MediaBadgeSettingsStore
import com.garretec.mobile.domain.mediabadge.MediaBadgeInput
import com.garretec.mobile.domain.mediabadge.MediaBadgePreferences
import com.garretec.mobile.domain.mediabadge.MediaBadgeResolver
import com.garretec.mobile.domain.mediabadge.MediaBadgeStyle
import com.garretec.mobile.domain.mediabadge.MediaBadgeSurface
import com.garretec.mobile.domain.mediabadge.MediaTechInfo
import com.garretec.mobile.ui.mediabadge.MediaBadgeItem
import com.garretec.mobile.ui.mediabadge.MediaBadgeRow
import com.garretec.mobile.ui.settings.design.SettingsBar
import org.koin.compose.koinInject
import com.garretec.mobile.R

@Composable
fun MediaBadgeSettingsScreen(
    onBack: () -> Unit,
    store: MediaBadgeSettingsStore = koinInject(),
) {
    // collectAsState recomposes the screen whenever the store emits, so a style or region change
    // shows up in the preview without further wiring.
    val state by store.settings.collectAsState()
    // remember with no keys reads the system region once per composition, so a device region
    // change made while the screen is open is not picked up here.
    val systemRegion = remember { MediaBadgePreferences.systemRegion() }
    // Resolve "auto" to the device region for the preview.
    val previewRegion = if (state.ratingRegion == "auto") {
        // When systemRegion returns null, the preview falls back to "US", which selects the
        // "PG-13" sample certification below.
        systemRegion ?: "US"
    } else {
        state.ratingRegion
    }
    DisposableEffect(Unit) {
        onDispose { }
    }

    SettingsBar(
        title = stringResource(R.string.media_badge_settings_title),
        iconRes = R.drawable.ios_settings_media_badge,
        onBack = onBack,
        backLabel = stringResource(R.string.btn_back),
        summary = stringResource(R.string.media_badge_settings_subtitle),
        stickyContent = {
            MediaBadgePreview(style = state.style, region = previewRegion, store = store)
        },
        content = {
            AllMediaBadges(style = state.style)
        },
    )
}

// MARK: - Preview

@Composable
private fun MediaBadgePreview(
    style: MediaBadgeStyle,
    region: String,
    store: MediaBadgeSettingsStore,
) {
    // Keyed only on region, so the sample input is rebuilt and re-resolved only when the region
    // changes. For example, going from DE to GB swaps "FSK 12" for "12A". A style change skips
    // this block because style is applied when MediaBadgeRow draws.
    val badges = remember(region) {
        val input = MediaBadgeInput(
            techInfo = MediaTechInfo(
                video = MediaTechInfo.Video(
                    codec = "hevc",
                    width = 3840,
                    height = 2160,
                    bitDepth = 10,
                    dynamicRange = MediaTechInfo.DynamicRange.DolbyVision,
                    dvProfile = 8,
                ),
                audioTracks = listOf(
                    MediaTechInfo.AudioTrack(
                        codec = "truehd",
                        title = "Dolby TrueHD + Dolby Atmos",
                        channels = 8,
                        isAtmos = true,
                    ),
                ),
            ),
            filePath = "Sample.2160p.UHD.BluRay.REMUX.mkv",
            // Sample certification in the rating system of the region.
            contentRating = when (region) {
                "AU" -> "M"
                "DE" -> "FSK 12"
                "GB" -> "12A"
                "SG" -> "PG13"
                else -> "PG-13"
            },
            ratingRegion = region,
        )
        // Badges are resolved for the DetailFirstRow surface, so the preview shows whichever
        // subset the resolver picks for that surface from this sample.
        MediaBadgeResolver.badges(input, MediaBadgeSurface.DetailFirstRow)
    }
    // Fixed dark backdrop behind the preview badges.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(18.dp))
            .background(
                Brush.verticalGradient(listOf(Color(0xFF292929), Color(0xFF0F0F0F))),
            )
            .padding(horizontal = 12.dp, vertical = 22.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // contentId is a fixed "settingsPreview" for this row, and the store is passed through so
        // the row renders with the same settings source as the screen.
        MediaBadgeRow(
            badges = badges,
            contentId = "settingsPreview",
            style = style,
            settingsStore = store,
        )
        // The caption is 60% white so it reads against the dark gradient backdrop.
        Text(
            text = stringResource(R.string.media_badge_settings_preview_caption),
            color = Color.White.copy(alpha = 0.6f),
            fontSize = 12.sp,
            textAlign = TextAlign.Center,
        )
    }
}

/**
 * Draws every badge in the swatch in a single centred row on a flat dark background at 0.85 scale
 * in the given style. Being internal, it is not limited to this screen within the module.
 */
@Composable
internal fun AllMediaBadges(style: MediaBadgeStyle) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color(0xFF1A1A1A)),
        contentAlignment = Alignment.Center,
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(5.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Swatch badges are drawn as they are and are not run through MediaBadgeResolver, so
            // the region and sample file have no effect on this strip.
            MediaBadgeSwatch.swatch.forEach { badge ->
                MediaBadgeItem(
                    badge = badge,
                    style = style,
                    scale = 0.85f,
                )
            }
        }
    }
}

/**
 * Because this when is used as an expression, it must cover every MediaBadgeStyle, so adding a
 * style fails to compile until it gets a title string here.
 */
fun styleTitleRes(style: MediaBadgeStyle): Int = when (style) {
    MediaBadgeStyle.Minimal -> R.string.media_badge_style_minimal
    MediaBadgeStyle.Brand -> R.string.media_badge_style_brand
    MediaBadgeStyle.Gradient -> R.string.media_badge_style_gradient
}
