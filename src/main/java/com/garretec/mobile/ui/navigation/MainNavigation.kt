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
import com.garretec.mobile.ui.theme.DarkGlassColors

private const val TabSwitchFadeMillis = 150

/**
 * Main app navigation host. Tracks the navigation bar height, derives the tab bar
 * offsets from it and hosts the navigation content on a full-screen surface.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable fun MainNavigation(
    onNavigateToDetail: (String, String?) -> Unit,
    onNavigateToSourceDetail: (String, String?) -> Unit,
    onNavigateToSeries: (String, String?) -> Unit,
    onNavigateToPlayer: (String) -> Unit,
    onNavigateToAddSource: (String, String?) -> Unit,
    onNavigateToFileBrowser: (String) -> Unit,
    onNavigateToInitialImportChoice: (String) -> Unit,
    onNavigateToScrapeFolderManagement: (String) -> Unit,
    onNavigateToAddScrapeFolders: (String) -> Unit,
    onNavigateToAllMedia: (String) -> Unit,
    onSeriesOverlay: (String, String?) -> Unit,
    onPlayOverlay: () -> Unit,
    onBackOverlay: () -> Unit,
    onCloseOverlay: () -> Unit,
    onOpenOverlay: () -> Unit,
    onResetOverlay: () -> Unit,
    onDetailOverlay: @Composable (String, () -> Unit) -> Unit,
    onSearchOverlay: (String) -> Unit,
    onRefreshOverlay: () -> Unit,
    onSortOverlay: (String, String?) -> Unit,
    onFilterOverlay: (String, String?) -> Unit,
    onSelectOverlay: (String) -> Unit,
    onToggleOverlay: (String) -> Unit,
    onCancelOverlay: () -> Unit,
    onConfirmOverlay: () -> Unit,
    onDismissOverlay: () -> Unit,
    onRetryOverlay: () -> Unit,
    onLogoutOverlay: () -> Unit,
    onDoneOverlay: () -> Unit,
    onViewAllGenres: () -> Unit,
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
    val mainTabBarBottom = NavBarDimens.BottomGap.dp + navBarDp
    // The top offset stacks the tab bar height on the bottom offset, so it always lies above it by
    // exactly the tab bar height.
    val mainTabBarTop = NavBarDimens.Height.dp + mainTabBarBottom
    val currentEntry = navController.currentBackStackEntryAsState()
    val currentRoute = currentEntry.value?.destination?.route
    val colors = AppTheme.colors
    // The route is null until the first destination is on the back stack, so the theme's glass is
    // used until then. Discover is always dark, so its tab bar takes the dark glass.
    val backgroundStyle = if (currentRoute == "discover") DarkGlassColors else colors.glass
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
            onViewAllGenres,
        )
    }
}
