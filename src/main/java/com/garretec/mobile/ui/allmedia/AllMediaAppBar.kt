/*
 * Top app bar whose title, back button and actions are delegated to separate composables, on the
 * current palette's background. The actions slot creates a TopAppBarActions and runs its Content
 * with that object as receiver. It passes expanded as the MutableState holder itself, not a
 * snapshot of its value. A new TopAppBarActions is created each time the actions slot recomposes.
 */
package com.garretec.mobile.ui.allmedia

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.garretec.mobile.ui.components.poster.PosterDisplayState
import com.garretec.mobile.ui.theme.ColorsAccessor

/**
 * App bar content built from three composable slots: the title text, a leading button calling
 * onBack, and actions from subtitle, view model and expanded state.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun AllMediaAppBar(
    title: String,
    onBack: () -> Unit,
    subtitle: String,
    /**
     * Despite its name, this holds the AllMediaViewModel handed to TopAppBarActions, not a color
     * set.
     */
    colors: AllMediaViewModel,
    expanded: MutableState<PosterDisplayState>,
) {
    TopAppBar(
        title = { AllMediaComposableHolder(title) },
        navigationIcon = { AllMediaFabContent(onBack) },
        actions = { with(TopAppBarActions(subtitle, colors, expanded)) { Content() } },
        colors = TopAppBarDefaults.topAppBarColors(containerColor = ColorsAccessor.currentPalette.background),
    )
}
