package com.garretec.mobile.ui.layout

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlin.math.floor

/**
 * Shared layout sizes and the adaptive calculations for phone and Pad windows.
 */
object LayoutDimensions {
    /** Treat only tablet-class windows as Pad layouts. */
    val PadWidthThreshold: Dp = 700.dp

    val FreeOrientationSmallestWidth: Dp = 600.dp

    /** Upper width for detail content. */
    val DetailContentMaxWidth: Dp = 980.dp

    /** Upper width for poster-heavy Pad containers. */
    val PosterContentMaxWidth: Dp = 1280.dp

    /** Horizontal padding of poster grids. */
    val PosterHorizontalPadding: Dp = 16.dp

    /** Poster grid spacing, also used by the column calculations. */
    val PosterSpacing: Dp = 12.dp

    val DiscoveryContentMaxWidth: Dp = PosterContentMaxWidth

    val DiscoveryDockMaxWidth: Dp = 760.dp

    val MdbPosterStripMaxWidth: Dp = 720.dp

    val MediaSourceContentMaxWidth: Dp = DiscoveryDockMaxWidth

    val MembershipCenterMaxWidth: Dp = MediaSourceContentMaxWidth

    val SettingsContentMaxWidth: Dp = MembershipCenterMaxWidth

    val PadPosterMinCell: Dp = 142.dp
    val PadListSummaryMinCell: Dp = 520.dp
    val PadSimilarMinCell: Dp = 220.dp
    val PadCategoryCardMinCell: Dp = 260.dp
    val PadTrailerMinCell: Dp = 300.dp

    /**
     * Phone hero sizes. On Pad windows the backdrop height is used as the minimum
     * backdrop height.
     */
    private val PhoneHeroBackdropHeight: Dp = 420.dp
    private val PhoneHeroContainerHeight: Dp = 480.dp
    private val PhoneHeroContentTop: Dp = 296.dp

    /** Height of the hero container below the backdrop. */
    private val HeroMetadataOverflow = PhoneHeroContainerHeight - PhoneHeroBackdropHeight

    /** Distance from the content top to the bottom of the backdrop. */
    private val HeroLogoBlock = PhoneHeroBackdropHeight - PhoneHeroContentTop

    /** Upper logo width in the Pad hero. */
    private val PadHeroLogoMaxWidth: Dp = PhoneHeroContainerHeight

    /** The Pad backdrop is capped at this share of the window height. */
    private const val PadHeroMaxWindowHeightFraction = 0.7f

    /** Number of cast cards visible on phones. */
    const val PhoneCastVisibleCount = 3.85f

    /**
     * Number of cast cards visible in a row, including a partly visible one.
     */
    fun calculateCastColumns(
        spec: GarretecLayoutSpec,
        availableWidth: Dp,
        horizontalPadding: Dp,
        spacing: Dp,
    ): Float {
        // Phones always show 3.85 cards, whatever the width.
        if (!spec.isPadWindow(availableWidth)) return PhoneCastVisibleCount
        val contentWidth = availableWidth - horizontalPadding * 2
        // n cells with n-1 gaps fit when n*(cell+spacing) <= content+spacing. For example, with
        // available 800dp, padding 16dp and spacing 12dp: 780/132 = 5.9, giving 5 full cards and a
        // return of 5.85.
        val fullColumns = floor((contentWidth + spacing) / (PadCastItemWidth + spacing))
        // Add a partly visible card after the full ones.
        return maxOf(PhoneCastVisibleCount, fullColumns + 0.85f)
    }

    fun calculateHeroMetrics(spec: GarretecLayoutSpec, availableWidth: Dp): HeroMetrics {
        if (!spec.isPadWindow(availableWidth)) {
            return HeroMetrics(
                backdropHeight = PhoneHeroBackdropHeight,
                containerHeight = PhoneHeroContainerHeight,
                contentTop = PhoneHeroContentTop,
                logoMaxWidth = Dp.Unspecified,
                contentMaxWidth = Dp.Unspecified,
            )
        }
        val minimumBackdropHeight = PhoneHeroBackdropHeight
        // For example, an 800dp tall window caps the backdrop at 560dp.
        val maximumBackdropHeight = spec.windowHeight * PadHeroMaxWindowHeightFraction
        // The upper bound never drops below the minimum in very short windows.
        val safeMaximumBackdropHeight = if (minimumBackdropHeight < maximumBackdropHeight) {
            maximumBackdropHeight
        } else {
            minimumBackdropHeight
        }
        // 16:9 backdrop
        val ratioBackdropHeight = availableWidth * 0.5625f
        val backdropHeight = ratioBackdropHeight.coerceIn(
            minimumValue = minimumBackdropHeight,
            maximumValue = safeMaximumBackdropHeight,
        )
        // Keeps the phone's 124dp (420-296) gap from content top to backdrop bottom. For example,
        // a 560dp backdrop gives contentTop 436dp and containerHeight 620dp.
        val contentTop = backdropHeight - HeroLogoBlock
        return HeroMetrics(
            backdropHeight = backdropHeight,
            containerHeight = backdropHeight + HeroMetadataOverflow,
            contentTop = contentTop,
            logoMaxWidth = PadHeroLogoMaxWidth,
            contentMaxWidth = DetailContentMaxWidth,
            clamped = backdropHeight != ratioBackdropHeight,
        )
    }

    private val PadCastItemWidth: Dp = 120.dp

    /**
     * Columns that fit at the minimum cell width on Pad windows, never fewer than
     * [minimumColumns].
     */
    fun calculateColumnCount(
        spec: GarretecLayoutSpec,
        availableWidth: Dp,
        horizontalPadding: Dp,
        minimumColumns: Int,
        minimumCellWidth: Dp,
        spacing: Dp,
    ): Int {
        if (!spec.isPadWindow(availableWidth)) return minimumColumns
        val contentWidth = availableWidth - horizontalPadding * 2
        // Same fit rule as the cast row, with whole columns only.
        val maximumColumns = floor((contentWidth + spacing) / (minimumCellWidth + spacing)).toInt()
        return maxOf(minimumColumns, maximumColumns)
    }

    /**
     * Poster cell width on Pad windows, using the capped content width and at least
     * three columns.
     */
    fun calculatePosterCellWidth(spec: GarretecLayoutSpec, fallbackCellWidth: Dp): Dp {
        // The Pad check uses the full window width. Only the grid width is capped.
        if (!spec.isPadWindow(spec.windowWidth)) return fallbackCellWidth
        // For example, a 1400dp window is capped to 1280dp, leaving 1248dp of content.
        val availableWidth = minOf(spec.windowWidth, PosterContentMaxWidth)
        val horizontalPadding = PosterHorizontalPadding
        val spacing = PosterSpacing
        val columns = calculateColumnCount(spec, availableWidth, horizontalPadding, 3, PadPosterMinCell, spacing)
        // Splits what is left after the gaps evenly. Columns are at least 3, so there is no
        // division by zero. For example, 1248dp fits 8 columns: (1248 - 7*12)/8 = 145.5dp.
        return (availableWidth - horizontalPadding * 2 - spacing * (columns - 1)) / columns
    }
}
