/*
 * Composes the tab area of the main route as two layers in one full-screen Box: the tab host from
 * HomeNavGraphContent and, over it, the bottom bar from ThemedVisibilityContent. The class is
 * itself a composable function value, so a caller builds it with all its values and invokes it at
 * once, as QueryHostLayout does on each composition. Both child pieces are likewise built and
 * invoked in the same expression. The insets arrive as raw floats and are turned back into Dp
 * here, so a value read from a Dp, such as 16.dp, comes back unchanged. Only the bar's visibility
 * depends on isLoading; the tab host stays composed whatever its value.
 */
package com.garretec.mobile.ui.navigation

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.garretec.mobile.ui.theme.AppColors

/**
 * Lays out the navigation content under a provided top inset. An animated bottom element is shown
 * only while isLoading is false.
 *
 * The parameters come in a different order from the fields: the two floats and isLoading come
 * first, the callbacks are interleaved, and the theme comes last. Callers must follow this
 * positional order, because many parameters share the same Function types and swapped
 * callbacks would still compile.
 */
class NavigationHostLayout(
    val topInset: Float,
    val isLoading: Boolean,
    val bottomInset: Float,
    val navController: NavHostController,
    val header: (String, String?) -> Unit,
    val footer: (String, String?) -> Unit,
    val sideContent: (String) -> Unit,
    val topBar: (String) -> Unit,
    val contentLayout: @Composable (String, () -> Unit) -> Unit,
    val snackbarHost: (String) -> Unit,
    val bottomBar: (String) -> Unit,
    val onBack: () -> Unit,
    val floatingAction: (String, String?) -> Unit,
    val drawerContent: (String, String?) -> Unit,
    val overlay: (String, String?) -> Unit,
    val tabBar: (String) -> Unit,
    val pullRefresh: (String) -> Unit,
    val banner: (String, String?) -> Unit,
    val emptyState: (String) -> Unit,
    val errorState: (String) -> Unit,
    val loadingState: (String) -> Unit,
    val onRetry: () -> Unit,
    val onSkip: () -> Unit,
    val sectionContent: (String, String?) -> Unit,
    val onSave: () -> Unit,
    val onCancel: () -> Unit,
    val onConfirm: () -> Unit,
    val onDismiss: () -> Unit,
    val onSelect: () -> Unit,
    val onToggle: () -> Unit,
    val onReset: () -> Unit,
    val onOpen: () -> Unit,
    val onClose: () -> Unit,
    val theme: AppColors,
    val onViewAllGenres: () -> Unit,
) : @Composable () -> Unit {

    /**
     * Box draws its children in order, so the tab host is laid down first and the animated bar,
     * declared after it, is drawn over it at the bottom center. When isLoading turns true the bar
     * slides down and fades out before it leaves the composition, while the tab host keeps its
     * place in the Box and so keeps its state.
     */
    @Composable
    override fun invoke() {
        // The box that hosts the navigation content and the animated overlay fills the screen.
        Box(Modifier.fillMaxSize()) {
            // topInset is provided as a Dp only around the tab host. The animated bottom element
            // below lies outside this provider and does not receive it.
            CompositionLocalProvider(LocalFloatingTabBarClearance provides topInset.dp) {
                // The navigation callbacks and slot functions are forwarded to the tab host. The
                // theme, both insets and isLoading are not forwarded.
                HomeNavGraphContent(this@NavigationHostLayout.navController, onBack, onRetry, onSkip, onSave,
                    onCancel, onConfirm, onDismiss, onSelect, onToggle, onReset,
                    onOpen, onClose, sideContent, topBar, snackbarHost, bottomBar,
                    tabBar, pullRefresh, emptyState, errorState, loadingState, header,
                    footer, floatingAction, drawerContent, overlay, banner,
                    sectionContent, contentLayout, onViewAllGenres)()
            }
            // The visibility flag is the inverse of isLoading. For example, isLoading = true
            // passes false. The bar slides by its full height and fades on the way in and out.
            AnimatedVisibility(
                visible = !isLoading,
                // The alignment is applied first, and the padding wraps the aligned modifier: the
                // side margin on both sides, 0 on top and bottomInset below.
                modifier = Modifier.align(Alignment.BottomCenter)
                    .padding(NavBarDimens.SideMargin.dp, 0.dp, NavBarDimens.SideMargin.dp, bottomInset.dp),
                enter = slideInVertically { it } + fadeIn(),
                exit = slideOutVertically { it } + fadeOut(),
            ) {
                // ThemedVisibilityContent receives only the controller and the theme.
                ThemedVisibilityContent(this@NavigationHostLayout.navController, theme)(this)
            }
        }
    }
}
