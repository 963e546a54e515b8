/*
 * Renders the discover source row. DiscoverSourceChips picks each source chip's selection, icon
 * and width, then hands them to SourceChip, while the optional category chips go through
 * CategoryChip. Both chip composables animate their colours from a single selected flag, so a
 * selection change cross-fades instead of snapping. No selection state is kept here: taps are only
 * reported upward through onCategorySelected and onSourceSelected, and the highlight moves once
 * the caller passes back a new selectedIndex or category.
 */
package com.garretec.mobile.ui.discover.components

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garretec.mobile.ui.discover.DiscoverCategory
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.discover.DiscoverSource
import app.discover.DiscoverSourceKind
import com.garretec.mobile.R
import com.garretec.mobile.ui.theme.AppColors
import timber.log.Timber

/**
 * The source row under the search bar: one chip per source (its icon, its name, a fixed width by
 * kind), then the people chip unless [hidePeople], then the AI chip when [showAi]. A source chip is
 * selected only while the media category is on; tapping one switches back to media, then selects
 * that source. The row scrolls sideways when the chips do not fit.
 */
@Composable
fun DiscoverSourceChips(
    sources: List<DiscoverSource>,
    selectedIndex: Int,
    category: DiscoverCategory,
    onSourceSelected: (Int) -> Unit,
    onCategorySelected: (DiscoverCategory) -> Unit,
    modifier: Modifier,
    hidePeople: Boolean,
    showAi: Boolean,
    colors: AppColors
) {
    // The scroll state is remembered, so the scroll offset survives recomposition. fillMaxWidth
    // comes before horizontalScroll, so the visible viewport is the full width while the content
    // may run past it.
    Row(
        modifier = modifier.fillMaxWidth().horizontalScroll(rememberScrollState()).padding(vertical = 2.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        sources.forEachIndexed { index, source ->
            val selected = index == selectedIndex && category == DiscoverCategory.MEDIA
            // A string resource, when the source has one, takes priority over the raw displayName.
            val label = source.displayNameRes?.let { stringResource(it) } ?: source.displayName
            // The when has no else branch and is used as a value, so a new DiscoverSourceKind will
            // not compile until it is added here and in the width table below. The on and off
            // drawables swap at once, while the colours animate.
            val icon = when (source.kind) {
                DiscoverSourceKind.TRAILERS -> if (selected) R.drawable.ios_discover_trailers else R.drawable.ios_discover_trailers_off
                DiscoverSourceKind.RANKINGS -> if (selected) R.drawable.ios_discover_rankings else R.drawable.ios_discover_rankings_off
                DiscoverSourceKind.MDBLIST -> if (selected) R.drawable.ios_discover_mdblist else R.drawable.ios_discover_mdblist_off
                DiscoverSourceKind.LOCAL_AGGREGATED -> if (selected) R.drawable.ios_discover_local else R.drawable.ios_discover_local_off
                DiscoverSourceKind.EMBY -> if (selected) R.drawable.ios_discover_emby else R.drawable.ios_discover_emby_off
            }
            // Widths are fixed per kind, for example 164 dp for EMBY. A label that does not fit
            // beside the icon is ellipsized inside SourceChip.
            val width = when (source.kind) {
                DiscoverSourceKind.TRAILERS, DiscoverSourceKind.RANKINGS, DiscoverSourceKind.MDBLIST -> 82.dp
                DiscoverSourceKind.LOCAL_AGGREGATED -> 94.dp
                DiscoverSourceKind.EMBY -> 164.dp
            }
            // The trailing lambda is the chip's onClick. The logged selectedIndex is the value
            // from this composition, so it shows the selection before the tap.
            SourceChip(label, painterResource(icon), selected, width, colors) {
                Timber.tag("Discover.SourceTabUI").i(
                    "[SourceTabUI] select source index=%d id=%s kind=%s selectedIndex=%d", index, source.id, source.kind, selectedIndex
                )
                // The category turns to media before the index is reported.
                onCategorySelected(DiscoverCategory.MEDIA)
                // The reported value is the position in the sources list, not source.id.
                onSourceSelected(index)
            }
        }
        // The people chip passes no icon, so CategoryChip shows its label only.
        if (!hidePeople) {
            CategoryChip(
                stringResource(R.string.discover_search_category_people),
                category == DiscoverCategory.PEOPLE,
                colors,
                onClick = { onCategorySelected(DiscoverCategory.PEOPLE) }
            )
        }
        // Here the icon goes in positionally as the fourth argument, with onClick named last.
        if (showAi) {
            CategoryChip(
                stringResource(R.string.discover_search_category_ai),
                category == DiscoverCategory.AI,
                colors,
                Icons.Filled.AutoAwesome,
                onClick = { onCategorySelected(DiscoverCategory.AI) }
            )
        }
    }
}

/**
 * A 34 dp pill whose width wraps its content. Only fill and content colours animate; the border
 * colour switches instantly when selected changes.
 */
@Composable
private fun CategoryChip(
    label: String, selected: Boolean, colors: AppColors, icon: ImageVector? = null, onClick: () -> Unit
) {
    // The 260 ms tween matches SourceChip, so source and category chips cross-fade in step when
    // the category changes.
    val fill by animateColorAsState(
        targetValue = if (selected) colors.chipSelectedFill else colors.chipFill,
        animationSpec = tween(260),
        label = "categoryFill"
    )
    val content by animateColorAsState(
        targetValue = if (selected) colors.chipSelectedContent else colors.chipContent,
        animationSpec = tween(260),
        label = "categoryContent"
    )
    // Clipping comes before background and clickable, so both the fill and the press ripple stay
    // inside the circle shape.
    Row(
        modifier = Modifier
            .height(34.dp)
            .clip(CircleShape)
            .background(fill)
            .border(0.7.dp, if (selected) colors.chipSelectedBorder else colors.chipBorder, CircleShape)
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        // The icon tint uses the same animated content colour as the text, so icon and label fade
        // together.
        if (icon != null) {
            Icon(icon, null, modifier = Modifier.size(18.dp), tint = content)
        }
        Text(
            text = label,
            color = content,
            fontSize = 14.sp,
            fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Medium,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

/**
 * A pill of fixed width markWidth, set per source kind by the caller. Fill, border, content colour
 * and the underline mark all animate from selected. The border width jumps from 0.7 to 0.9 dp
 * without animation.
 */
@Composable
private fun SourceChip(
    label: String,
    icon: Painter,
    selected: Boolean,
    markWidth: Dp,
    colors: AppColors,
    onClick: () -> Unit
) {
    val fill by animateColorAsState(
        targetValue = if (selected) colors.chipSelectedFill else colors.chipFill,
        animationSpec = tween(260),
        label = "sourceFill"
    )
    val border by animateColorAsState(
        targetValue = if (selected) colors.chipSelectedBorder else colors.chipBorder,
        animationSpec = tween(260),
        label = "sourceBorder"
    )
    val content by animateColorAsState(
        targetValue = if (selected) colors.chipSelectedContent else colors.chipContent,
        animationSpec = tween(260),
        label = "sourceContent"
    )
    // The 220 ms FastOutSlowIn tween is a little shorter than the 260 ms colour fades, so the mark
    // settles first.
    val markAlpha by animateFloatAsState(
        targetValue = if (selected) 1f else 0f,
        animationSpec = tween(220, easing = FastOutSlowInEasing),
        label = "sourceMarkAlpha"
    )
    // The Box stacks the centred icon-and-label row and the bottom mark in the same bounds.
    // Clipping comes before clickable, so the whole pill is the touch area.
    Box(
        modifier = Modifier
            .width(markWidth)
            .height(34.dp)
            .clip(CircleShape)
            .background(fill)
            .border((if (selected) 0.9 else 0.7).dp, border, CircleShape)
            .clickable(onClick = onClick)
    ) {
        // With 6 dp of padding on each side, an 82 dp chip leaves 70 dp. After the 18 dp icon and
        // the 6 dp gap, about 46 dp remain for the label before ellipsis.
        Row(
            modifier = Modifier.fillMaxSize().padding(horizontal = 6.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center
        ) {
            // The null contentDescription leaves the adjacent label as the only text for the chip.
            Image(painter = icon, contentDescription = null, modifier = Modifier.size(18.dp))
            Text(
                text = label,
                modifier = Modifier.padding(start = 6.dp),
                color = content,
                fontSize = 14.sp,
                fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Medium,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
        // Selection mark under the label, faded in when the chip is selected
        Box(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(bottom = 4.dp)
                .width(22.dp)
                .height(2.dp)
                .graphicsLayer { alpha = markAlpha }
                .clip(CircleShape)
                .background(colors.chipSelectedMark)
        )
    }
}
