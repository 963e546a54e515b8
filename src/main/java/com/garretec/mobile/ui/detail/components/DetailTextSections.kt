/*
 * Renders the overview text of the detail screen. OverviewSection shows a three-bar loading
 * skeleton while the load stage is INITIAL or LOADING_BASIC, the expandable text when the overview
 * is not blank, and a "no overview" message otherwise. ExpandableText keeps its expanded flag in
 * remembered state, flips it on each tap and animates the height change. Colours are read from
 * ColorsAccessor on each composition, so they follow the current palette.
 */
package com.garretec.mobile.ui.detail.components

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garretec.mobile.R
import com.garretec.mobile.ui.detail.models.DetailUiState
import com.garretec.mobile.ui.theme.ColorsAccessor
import app.media.LoadStage

// ── Overview (expandable) ────────────────────────────────

@Composable
@Suppress("UNUSED_VARIABLE")
fun ExpandableText(
    text: String,
    modifier: Modifier = Modifier,
) {
    // Remembered state outlives recomposition but starts collapsed again whenever the composable
    // leaves the composition and comes back.
    val expanded = remember { mutableStateOf(false) }
    val previewExpanded = remember { mutableStateOf(false) }
    val density = LocalDensity.current
    // With a 20 sp line height, the three collapsed lines take 60 sp; the text colour is the
    // primary colour at 65% alpha.
    val overviewStyle = TextStyle(
        color = ColorsAccessor.currentPalette().textPrimary.copy(alpha = 0.65f),
        fontSize = 14.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = FontFamily.Default,
        lineHeight = 20.sp,
    )

    // The click target is the whole box, and animateContentSize eases the jump between the
    // three-line height and the full text height over 300 ms.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .animateContentSize(animationSpec = tween(durationMillis = 300))
            .clickable { expanded.value = !expanded.value },
    ) {
        // Only the expanded text can be selected; the collapsed form is capped at three lines and
        // ends with an ellipsis.
        if (expanded.value) {
            SelectionContainer {
                Text(
                    text = text,
                    style = overviewStyle,
                )
            }
        } else {
            Box {
                Text(
                    text = text,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 3,
                    style = overviewStyle,
                )
            }
        }
    }
}

// ── Overview ─────────────────────────────────────────────

@Composable
@Suppress("UNUSED_PARAMETER")
fun OverviewSection(uiState: DetailUiState, modifier: Modifier = Modifier, collapsedMaxLines: Int = 3) {
    val overview = uiState.overview
    // Every other stage counts as loaded, so a blank overview after loading falls through to the
    // placeholder string.
    val isLoading = uiState.loadingPhase == LoadStage.INITIAL ||
        uiState.loadingPhase == LoadStage.LOADING_BASIC

    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
    ) {
        // The loading check comes first, so a still-blank overview during loading shows the
        // skeleton rather than the "no overview" message.
        if (isLoading) {
            LoadingSkeleton()
        } else if (overview.isNotBlank()) {
            ExpandableText(text = overview)
        } else {
            Text(
                text = stringResource(R.string.detail_no_overview),
                modifier = Modifier.padding(vertical = 8.dp),
                color = ColorsAccessor.currentPalette().textSecondary.copy(alpha = 0.5f),
                fontSize = 14.sp,
            )
        }
    }
}

// ── Loading Skeleton ─────────────────────────────────────

@Composable
private fun LoadingSkeleton(modifier: Modifier = Modifier) {
    // Three 16 dp bars with two 6 dp spacers give 60 dp of placeholder height, about the height of
    // the three collapsed text lines; the last bar spans 60% of the width to look like a short
    // final line.
    Column(
        modifier = modifier.fillMaxWidth(),
    ) {
        val palette = ColorsAccessor.currentPalette()
        val shapes = MaterialTheme.shapes
        // Line 1
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(16.dp)
                .background(
                    color = palette.textSecondary.copy(alpha = 0.2f),
                    shape = shapes.small,
                ),
        )
        Spacer(modifier = Modifier.height(6.dp))
        // Line 2
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(16.dp)
                .background(
                    color = palette.textSecondary.copy(alpha = 0.2f),
                    shape = shapes.small,
                ),
        )
        Spacer(modifier = Modifier.height(6.dp))
        // Line 3
        Box(
            modifier = Modifier
                .fillMaxWidth(0.6f)
                .height(16.dp)
                .background(
                    color = palette.textSecondary.copy(alpha = 0.2f),
                    shape = shapes.small,
                ),
        )
    }
}
