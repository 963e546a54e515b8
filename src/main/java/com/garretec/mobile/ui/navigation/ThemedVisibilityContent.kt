package com.garretec.mobile.ui.navigation

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.garretec.mobile.ui.theme.AppColors

class ThemedVisibilityContent(
    private val navController: NavHostController,
    private val themeSettings: AppColors
) : @Composable (AnimatedVisibilityScope) -> Unit {

    @Composable
    override fun invoke(scope: AnimatedVisibilityScope) {
        // TabBar gets no modifier of its own here. The visibility scope is not passed on.
        TabBar(navController, themeSettings)
    }
}
