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
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Surface
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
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
import com.garretec.mobile.ui.theme.ThemeColors

@Composable
fun SourceTabsColumn(
    sources: List<Any?>,
    selectedIndex: Int,
    category: DiscoverCategory?,
    onTabSelected: (Int) -> Unit,
    onSourceSelected: (Int) -> Unit,
    modifier: Modifier,
    showPeople: Boolean,
    showAi: Boolean,
    colors: ThemeColors
) {
    // Returning early keeps coerceIn below from getting a range of 0 to -1, which would throw on
    // an empty list.
    if (sources.isEmpty()) return
    LaunchedEffect(sources, selectedIndex) {}
    Surface(modifier = modifier.fillMaxWidth(), color = Color.Transparent) {
        // The tab row scrolls to the index clamped into range, but chips compare against the raw
        // index. An out-of-range index therefore shows no chip as selected. Divider and indicator
        // are empty because each chip draws its own selected state.
        ScrollableTabRow(
            selectedTabIndex = selectedIndex.coerceIn(0, sources.lastIndex),
            edgePadding = 0.dp,
            containerColor = Color.Transparent,
            contentColor = Color.Transparent,
            divider = {},
            indicator = {}
        ) {
            // A null source is labelled "null", since the Kotlin Any?.toString() extension handles
            // null. The Tab and the chip both call onTabSelected with the same index.
            sources.forEachIndexed { index, source ->
                Tab(
                    selected = selectedIndex == index,
                    onClick = { onTabSelected(index) },
                    text = {
                        CategoryChip(
                            label = (source as? app.discover.DiscoverSource)?.let { src -> src.displayNameRes?.let { androidx.compose.ui.res.stringResource(it) } ?: src.displayName } ?: source.toString(),
                            selected = selectedIndex == index,
                            colors = colors,
                            onClick = { onTabSelected(index) }
                        )
                    }
                )
            }
        }
    }
}

@Composable
private fun CategoryChip(
    label: String, selected: Boolean, colors: ThemeColors, icon: ImageVector? = null, onClick: () -> Unit
) {
    // On selection the fill and text colours animate over 260 ms. The border colour and font
    // weight switch at once.
    val fill by animateColorAsState(
        targetValue = if (selected) colors.accent else colors.surfaceHigh,
        animationSpec = tween(260),
        label = "categoryFill"
    )
    // Selected text uses the background colour so it contrasts with the accentSoft fill.
    val content by animateColorAsState(
        targetValue = if (selected) colors.background else colors.textPrimary,
        animationSpec = tween(260),
        label = "categoryContent"
    )
    Row(
        modifier = Modifier
            .height(34.dp)
            .clip(CircleShape)
            .background(fill)
            .border(0.7.dp, if (selected) colors.accent else colors.divider, CircleShape)
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        if (icon != null) {
            // The icon is decorative, so it has no content description. It is tinted with the same
            // animated colour as the label.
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

@Composable
private fun SourceChip(
    label: String,
    icon: Painter,
    selected: Boolean,
    markWidth: Dp,
    colors: ThemeColors,
    onClick: () -> Unit
) {
    // The three colours share one 260 ms tween so fill, border and text stay in step.
    val fill by animateColorAsState(
        targetValue = if (selected) colors.accent else colors.surfaceHigh,
        animationSpec = tween(260),
        label = "sourceFill"
    )
    val border by animateColorAsState(
        targetValue = if (selected) colors.accent else colors.divider,
        animationSpec = tween(260),
        label = "sourceBorder"
    )
    val content by animateColorAsState(
        targetValue = if (selected) colors.background else colors.textPrimary,
        animationSpec = tween(260),
        label = "sourceContent"
    )
    // The mark fades in 220 ms, which is 40 ms shorter than the colour animations, so it finishes
    // first.
    val markAlpha by animateFloatAsState(
        targetValue = if (selected) 1f else 0f,
        animationSpec = tween(220, easing = FastOutSlowInEasing),
        label = "sourceMarkAlpha"
    )
    // A fixed markWidth keeps every chip the same width. Long labels ellipsize instead of widening
    // the chip. The border thickens from 0.7 to 0.9 dp without animating.
    Box(
        modifier = Modifier
            .width(markWidth)
            .height(34.dp)
            .clip(CircleShape)
            .background(fill)
            .border((if (selected) 0.9 else 0.7).dp, border, CircleShape)
            .clickable(onClick = onClick)
    ) {
        // The Row fills the Box, and the mark below is drawn on top of it. It sits 4 dp above the
        // bottom edge.
        Row(
            modifier = Modifier.fillMaxSize().padding(horizontal = 6.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center
        ) {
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
                .background(colors.textSecondary)
        )
    }
}
