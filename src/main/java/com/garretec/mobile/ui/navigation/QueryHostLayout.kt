/*
 * Adapts Dp-based values from a composable caller to the float-based NavigationHostLayout and runs
 * it in the current composition. Each call builds a new layout object and invokes it at once, so
 * the object itself carries nothing from one recomposition to the next.
 */
package com.garretec.mobile.ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import androidx.navigation.NavHostController
import com.garretec.mobile.ui.theme.AppColors

/**
 * The tab shell under the main route: the tab host with the floating tab bar over it
 * ([NavigationHostLayout]), the bar kept [bottomInset] above the bottom and hidden while [isLoading]
 * (the keyboard is up), and [topInset] handed to the screens as [LocalFloatingTabBarClearance].
 */
@Composable
fun QueryHostLayout(
    topInset: Dp,
    isLoading: Boolean,
    bottomInset: Dp,
    navController: NavHostController,
    header: (String, String?) -> Unit,
    footer: (String, String?) -> Unit,
    sideContent: (String) -> Unit,
    topBar: (String) -> Unit,
    contentLayout: @Composable (String, () -> Unit) -> Unit,
    snackbarHost: (String) -> Unit,
    bottomBar: (String) -> Unit,
    onBack: () -> Unit,
    floatingAction: (String, String?) -> Unit,
    drawerContent: (String, String?) -> Unit,
    overlay: (String, String?) -> Unit,
    tabBar: (String) -> Unit,
    pullRefresh: (String) -> Unit,
    banner: (String, String?) -> Unit,
    emptyState: (String) -> Unit,
    errorState: (String) -> Unit,
    loadingState: (String) -> Unit,
    onRetry: () -> Unit,
    onSkip: () -> Unit,
    sectionContent: (String, String?) -> Unit,
    onSave: () -> Unit,
    onCancel: () -> Unit,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
    onSelect: () -> Unit,
    onToggle: () -> Unit,
    onReset: () -> Unit,
    onOpen: () -> Unit,
    onClose: () -> Unit,
    theme: AppColors,
    onViewAllGenres: () -> Unit,
) {
    // The arguments go by position in the constructor's order, so a new parameter must sit at the
    // same position in both lists. The insets are unwrapped with value, for example 24.dp becomes
    // 24f, and NavigationHostLayout turns them back into Dp.
    NavigationHostLayout(topInset.value, isLoading, bottomInset.value, navController, header, footer, sideContent,
        topBar, contentLayout, snackbarHost, bottomBar, onBack, floatingAction, drawerContent, overlay, tabBar,
        pullRefresh, banner, emptyState, errorState, loadingState, onRetry, onSkip, sectionContent, onSave,
        onCancel, onConfirm, onDismiss, onSelect, onToggle, onReset, onOpen, onClose, theme, onViewAllGenres)()
}
