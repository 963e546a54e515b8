/*
 * Computes the home rows' widths, offsets, padding and spacing from the layout spec provided
 * through GarretecLayoutLocal. Each function reads the spec's current value, so any composable
 * calling one recomposes when a new spec is provided. Each then branches on isPadWindow: phone
 * layouts get fixed sizes, and wide layouts get sizes fitted to the window width. Most results are
 * kept in remember, keyed on the spec and their inputs. rememberRowState and measureRow also start
 * a logging effect with the values they computed.
 */
@file:JvmName("HomeRowLayout")

package com.garretec.mobile.ui.layout

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlin.math.floor

/**
 * Sizes in dp. The two card widths are the minimum and phone widths used by the genre and
 * poster rows.
 */
private val HomeRowHorizontalPadding = 16.dp
/**
 * The gap between cards, counted in genreCardWidth's gap total.
 */
private val HomeRowSpacing = 10.dp
/**
 * The minimum poster column width that posterCardWidth passes to measureRow.
 */
private val PhonePosterCardWidth = 105.dp
/**
 * Both the genre width on phones and the floor for the fitted width on wide layouts.
 */
private val PhoneGenreCardWidth = 140.dp

/**
 * Offset that centres a row of rowWidth on the screen, and 0 when the spec is not a centred
 * layout. Example: screen 900, row 600 gives 150.
 */
@Composable
fun centeredOffset(rowWidth: Dp): Dp {
    // Reading current subscribes this call to the spec, so a newly provided spec recomposes it.
    val spec = GarretecLayoutLocal.localGarretecLayout.current
    // rowWidth, like spec, sets when the offset is recomputed.
    return remember(spec, rowWidth) {
        // Phone layouts never offset, whatever the row width.
        if (!spec.isPadWindow(spec.windowWidth)) {
            0.dp
        } else {
            // Clamped at 0, so a row wider than the screen (screen 900, row 1000 gives -50)
            // starts at the edge instead of moving left.
            maxOf((spec.windowWidth - rowWidth) / 2, 0.dp)
        }
    }
}

/**
 * Returns null when the hero logo max width is NaN. Otherwise it returns 65% of the base width
 * left after two logoMaxWidth margins, capped at the hero logo max.
 */
@Composable
fun rowWidthOrNull(heroMetrics: HeroMetrics, logoMaxWidth: Dp): Dp? {
    // Not remembered, so the result is recomputed on every recomposition.
    val spec = GarretecLayoutLocal.localGarretecLayout.current
    if (heroMetrics.logoMaxWidth.value.isNaN()) {
        return null
    }
    // A NaN content max means no content cap, so the full screen width is the base.
    val base = if (heroMetrics.contentMaxWidth.value.isNaN()) {
        spec.windowWidth
    } else {
        minOf(spec.windowWidth, heroMetrics.contentMaxWidth)
    }
    // Example: screen 800, content max 700, logoMaxWidth 100 gives 700 - 200 = 500, then
    // 325, capped at a hero logo max of 300. Only an upper cap applies, so a large
    // logoMaxWidth can give a negative width.
    return minOf((base - logoMaxWidth * 2) * 0.65f, heroMetrics.logoMaxWidth)
}

/**
 * Builds HeroMetrics from the spec, then starts a logging effect keyed on activityId and those
 * metrics. The metrics must exist first because the effect block captures them.
 */
@Composable
fun rememberRowState(activityId: String): HeroMetrics {
    val spec = GarretecLayoutLocal.localGarretecLayout.current
    // The width is taken from the same spec object that keys the remember, so the two cannot
    // disagree.
    val metrics = remember(spec) { LayoutDimensions.calculateHeroMetrics(spec, spec.windowWidth) }
    // activityId reaches the effect only as a key.
    LaunchedEffect(activityId, metrics) { logHeroPage(activityId, spec, metrics) }
    // The metrics are returned during composition; the logging effect runs only after it.
    return metrics
}

/**
 * Genre card width: a fixed 140 unless the layout is wide. Recomputed only when the spec
 * changes.
 */
@Composable
fun genreCardWidth(): Dp {
    val spec = GarretecLayoutLocal.localGarretecLayout.current
    return remember(spec) {
        val screenWidth = spec.windowWidth
        // Wider screens fit more cards per row
        val maxColumns = if (screenWidth >= 1000.dp) 4.2f else 3.4f
        if (!spec.isPadWindow(screenWidth)) {
            // Phones get exactly 140 whatever the screen width.
            PhoneGenreCardWidth
        } else {
            val usableWidth = screenWidth - HomeRowHorizontalPadding
            // Gaps are counted only between whole cards, so 4.2 columns give 4 gaps.
            val gaps = HomeRowSpacing * floor(maxColumns)
            // Example: width 1200 gives (1184 - 40) / 4.2 ≈ 272.4. Width 700 gives (684 - 30)
            // / 3.4 ≈ 192.4.
            // The fitted width never drops below the 140 minimum.
            maxOf(PhoneGenreCardWidth, (usableWidth - gaps) / maxColumns)
        }
    }
}

/**
 * Uses "Home" as the logging key and 105 dp as the minimum column width.
 */
@Composable
fun posterCardWidth(): Dp = measureRow("Home", PhonePosterCardWidth)

/**
 * The cell width comes from LayoutDimensions and is recomputed only on spec changes. An effect
 * keyed on intrinsicsKey, spec and that width then receives it.
 */
@Composable
fun measureRow(intrinsicsKey: String, minColumnWidth: Dp): Dp {
    val spec = GarretecLayoutLocal.localGarretecLayout.current
    // minColumnWidth is a key too, so callers passing different minimums get separate results.
    val rowLayoutWidth = remember(spec, minColumnWidth) { LayoutDimensions.calculatePosterCellWidth(spec, minColumnWidth) }
    // The effect block is rebuilt when spec or the computed width changes. intrinsicsKey is
    // only an effect key.
    LaunchedEffect(intrinsicsKey, spec, rowLayoutWidth) { logPosterLayout(intrinsicsKey, spec, rowLayoutWidth.value) }
    // The width is returned at once; the logging effect gets the same value later.
    return rowLayoutWidth
}

/**
 * On wide layouts the shared poster padding replaces leadingPadding completely.
 */
@Composable
fun resolveHorizontalPadding(leadingPadding: Dp): Dp {
    val spec = GarretecLayoutLocal.localGarretecLayout.current
    // The pad check uses the spec's own window width, so it matches the check in the other
    // helpers.
    return if (spec.isPadWindow(spec.windowWidth)) LayoutDimensions.PosterHorizontalPadding else leadingPadding
}

/**
 * On wide layouts the shared poster spacing replaces itemSpacing completely.
 */
@Composable
fun resolveRowSpacing(itemSpacing: Dp): Dp {
    val spec = GarretecLayoutLocal.localGarretecLayout.current
    // Same rule as resolveHorizontalPadding, applied to the gap between items.
    return if (spec.isPadWindow(spec.windowWidth)) LayoutDimensions.PosterSpacing else itemSpacing
}
