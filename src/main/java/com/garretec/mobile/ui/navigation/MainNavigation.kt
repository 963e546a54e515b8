package com.garretec.mobile.ui.navigation

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.isImeVisible
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.garretec.mobile.ui.theme.AppTheme
import com.garretec.mobile.ui.theme.discoverBackgroundStyle

private const val TabSwitchFadeMillis = 150

/**
 * Main app navigation host. Tracks the navigation bar height, derives the tab bar
 * offsets from it and hosts the navigation content on a full-screen surface.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable fun MainNavigation(
    onNavigateToDetail: Function2<*, *, Unit>,
    onNavigateToSourceDetail: Function2<*, *, Unit>,
    onNavigateToSeries: Function2<*, *, Unit>,
    onNavigateToPlayer: Function1<*, Unit>,
    onNavigateToAddSource: Function2<*, *, Unit>,
    onNavigateToFileBrowser: Function1<*, Unit>,
    onNavigateToInitialImportChoice: Function1<*, Unit>,
    onNavigateToScrapeFolderManagement: Function1<*, Unit>,
    onNavigateToAddScrapeFolders: Function1<*, Unit>,
    onNavigateToAllMedia: Function1<*, Unit>,
    onSeriesOverlay: Function2<*, *, Unit>?,
    onPlayOverlay: Function0<Unit>?,
    onBackOverlay: Function0<Unit>?,
    onCloseOverlay: Function0<Unit>?,
    onOpenOverlay: Function0<Unit>?,
    onResetOverlay: Function0<Unit>?,
    onDetailOverlay: Function4<*, *, *, *, Unit>?,
    onSearchOverlay: Function1<*, Unit>?,
    onRefreshOverlay: Function0<Unit>?,
    onSortOverlay: Function2<*, *, Unit>?,
    onFilterOverlay: Function2<*, *, Unit>?,
    onSelectOverlay: Function1<*, Unit>?,
    onToggleOverlay: Function1<*, Unit>?,
    onCancelOverlay: Function0<Unit>?,
    onConfirmOverlay: Function0<Unit>?,
    onDismissOverlay: Function0<Unit>?,
    onRetryOverlay: Function0<Unit>?,
    onLogoutOverlay: Function0<Unit>?,
    onDoneOverlay: Function0<Unit>?
) {
    val navController = rememberNavController()
    val mainDensity = LocalDensity.current
    val navBarInsets = WindowInsets.navigationBars.getBottom(mainDensity)
    // Nav bar height recorded once, when the first non-zero inset arrives.
    val stableNavBarHeight = remember { mutableStateOf(0.dp) }
    // This effect re-runs on every inset change, but it writes only while the stored height is
    // still 0.dp. Later changes therefore never move the tab bar, and a zero inset is never
    // recorded.
    LaunchedEffect(navBarInsets) {
        if (stableNavBarHeight.value == 0.dp) {
            if (navBarInsets > 0) {
                // Converts pixels to dp by dividing by the density. For example, a 126 px inset at
                // density 2.625 becomes 48.dp.
                stableNavBarHeight.value = (navBarInsets / mainDensity.density).dp
            }
        }
    }
    // Falls back to the live inset until a stable height has been recorded.
    val navBarDp = if (stableNavBarHeight.value > 0.dp) {
        stableNavBarHeight.value
    } else {
        (navBarInsets / mainDensity.density).dp
    }
    // The bottom offset clears the navigation bar plus a margin. For example, a 48.dp bar gives
    // bottomMargin + 48.dp.
    val mainTabBarBottom = TabBarDimensions.bottomMargin + navBarDp
    // The top offset stacks the tab bar height on the bottom offset, so it always lies above it by
    // exactly TabBarDimensions.height.
    val mainTabBarTop = TabBarDimensions.height + mainTabBarBottom
    val currentEntry = navController.currentBackStackEntryAsState()
    val currentRoute = currentEntry.value?.destination?.route
    val colors = AppTheme.colors
    // The route is null until the first destination is on the back stack, so the theme's style is
    // used until then.
    val backgroundStyle = if (currentRoute == "discover") discoverBackgroundStyle else colors.backgroundStyle
    val imeVisible = WindowInsets.isImeVisible
    Surface(
        modifier = Modifier.fillMaxSize(),
        color = colors.background,
    ) {
        QueryHostLayout(
            mainTabBarTop,
            imeVisible,
            mainTabBarBottom,
            navController,
            onNavigateToDetail,
            onNavigateToSeries,
            onNavigateToPlayer,
            onNavigateToAllMedia,
            onDetailOverlay,
            onNavigateToFileBrowser,
            onSearchOverlay,
            onRefreshOverlay,
            onNavigateToSourceDetail,
            onSortOverlay,
            onFilterOverlay,
            onSelectOverlay,
            onToggleOverlay,
            onNavigateToAddSource,
            onNavigateToInitialImportChoice,
            onNavigateToScrapeFolderManagement,
            onNavigateToAddScrapeFolders,
            onRetryOverlay,
            onCancelOverlay,
            onSeriesOverlay,
            onPlayOverlay,
            onBackOverlay,
            onCloseOverlay,
            onOpenOverlay,
            onDoneOverlay,
            onResetOverlay,
            onConfirmOverlay,
            onDismissOverlay,
            onLogoutOverlay,
            backgroundStyle,
        )
    }
}
